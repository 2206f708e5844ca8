/*
 * Writes a timestamp, a message and an optional stack trace to a log file, then shows them in a
 * dialog with an error icon and an OK button. The rows are the message, the exception's class
 * name, its message if it has one, and the log file's path. A fatal dialog is modal, and both OK
 * and the close box exit the JVM with status 1 after disposing it. Otherwise they only dispose it.
 * The icon is held in a static field, so it is loaded once and shared by every later dialog.
 */
package com.novell.awt.nawt.taskbar;

import java.awt.Button;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Calendar;

/**
 * Logs a message and exception to a file and shows them to the user.
 * A fatal dialog exits the program when dismissed.
 */

class ExceptionDialog extends Dialog {
    static Image  img = null;
    static final int TEXT_WIDTH = 325;
    boolean fatal;

    public ExceptionDialog(Taskbar tb, 
			   String str, 
			   Throwable t, 
			   String fname,
			   boolean fatal) {
        // With no Taskbar a new Frame serves as owner. The fatal flag doubles as the modal flag.
        super((tb == null ? new Frame() : tb.getTaskbarFrame()), 
	      Taskbar.getString("EXCEPTION_STR"), fatal);
	// Kept in a field so the button and window listeners can decide whether to exit.
	this.fatal = fatal;
        setResizable(false);
        GridBagLayout layout = new GridBagLayout(); 
        GridBagConstraints gc = new GridBagConstraints();
     	setLayout(layout);

        try { 
            // Be sure that the log file is not too big
            PrintWriter pw = null;
            boolean append = true;
            // File.length returns 0 for a missing file, so a first run appends to a new file.
            long length = new File(fname).length();
            // A log over 200 * 1024 = 204800 bytes is overwritten instead of appended to, e.g. a
            // 250000-byte log restarts with just this entry.
            if (length > 200*1024) {
                append = false;
            }
            try {
                pw = new PrintWriter(new FileWriter(fname, append));
                pw.println((Calendar.getInstance()).getTime());
                pw.println(str);
                if (t != null) {
                    t.printStackTrace(pw);
                }
                pw.println();
                pw.flush();
            }
            finally {
                // Closing in finally releases the file even when a write throws.
                if (pw != null) {
                    pw.close();
                }
            }
            // An IOException from logging skips this load, so the dialog has no icon unless an
            // earlier dialog already loaded it.
            if (img == null) {
                img = Taskbar.loadImage("images/error.gif");
            }
        }
        catch (IOException ioe) {
            // A logging failure is only printed, and the dialog is still built and shown.
            ioe.printStackTrace(System.err);
        }

        // The icon sits in column 0 and spans the four text rows, 0 through 3.
        if (img != null) {
            ImageCanvas canvas = new ImageCanvas(img);
            gc.anchor = GridBagConstraints.NORTHWEST;
            gc.gridx = 0;
            gc.gridy = 0;
            gc.gridheight = 4;
            gc.insets = new Insets(20, 15, 0, 0);
            layout.setConstraints(canvas, gc);
            this.add(canvas);
        }
       
        TextCanvas text = new TextCanvas(str, 5, TEXT_WIDTH);
        text.setFont(new Font("Dialog", Font.PLAIN, 12));
        gc.anchor = GridBagConstraints.NORTHWEST;
        gc.gridx = 1;
        gc.gridy = 0;
        // gc is reused from the icon, so gridheight must go back to 1 for single-row text.
        gc.gridheight = 1;
        gc.insets = new Insets(20, 15, 0, 20);
        layout.setConstraints(text, gc);
        add(text);

        if (t != null) {
            text = new TextCanvas(Taskbar.getString("EXCEPTION_PREFIX") + t.getClass().getName(), 
                                  2, TEXT_WIDTH);
            text.setFont(new Font("Dialog", Font.PLAIN, 12));
            gc.gridy = 1;
            gc.insets = new Insets(15, 15, 0, 20);
            layout.setConstraints(text, gc);
            add(text);

            // The quoted message row is added only for a non-null, non-empty message, so row 2 can
            // stay empty.
            if (t.getMessage() != null && t.getMessage().length() > 0) {
                text = new TextCanvas(Taskbar.getString("BEGINQUOTE") +
                                      t.getMessage() + 
                                      Taskbar.getString("ENDQUOTE"),
                                      5, TEXT_WIDTH);
                text.setFont(new Font("Dialog", Font.PLAIN, 12));
                gc.gridy = 2;
                gc.insets = new Insets(0, 15, 0, 20);
                layout.setConstraints(text, gc);
                add(text);
            }
        }

        text = new TextCanvas(Taskbar.getString("EXCEPTIONDETAILS_MSG") + 
                              Taskbar.getString("BEGINQUOTE") + fname + 
                              Taskbar.getString("ENDQUOTE"),
                              3, TEXT_WIDTH);
        text.setFont(new Font("Dialog", Font.PLAIN, 12));
        // Row 3 always holds the log file path, and gridx is still 1 from the first text row.
        gc.gridy = 3;
        gc.insets = new Insets(15, 15, 0, 20);
        layout.setConstraints(text, gc);
        add(text);

        Button okButton = new Button(Taskbar.getString("OK"));
        gc.anchor = GridBagConstraints.CENTER;
        // The button goes in row 4 of column 1, under the text. The right inset of 60 shifts it
        // left of that column's center.
        gc.gridy = 4;
        gc.ipadx = 15;
        gc.insets = new Insets(20, 0, 15, 60);
        layout.setConstraints(okButton, gc);
        add(okButton);
        okButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent ae) {
                    dispose();
		    // Status 1 tells the caller a fatal error ended the program.
		    if (ExceptionDialog.this.fatal) {
			System.exit(1);
		    }
                }
            });
        pack();    // Start with a compact layout
        addWindowListener(new WindowListener() {
            public void windowActivated(WindowEvent we) {
            }

            public void windowClosed(WindowEvent we) {
            }

            // The close box acts like OK, including the exit for a fatal dialog.
            public void windowClosing(WindowEvent we) {
                dispose();
		if (ExceptionDialog.this.fatal) {
		    System.exit(1);
		}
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
