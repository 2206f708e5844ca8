/*
 * Exercises the NAWT file dialog through a real FileDialog. Before each test a temporary folder is
 * filled with two directories and three files, and the dialog is shown from its own thread,
 * because setVisible on a modal dialog blocks until the dialog closes. The test thread waits for
 * the NFileDialogWidget window, feeds it events on the AWT event thread, and joins the showing
 * thread after OK or Cancel. ownerWithAnNawtPeer repeats the same jobs with an owner frame that
 * has its own NAWT peer.
 */
package com.novell.awt.nawt;

import static org.junit.Assert.*;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.TextEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FilenameFilter;
import java.util.Arrays;

import com.novell.awt.nawt.taskbar.TaskbarScript;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * File dialog jobs: choosing a file, and making a directory.
 */
public class FileDialogTest extends NawtTestCase {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    Frame frame;
    FileDialog fd;
    Thread shower;

    @Before
    public void make() throws Exception {
        // The list assertions below depend on exactly these entries: alpha and beta as
        // directories, a.txt, b.log and c.txt as files, and in.txt inside alpha.
        tmp.newFolder("beta");
        tmp.newFolder("alpha");
        tmp.newFile("a.txt");
        tmp.newFile("b.log");
        tmp.newFile("c.txt");
        new File(tmp.getRoot(), "alpha/in.txt").createNewFile();
        open(new Frame("owner"));
    }

    /** Shows the owner frame and makes the FileDialog, with its NAWT peer, for it. */
    void open(Frame owner) {
        frame = owner;
        frame.setBounds(0, 0, 100, 100);
        frame.setVisible(true);
        fd = new FileDialog(frame, "Open");
        // Gives fd its NAWT peer before it is shown, so show() can find an NFileDialogWidget.
        tk.createFileDialog(fd);
        fd.setDirectory(tmp.getRoot().getPath());
        // The pattern matches without regard to case: "*.TXT" admits a.txt and c.txt, and the
        // filter below then drops c.txt.
        fd.setFile("*.TXT");
        // Rejects names starting with c, so c.txt stays hidden even though it matches the pattern.
        fd.setFilenameFilter(new FilenameFilter() {
            public boolean accept(File dir, String name) {
                return !name.startsWith("c");
            }
        });
    }

    @After
    public void dispose() {
        fd.dispose();
        frame.dispose();
    }

    NFileDialogWidget show() throws Exception {
        shower = new Thread() {
            public void run() {
                fd.setVisible(true);
            }
        };
        shower.start();
        // Returns once the widget window exists, while shower is still blocked inside setVisible
        // until OK or Cancel closes the dialog.
        return (NFileDialogWidget) await(NFileDialogWidget.class);
    }

    static Window await(Class c) throws Exception {
        return TaskbarScript.await(c);
    }

    /**
     * Depth-first search through nested containers for the first Button with the given label;
     * returns null when none matches.
     */
    static Button button(Container c, String label) {
        Component[] cs = c.getComponents();
        for (int i = 0; i < cs.length; i++) {
            if (cs[i] instanceof Button && ((Button) cs[i]).getLabel().equals(label))
                return (Button) cs[i];
            if (cs[i] instanceof Container && button((Container) cs[i], label) != null)
                return button((Container) cs[i], label);
        }
        return null;
    }

    /** Delivers the event on the event thread, as a user's input would come, and waits. */
    static void send(final Component c, final java.awt.AWTEvent e) throws Exception {
        // The event queue runs its entries in order, so when the empty invokeAndWait returns, the
        // dispatch posted here has finished.
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                c.dispatchEvent(e);
            }
        });
        EventQueue.invokeAndWait(NOTHING);
    }

    static void press(Container c, String label) throws Exception {
        Button b = button(c, label);
        // The action event goes straight to the button, so its listeners run without any pointer
        // input.
        send(b, new ActionEvent(b, ActionEvent.ACTION_PERFORMED, label));
    }

    @Test
    public void showsFilteredListsOpensDirectoriesAndChooses() throws Exception {
        NFileDialogWidget w = show();
        // ".." heads the directory list even at the temporary root.
        assertEquals("[.., alpha, beta]", Arrays.asList(w.dirList.getItems()).toString());
        assertEquals("[a.txt]", Arrays.asList(w.fileList.getItems()).toString());
        // An action on a directory entry, as a double click on an AWT List produces, enters that
        // directory and refreshes both lists.
        send(w.dirList, new ActionEvent(w.dirList, ActionEvent.ACTION_PERFORMED, "alpha"));
        assertEquals("[..]", Arrays.asList(w.dirList.getItems()).toString());
        assertEquals("[in.txt]", Arrays.asList(w.fileList.getItems()).toString());
        w.fileList.select(0);
        // List.select posts no item event of its own, so the ItemEvent is sent by hand for the
        // widget to take in.txt as the chosen file.
        send(w.fileList, new ItemEvent(w.fileList, ItemEvent.ITEM_STATE_CHANGED, "in.txt", ItemEvent.SELECTED));
        press(w, "OK");
        // Joining with a timeout stops a dialog that never closes from hanging the test; the
        // assertFalse that follows then fails instead.
        shower.join(10000);
        assertFalse(shower.isAlive());
        assertFalse(w.isShowing());
        assertEquals("in.txt", fd.getFile());
        // The directory comes back canonical and ending in a separator, so it is compared against
        // the canonical root rather than the root path as given.
        assertEquals(new File(tmp.getRoot().getCanonicalFile(), "alpha").getPath() + File.separator,
                     fd.getDirectory());

        w = show();
        // Shown again, the dialog fills its name field with the previous choice.
        assertEquals("in.txt", w.nameField.getText());
        press(w, "Cancel");
        shower.join(10000);
        assertFalse(w.isShowing());
        // Cancel clears the file, so the earlier in.txt is no longer reported.
        assertNull(fd.getFile());

        // The filename filter alone, with no wildcard pattern.
        fd.setDirectory(tmp.getRoot().getPath());
        w = show();
        // Cancel left the file null, so no wildcard applies: b.log now appears, and the filter
        // still hides c.txt.
        assertEquals("[a.txt, b.log]", Arrays.asList(w.fileList.getItems()).toString());
        press(w, "Cancel");
        shower.join(10000);
    }

    /** The same jobs when the FileDialog's owner has an NAWT peer. */
    @Test
    public void ownerWithAnNawtPeer() throws Exception {
        // Disposes the frame and dialog made by make() before building replacements; the @After
        // dispose then closes the new ones.
        dispose();
        Frame owner = new Frame("owner");
        tk.createFrame(owner);
        open(owner);
        // Runs both other tests' bodies against this owner; they use the same fields, so each of
        // them shows the replacement fd.
        showsFilteredListsOpensDirectoriesAndChooses();
        newDirectoryIsMadeOrRefused();
    }

    NewDirDialog newDir(NFileDialogWidget w, String name) throws Exception {
        press(w, "New Directory");
        NewDirDialog d = (NewDirDialog) await(NewDirDialog.class);
        // Create starts disabled while the name is empty and must become enabled once the dialog
        // receives a text change, which is sent explicitly here.
        assertFalse(d.createBtn.isEnabled());
        d.nameField.setText(name);
        send(d.nameField, new TextEvent(d.nameField, TextEvent.TEXT_VALUE_CHANGED));
        assertTrue(d.createBtn.isEnabled());
        return d;
    }

    @Test
    public void newDirectoryIsMadeOrRefused() throws Exception {
        NFileDialogWidget w = show();
        NewDirDialog d = newDir(w, "made");
        press(d, "Create");
        assertTrue(new File(tmp.getRoot(), "made").isDirectory());
        // The new directory appears in the directory list at once, without reopening the dialog.
        assertTrue(Arrays.asList(w.dirList.getItems()).contains("made"));
        assertFalse(d.isShowing());

        // An existing name and a path under a missing parent; each must be refused with a
        // MessageDialog, leaving the new-directory dialog open for another try.
        String[] bad = {"made", "no/such/dir"};
        for (int i = 0; i < bad.length; i++) {
            d = newDir(w, bad[i]);
            press(d, "Create");
            Window m = await(MessageDialog.class);
            press((Container) m, "OK");
            assertFalse(m.isShowing());
            assertTrue(d.isShowing());
            press(d, "Cancel");
            assertFalse(d.isShowing());
        }
        d = newDir(w, "x");
        // Closing through the window event acts like Cancel, so no directory x is made.
        send(d, new WindowEvent(d, WindowEvent.WINDOW_CLOSING));
        assertFalse(d.isShowing());
        assertFalse(new File(tmp.getRoot(), "x").exists());
        press(w, "Cancel");
        shower.join(10000);
    }
}
