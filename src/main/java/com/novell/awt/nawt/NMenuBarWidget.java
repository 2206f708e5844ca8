package com.novell.awt.nawt;

/**
 * Widget of a menu bar.
 */
public abstract class NMenuBarWidget extends NMenuComponentWidget {
    NMenuBarWidget(NPeer peer) {
        // This adds nothing to NMenuComponentWidget and passes the peer up.
        super(peer);
    }
}
