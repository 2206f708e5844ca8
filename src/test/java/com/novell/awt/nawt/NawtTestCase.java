package com.novell.awt.nawt;

import java.awt.EventQueue;

/**
 * Base of the tests that run NAWT peers: one toolkit, and a wait until the widget thread and the
 * AWT event thread are idle.
 */
public abstract class NawtTestCase {
    /**
     * One toolkit is shared by every test in the run.
     */
    static NToolkit tk = new NToolkit();

    static final Runnable NOTHING = new Runnable() {
        public void run() {
        }
    };

    /**
     * Drains the widget thread and the AWT event thread in turn, until both are idle.
     */
    static void idle() throws Exception {
        // Work on one thread can queue more work on the other, so the two are drained in turn. The
        // loop is bounded at five rounds.
        for (int i = 0; i < 5; i++) {
            tk.sync();
            EventQueue.invokeAndWait(NOTHING);
        }
    }

    /**
     * A key stroke with no character, to the focus window, then idle.
     */
    static void key(int code, int modifiers) throws Exception {
        // CHAR_UNDEFINED sends a key that carries no typed character.
        XServer.key(code, java.awt.event.KeyEvent.CHAR_UNDEFINED, modifiers);
        idle();
    }

    /**
     * Shows a frame holding two text fields, each with its NAWT peer.
     */
    static java.awt.Frame showFields(java.awt.TextField a, java.awt.TextField b) throws Exception {
        java.awt.Frame f = new java.awt.Frame("fields");
        f.setLayout(new java.awt.FlowLayout());
        f.add(a);
        f.add(b);
        // The peers come from the NAWT toolkit itself, so the fields run as NAWT widgets.
        tk.createFrame(f);
        tk.createTextField(a);
        tk.createTextField(b);
        f.setBounds(0, 0, 500, 100);
        f.setVisible(true);
        idle();
        return f;
    }

    static NWidget widget(java.awt.Component c) {
        // This only works for components whose peer is an NPeer.
        return ((NPeer) NToolkit.getPeer(c)).widget;
    }
}
