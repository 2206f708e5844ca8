package com.novell.awt.nawt;

/**
 * Widget of a Dialog: a frame that is transient for its owner.
 */
public class NDialogWidget extends NFrameWidget {
    /**
     * A Dialog is a Window, so initWidget gives it a top-level X window.
     */
    NDialogWidget(NWindowPeer peer) {
        super(peer);
    }
}
