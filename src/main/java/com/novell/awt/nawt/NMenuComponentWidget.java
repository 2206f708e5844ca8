package com.novell.awt.nawt;

import java.awt.MenuComponent;

/**
 * Widget of a menu component. It draws with the context made by winCreate.
 */
public abstract class NMenuComponentWidget extends NWidget {
    MenuComponent target;

    NMenuComponentWidget(NPeer peer) {
        // target is not set here and stays null until assigned.
        super(peer);
    }
}
