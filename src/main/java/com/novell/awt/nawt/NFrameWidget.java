package com.novell.awt.nawt;

import java.awt.Graphics;

/**
 * Widget of a Frame. Frames are never transient windows.
 */
public class NFrameWidget extends NWindowWidget {
    NFrameWidget(NWindowPeer peer) {
        super(peer);
    }

    /**
     * Redraws the frame once it has become active.
     */
    void renderFocus(Graphics g) {
        // The whole frame is drawn again; there is no separate focused look.
        render(g);
    }
}
