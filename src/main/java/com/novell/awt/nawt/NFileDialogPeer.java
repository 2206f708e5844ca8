package com.novell.awt.nawt;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.FocusEvent;
import java.awt.peer.FileDialogPeer;
import java.io.FilenameFilter;
import java.util.List;

/**
 * Peer of a FileDialog. It has no widget of its own: an NFileDialogWidget, a Dialog, shows the
 * directories and files, and AWT's calls are handed to it.
 */
public class NFileDialogPeer extends NWindowPeer implements FileDialogPeer {
    NFileDialogWidget dialog;

    /**
     * This peer leaves widget null and never calls initPeer. Each AWT call that would need the
     * widget goes to dialog instead.
     */
    NFileDialogPeer(FileDialog target) {
        super((Component) target);
        dialog = new NFileDialogWidget(this);
        // The JVM's toolkit unblocks its windows only for a dialog of its own, so the owner and
        // the dialog's own owner are kept out of the FileDialog's modality.
        ((Window) target.getParent()).setModalExclusionType(
            java.awt.Dialog.ModalExclusionType.APPLICATION_EXCLUDE);
        dialog.getOwner().setModalExclusionType(
            java.awt.Dialog.ModalExclusionType.APPLICATION_EXCLUDE);
    }

    /**
     * The widget shows on its own turn of the event thread, so that the FileDialog's modal show
     * goes on to wait for it.
     */
    public void setVisible(boolean b) {
        if (b) {
            java.awt.EventQueue.invokeLater(new Runnable() {
                public void run() {
                    // The FileDialog may have been hidden again before this turn ran. In that case
                    // nothing is shown.
                    if (target.isVisible())
                        dialog.showFor((FileDialog) target);
                }
            });
        }
        else {
            // close() reaches this through fd.setVisible(false). Hiding the modal dialog lets its
            // show return.
            dialog.hide();
        }
    }

    public void setEnabled(boolean b) {
        dialog.setEnabled(b);
    }

    public void paint(Graphics g) {
    }

    /**
     * Only the location is applied; the dialog keeps its own size.
     */
    public void setBounds(int x, int y, int width, int height, int op) {
        dialog.setLocation(x, y);
    }

    public void handleEvent(AWTEvent e) {
    }

    public Point getLocationOnScreen() {
        // Locations and sizes are the dialog's, not the FileDialog's.
        return dialog.getLocationOnScreen();
    }

    public Dimension getMinimumSize() {
        return dialog.getMinimumSize();
    }

    public Graphics getGraphics() {
        return null;
    }

    public void dispose() {
        // The dialog's own owner, and with it every window it owns.
        dialog.getOwner().dispose();
    }

    public void setForeground(java.awt.Color c) {
    }

    public void setBackground(java.awt.Color c) {
    }

    public void setFont(java.awt.Font f) {
    }

    public boolean requestFocus(Component lightweightChild, boolean temporary,
                                boolean focusedWindowChangeAllowed, long time,
                                FocusEvent.Cause cause) {
        // Focus requests always succeed and go to the dialog.
        dialog.requestFocus();
        return true;
    }

    public void toFront() {
        dialog.toFront();
    }

    public void toBack() {
        dialog.toBack();
    }

    public void setTitle(String title) {
        dialog.setTitle(title);
    }

    public void setResizable(boolean resizeable) {
    }

    public void blockWindows(List<Window> windows) {
    }

    public void setFile(String file) {
        // A null file empties the name field.
        dialog.nameField.setText(file == null ? "" : file);
    }

    public void setDirectory(String dir) {
    }

    public void setFilenameFilter(FilenameFilter filter) {
    }
}
