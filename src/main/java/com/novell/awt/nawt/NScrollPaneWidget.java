package com.novell.awt.nawt;

/**
 * Widget of a scroll pane; without a target of its own it borrows its base window's.
 */
public abstract class NScrollPaneWidget extends NComponentWidget {
    NScrollPaneWidget(NComponentPeer peer) {
        super(peer);
    }

    /**
     * This supplies the base window whose target the pane borrows when it has none.
     */
    abstract NComponentWidget getScrollPaneBaseWindow();
}
