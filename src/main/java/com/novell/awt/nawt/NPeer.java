package com.novell.awt.nawt;

import java.awt.Component;

/**
 * Base of all NAWT peers: the AWT component a peer serves and the widget that shows it.
 */
public abstract class NPeer {
    /**
     * target is the AWT component. widget is null until a subclass constructor creates it.
     */
    Component target;
    NWidget widget;
}
