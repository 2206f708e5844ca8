/*
 * Builds and shows a modal dialog with a message label above a single button. The constructor
 * shows the dialog itself, so the caller blocks until it is dismissed. The button and the window's
 * close box both dispose it.
 */
package com.novell.awt.nawt;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * A modal message with an OK button; it shows itself, and OK or closing it closes it.
 */
class MessageDialog extends Dialog {
    MessageDialog(Frame parent, String title, String message, String okLabel) {
        super(parent, title, true);
        add(new Label(message), BorderLayout.CENTER);
        Panel buttons = new Panel();
        Button ok = new Button(okLabel);
        buttons.add(ok);
        add(buttons, BorderLayout.SOUTH);
        ok.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        });
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                dispose();
            }
        });
        // Packing before positioning gives the dialog its final size, so it is centred over parent
        // using the right dimensions.
        pack();
        setLocationRelativeTo(parent);
        show();
    }
}
