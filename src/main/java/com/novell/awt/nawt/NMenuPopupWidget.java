package com.novell.awt.nawt;

import java.awt.Component;

/**
 * Widget of a popup menu; choiceTarget is the component that popped it up.
 */
public abstract class NMenuPopupWidget extends NMenuComponentWidget {
    Component choiceTarget;

    NMenuPopupWidget(NPeer peer) {
        // choiceTarget is not set by this constructor.
        super(peer);
    }
}
