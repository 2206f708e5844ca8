/*
 * Asks the user to confirm closing, in a modal dialog with a centered message above Yes and No
 * buttons. Yes disposes the owner frame and the dialog, calls SysMenu.terminateGUI, and exits the
 * JVM with status 0. No and the window's close box only dispose the owner frame and the dialog.
 */
package com.novell.awt.nawt.taskbar;

import java.awt.Button;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

/**
 * Get confirmation of the close.
 */

class CloseDialog extends Dialog {
    public CloseDialog() {
        // A new, never-shown Frame is the owner, and the third argument makes the dialog modal.
        super(new Frame(), Taskbar.getString("CLOSE_TITLE"), true);
        setResizable(false);

        GridBagLayout layout = new GridBagLayout(); 
        GridBagConstraints gc = new GridBagConstraints();
     	setLayout(layout);

        Label label = new Label(Taskbar.getString("CLOSE_MSG"), Label.CENTER);
        // Spanning two columns puts the message above both buttons.
        gc.gridwidth = 2;
        gc.insets = new Insets(15, 18, 10, 20);
        layout.setConstraints(label, gc);
        add(label);

        Button yesButton = new Button(Taskbar.getString("YES"));
        // Fresh constraints stop the label's gridwidth and insets from carrying over to the
        // buttons.
        gc = new GridBagConstraints();
        gc.anchor = GridBagConstraints.EAST;
        gc.insets = new Insets(0, 0, 13, 5);
        gc.ipadx = 5;
        gc.gridx = 0;
        gc.gridy = 1;
        // The No button reuses these constraints, so both columns get equal weight. The EAST and
        // WEST anchors then pull the buttons toward the middle.
        gc.weightx = 1.0;
        layout.setConstraints(yesButton, gc);
        add(yesButton);
        yesButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent ae) {
                    ((Frame)(getParent())).dispose();
                    dispose();
                    // The GUI is terminated before System.exit, so its teardown runs while the JVM
                    // is still alive.
                    SysMenu.terminateGUI();
                    System.exit(0);
                }
            });

        Button noButton = new Button(Taskbar.getString("NO"));
        gc.anchor = GridBagConstraints.WEST;
        gc.insets = new Insets(0, 5, 13, 0);
        gc.gridx = 1;
        layout.setConstraints(noButton, gc);
        add(noButton);
        noButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent ae) {
                    ((Frame)(getParent())).dispose();
                    dispose();
                }
            });

        // Packing after every component has been added sizes the dialog to fit the label and both
        // buttons.
        pack();
        addWindowListener(new WindowListener() {
            public void windowActivated(WindowEvent we) {
            }

            public void windowClosed(WindowEvent we) {
            }

            // Closing the window acts like No, disposing the owner frame and the dialog without
            // exiting.
            public void windowClosing(WindowEvent we) {
                ((Frame)(getParent())).dispose();
                dispose();
            }

            public void windowDeactivated(WindowEvent we) {
            }

            public void windowDeiconified(WindowEvent we) {
            }

            public void windowIconified(WindowEvent we) {
            }

            public void windowOpened(WindowEvent we) {
            }
        });
    }
}
