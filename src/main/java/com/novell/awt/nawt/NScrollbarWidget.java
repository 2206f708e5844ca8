package com.novell.awt.nawt;

/**
 * Scrollbar widget; without a target of its own it borrows its scrollable's.
 */
public abstract class NScrollbarWidget extends NComponentWidget {
    NScrollable scrollClient;

    NScrollbarWidget(NComponentPeer peer) {
        super(peer);
    }
}
