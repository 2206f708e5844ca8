package com.novell.awt.nawt;

/**
 * Widget of a heavyweight container; the windows of its children go under its window.
 */
public abstract class NContainerWidget extends NComponentWidget {
    /**
     * This adds nothing to NComponentWidget; the window is made by initWidget.
     */
    NContainerWidget(NContainerPeer peer) {
        super(peer);
    }
}
