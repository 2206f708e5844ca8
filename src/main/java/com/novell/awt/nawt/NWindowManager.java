package com.novell.awt.nawt;

import java.awt.Component;
import java.awt.Frame;

/**
 * The NWindowManager class produces special calls to window managers
 * using NAWT.
 */
public class NWindowManager {

    /**
     * Holds only static helpers and cannot be instantiated.
     */
    private NWindowManager(){}

    /**
     * Stay On Top
     */
    public native static void stayOnTop(int x_id, boolean stayOnTop);

    /**
     * Transient Window
     * Binds an X window to its parent window (such as a dialog popping up
     * over your current window).
     */
    public static native void transientWindow(int x_id, int x_parent_id);

    /**
     * Override Redirect
     * Sets override_redirect bit on X window.
     */
    public static native void overrideRedirect(int x_id, boolean overrideRedirect);

    /**
     * Stay On Top
     */
    public static void setStayOnTop(NWidget who, boolean stayOnTop) {
        if (who == null)
            return;
        // The widget's xid is passed on as the X window id.
        stayOnTop(who.xid, stayOnTop);
    }

    /**
     * Transient Window
     * This function will set the relationship between one X window and it's
     * parent.
     */
    public static void setTransientWindow(NWidget who, NWidget parent) {
        if (who == null)
            return;

        // Without a given parent, the target's direct Frame parent supplies the widget; this is
        // read under the tree lock. A parent of any other kind supplies none, and no call is made.
        if (parent == null) {
            Component c = who.getTarget();
            synchronized (c.getTreeLock()) {
                if (c.getParent() instanceof Frame) {
                    parent = ((NPeer)(NToolkit.getPeer((Frame)c.getParent()))).widget;
                }
            }
        }

        if (parent != null)
            transientWindow(who.xid, parent.xid);
    }

    /**
     * Override Redirect
     * Sets override_redirect bit on X window.
     */
    public static void setOverrideRedirect(NWidget who, boolean overrideRedirect) {
        if (who == null)
            return;
        overrideRedirect(who.xid, overrideRedirect);
    }

    /**
     * Helper to make the interface easy
     */
    public static void setStayOnTop(Component c, boolean stayOnTop) {
        if (c == null)
            return;
        // Components whose peer is not an NPeer are ignored, with no error.
        if (NToolkit.getPeer(c) instanceof NPeer) {
            NWidget w = ((NPeer)(NToolkit.getPeer(c))).widget;
            setStayOnTop(w, stayOnTop);
        }
    }

    /**
     * Helper to make the interface easy
     */
    public static void setTransientWindow(Component c, Component parent) {
        // A null window or parent makes this do nothing.
        if ((c == null) || (parent == null))
            return;
        if (NToolkit.getPeer(c) instanceof NPeer) {
            NWidget w = ((NPeer)(NToolkit.getPeer(c))).widget;
            // The parent's peer is cast without a check, so parent must have an NPeer whenever c
            // does.
            NWidget pwidget = ((NPeer)(NToolkit.getPeer(parent))).widget;
            setTransientWindow(w, pwidget);
        }
    }

    /**
     * Helper to make the interface easy
     */
    public static void setOverrideRedirect(Component c, boolean overrideRedirect) {
        if (c == null)
            return;
        if (NToolkit.getPeer(c) instanceof NPeer) {
            NWidget w = ((NPeer)(NToolkit.getPeer(c))).widget;
            setOverrideRedirect(w, overrideRedirect);
        }
    }
}
