/*
 * Adapts a java.awt.TextArea to NAWT. The constructor builds an NTextAreaWidget for this peer and
 * then calls initPeer. Every later insert, replace and size query goes to that widget through a
 * cast of the inherited widget field, so the field must keep holding an NTextAreaWidget.
 */
package com.novell.awt.nawt;

import java.awt.Dimension;
import java.awt.TextArea;
import java.awt.peer.TextAreaPeer;

/**
 * Peer of a TextArea, shown by an NTextAreaWidget with its scrollbars.
 */
public class NTextAreaPeer extends NTextComponentPeer implements TextAreaPeer {

    NTextAreaPeer(TextArea target) {
        super(target);
        // The widget is assigned before initPeer is called, so initPeer already finds this peer's
        // NTextAreaWidget in place.
        widget = new NTextAreaWidget(this);
        initPeer();
    }

    public void insert(String text, int pos) {
        ((NTextAreaWidget) widget).insert(text, pos);
    }

    public void replaceRange(String text, int start, int end) {
        ((NTextAreaWidget) widget).replaceRange(text, start, end);
    }

    public Dimension getMinimumSize() {
        return ((NTextAreaWidget) widget).getMinimumSize();
    }

    public Dimension getPreferredSize() {
        // The preferred size is the same as the widget's minimum size.
        return getMinimumSize();
    }

    public Dimension getPreferredSize(int rows, int columns) {
        return ((NTextAreaWidget) widget).getPreferredSize(rows, columns);
    }

    public Dimension getMinimumSize(int rows, int columns) {
        return ((NTextAreaWidget) widget).getMinimumSize(rows, columns);
    }
}
