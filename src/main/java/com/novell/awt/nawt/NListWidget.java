package com.novell.awt.nawt;

/**
 * Widget of a list; without a target of its own it borrows its client's.
 */
public abstract class NListWidget extends NComponentWidget {
    NListClient listClient;

    /**
     * listClient is not set here and stays null until assigned.
     */
    NListWidget(NComponentPeer peer) {
        super(peer);
    }
}
