package com.novell.awt.nawt;

import java.awt.Component;
import java.awt.Container;
import java.awt.FontMetrics;
import java.awt.Rectangle;
import java.awt.Window;

/**
 * Widget of a heavyweight component: creates its X window under its parent's and re-renders on
 * expose.
 */
public abstract class NComponentWidget extends NWidget {
    Component target;
    FontMetrics fm;

    /**
     * target is set before initWidget, which reads it.
     */
    NComponentWidget(NComponentPeer peer) {
        super(peer);
        target = peer.target;
        initWidget();
    }

    /**
     * A part of another widget, with no target of its own: its window goes under parent's.
     */
    NComponentWidget(NComponentPeer peer, NWidget parent) {
        // target stays null and initWidget is not run, so no font is set. The window is a 1x1
        // square under parent's window.
        super(peer);
        winCreate(parent, new Rectangle(0, 0, 1, 1), false);
    }

    /**
     * Creates the X window at the target's bounds and sets the font, the look and feel's when
     * the target has none.
     */
    void initWidget() {
        // A Window gets a top-level X window. Any other component's window is created from its
        // target.
        if (target instanceof Window)
            winCreate((NWidget) null, target.getBounds(), false);
        else
            winCreate(target, target.getBounds(), false);
        // Setting the look and feel's font on the target keeps the target and the widget in
        // agreement.
        if (target.getFont() == null)
            target.setFont(lookAndFeel.font);
        setFont(target.getFont());
    }

    void dispatchNAWTExposeEvent(NWidgetExposeEvent evt) {
        render();
    }

    /**
     * Gives the focus to the next (or previous) focus traversable sibling that has an NAWT peer.
     */
    void transferFocus(boolean forward) {
        Container parent = target.getParent();
        if (parent == null)
            return;
        // If the target is not found, i ends at c.length. The modulo then still walks every child.
        Component[] c = parent.getComponents();
        int i = 0;
        while (i < c.length && c[i] != target)
            i++;
        for (int n = 1; n < c.length; n++) {
            // Each other child is tried once and the target never is. Example: with 4 children and
            // the target at 1, going backward gives 0, 3, 2.
            Component next = c[(i + (forward ? n : c.length - n)) % c.length];
            if (next.isFocusTraversable() && next.isVisible() && next.isEnabled()
                && NToolkit.getPeer(next) instanceof NComponentPeer) {
                next.requestFocus();
                return;
            }
        }
    }
}
