/*
 * STAND-IN: the host GUI's applet viewer, started by SysMenu.executeJavaClass("applet ...").
 */
package com.novell.awt.nawt.taskbar;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Puts the applet class named on the command line in a Frame and calls init and start.
 */
public class AppletViewer {
    public static void main(String[] argv) throws Exception {
        Applet applet = (Applet)Class.forName(argv[0]).getDeclaredConstructor().newInstance();
        Frame frame = new Frame(argv[0]);
        frame.setLayout(new BorderLayout());
        frame.add(applet, BorderLayout.CENTER);
        frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                System.exit(0);
            }
        });
        applet.init();
        applet.start();
        frame.setSize(400, 300);
        frame.setVisible(true);
    }
}
