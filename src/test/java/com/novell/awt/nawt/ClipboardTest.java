/*
 * Checks that the toolkit's system clipboard and an X11Selection on CLIPBOARD read and change one
 * shared store, and that each change of owner notifies the previous ClipboardOwner. The owner
 * helper logs its name together with the clipboard text it reads when notified, so the log shows
 * which contents were current at that moment. The second test drives paste and copy in a NAWT text
 * field through Ctrl keys.
 */
package com.novell.awt.nawt;

import static org.junit.Assert.*;

import java.awt.Frame;
import java.awt.TextField;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.Vector;

import org.junit.Test;

/**
 * The system clipboard and the CLIPBOARD selection, and NAWT text fields' copy and paste.
 */
public class ClipboardTest extends NawtTestCase {
    final Vector log = new Vector();
    final Clipboard clip = tk.getSystemClipboard();

    ClipboardOwner owner(final String name) {
        return new ClipboardOwner() {
            public void lostOwnership(Clipboard c, Transferable t) {
                // Reading the clipboard inside the callback is what makes the log read "A lost
                // while one": the old owner is told while its own contents are still current.
                log.addElement(name + " lost while " + text(c.getContents(null)));
            }
        };
    }

    static String text(Transferable t) {
        try {
            return (String) t.getTransferData(DataFlavor.stringFlavor);
        }
        catch (Exception e) {
            // Any failure to read text is turned into its message string, so an assertion compares
            // it instead of the test erroring out.
            return e.toString();
        }
    }

    @Test
    public void clipboardHoldsTheSelectionUntilTakenOrReplaced() {
        assertSame(clip, tk.getSystemClipboard());
        clip.setContents(new StringSelection("one"), owner("A"));
        assertEquals("one", text(clip.getContents(null)));
        assertEquals("one", text(new X11Selection("CLIPBOARD")));

        clip.setContents(new StringSelection("two"), owner("B"));
        assertEquals("[A lost while one]", log.toString());
        assertEquals("two", text(clip.getContents(null)));

        // Holder for an ownership taken through the X selection, bypassing the Clipboard API; it
        // ignores its own loss.
        X11SelectionHolder other = new X11SelectionHolder() {
            public void lostSelectionOwnership() {
            }
        };
        new X11Selection("CLIPBOARD").getSelectionOwnership(new StringSelection("three"), other);
        // Taking CLIPBOARD through X11Selection still notifies B, the Clipboard's owner at that
        // time.
        assertEquals("[A lost while one, B lost while two]", log.toString());
        assertEquals("three", text(clip.getContents(null)));

        // With a null owner, the takeover that follows has nobody to notify, and the step passes
        // only if that case goes through without failing.
        clip.setContents(new StringSelection("four"), null);
        new X11Selection("CLIPBOARD").getSelectionOwnership(new StringSelection("five"), other);
        assertEquals("five", text(clip.getContents(null)));
    }

    @Test
    public void fieldsCopyToAndPasteFromTheClipboard() throws Exception {
        TextField a = new TextField(20);
        Frame f = showFields(a, new TextField(20));
        a.requestFocus();
        idle();
        clip.setContents(new StringSelection("pasted"), owner("A"));
        // Ctrl+V pastes into a, the focused field, the text that A put on the clipboard.
        key(KeyEvent.VK_V, InputEvent.CTRL_DOWN_MASK);
        assertEquals("pasted", a.getText());
        XServer.type(" copy");
        key(KeyEvent.VK_A, InputEvent.CTRL_DOWN_MASK);
        // Ctrl+A then Ctrl+C copies the whole field and makes the field the clipboard owner, which
        // is why A is notified while "pasted" is still the contents.
        key(KeyEvent.VK_C, InputEvent.CTRL_DOWN_MASK);
        assertEquals("pasted copy", text(clip.getContents(null)));
        assertEquals("[A lost while pasted]", log.toString());
        f.dispose();
    }
}
