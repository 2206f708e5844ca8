/*
 * Defines the common base of the events queued to widgets: each instance gets a creation sequence
 * number and an id that names its concrete kind. NWidget.execute switches on id to cast the
 * dequeued item to the matching subclass and pick its dispatch method, so a subclass must set id
 * in its constructor. toString prints the number and kind, and subclasses append the name that
 * evtString gives for the AWT event id they carry.
 */
package com.novell.awt.nawt;

import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.PaintEvent;
import java.awt.event.WindowEvent;

/**
 * Widget event.
 * All X events will be packed up and sent to the NAWT event thread wrapped
 * in one of these gunzies.
 */

class NWidgetEvent extends QueueItem {

    private static final boolean TRACE_EVENTS = true;
    /**
     * Shared across all event kinds; each construction takes its current value and adds one, so
     * the first event built gets count 0.
     */
    static int counter = 0;

    public static final int XEXPOSE = 1;
    public static final int XMOUSE = 2;
    public static final int XKEY = 3;
    public static final int XCONFIGURENOTIFY = 4;
    public static final int XFOCUS = 5;
    public static final int XWINDOW = 6;
    public static final int XCLIENTMESSAGE = 7;

    int count;
    /**
     * Left at 0 unless a subclass sets it; 0 matches none of the codes above, so execute
     * dispatches nothing and toString yields "<evt type not found>".
     */
    int id;

    NWidgetEvent() {
        count = counter++;
    }

    /**
     * toString override
     */
    public String toString() {
        // Builds the prefix that subclasses extend: an XMOUSE event with count 5 gives "5: XMOUSE:
        // ".
        switch (id) {
        case XEXPOSE:
            return new StringBuffer(String.valueOf(count)).append(": XEXPOSE: ").toString();
        case XMOUSE:
            return new StringBuffer(String.valueOf(count)).append(": XMOUSE: ").toString();
        case XKEY:
            return "XKEY: ";
        case XCONFIGURENOTIFY:
            return new StringBuffer(String.valueOf(count)).append(": XCONFIGURENOTIFY: ").toString();
        case XFOCUS:
            return new StringBuffer(String.valueOf(count)).append(": XFOCUS: ").toString();
        case XWINDOW:
            return new StringBuffer(String.valueOf(count)).append(": XWINDOW: ").toString();
        case XCLIENTMESSAGE:
            return new StringBuffer(String.valueOf(count)).append(": XCLIENTMESSAGE: ").toString();
        default:
            return "<evt type not found>";
        }
    }

    /**
     * Gets EVT string from ID
     */
    static String evtString(int id) {
        // Tests the key, mouse, focus, paint and window ids in turn and returns the first matching
        // constant name; any other value, such as 42, comes back as "<evt id 42 not found>".
        if (id == KeyEvent.KEY_PRESSED) {
            return "KEY_PRESSED";
        }
        if (id == KeyEvent.KEY_RELEASED) {
            return "KEY_RELEASED";
        }
        if (id == KeyEvent.KEY_TYPED) {
            return "KEY_TYPED";
        }

        if (id == MouseEvent.MOUSE_CLICKED) {
            return "MOUSE_CLICKED";
        }
        if (id == MouseEvent.MOUSE_DRAGGED) {
            return "MOUSE_DRAGGED";
        }
        if (id == MouseEvent.MOUSE_EXITED) {
            return "MOUSE_EXITED";
        }
        if (id == MouseEvent.MOUSE_ENTERED) {
            return "MOUSE_ENTERED";
        }
        if (id == MouseEvent.MOUSE_MOVED) {
            return "MOUSE_MOVED";
        }
        if (id == MouseEvent.MOUSE_PRESSED) {
            return "MOUSE_PRESSED";
        }
        if (id == MouseEvent.MOUSE_RELEASED) {
            return "MOUSE_RELEASED";
        }
        if (id == FocusEvent.FOCUS_GAINED) {
            return "FOCUS_GAINED";
        }
        if (id == FocusEvent.FOCUS_LOST) {
            return "FOCUS_LOST";
        }
        if (id == PaintEvent.PAINT) {
            return "PAINT";
        }
        if (id == PaintEvent.UPDATE) {
            return "UPDATE";
        }
        if (id == WindowEvent.WINDOW_ACTIVATED) {
            return "WINDOW_ACTIVATED";
        }
        if (id == WindowEvent.WINDOW_CLOSED) {
            return "WINDOW_CLOSED";
        }
        if (id == WindowEvent.WINDOW_CLOSING) {
            return "WINDOW_CLOSING";
        }
        if (id == WindowEvent.WINDOW_DEACTIVATED) {
            return "WINDOW_DEACTIVATED";
        }
        if (id == WindowEvent.WINDOW_DEICONIFIED) {
            return "WINDOW_DEICONIFIED";
        }
        if (id == WindowEvent.WINDOW_ICONIFIED) {
            return "WINDOW_ICONIFIED";
        }
        if (id == WindowEvent.WINDOW_OPENED) {
            return "WINDOW_OPENED";
        }

        return new StringBuffer("<evt id ").append(id).append(" not found>").toString();
    }



}
