/*
 * Types into and edits two NAWT text fields through simulated keys, then checks text, caret,
 * selection, listeners, focus traversal, the clipboard and rendered pixels. The frame is rebuilt
 * for each test with field a focused. Key strokes and typed strings are followed by idle(), so the
 * widget and event threads have settled before each assertion.
 */
package com.novell.awt.nawt;

import static org.junit.Assert.*;

import java.awt.Frame;
import java.awt.Point;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Vector;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Text field jobs: typing, editing keys, focus keys, clipboard, the peer's calls.
 */
public class TextFieldTest extends NawtTestCase {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    static final int SHIFT = InputEvent.SHIFT_DOWN_MASK;
    static final int CTRL = InputEvent.CTRL_DOWN_MASK;

    Frame f;
    TextField a;
    TextField b;

    @Before
    public void show() throws Exception {
        a = new TextField(20);
        b = new TextField(20);
        f = showFields(a, b);
        a.requestFocus();
        idle();
    }

    @After
    public void hide() {
        f.dispose();
    }

    static void type(String s) throws Exception {
        XServer.type(s);
        idle();
    }

    @Test
    public void typingAndEditingKeys() throws Exception {
        final Vector changes = new Vector();
        a.addTextListener(new TextListener() {
            public void textValueChanged(TextEvent e) {
                changes.addElement(e);
            }
        });
        type("one two");
        assertEquals("one two", a.getText());
        // One TextEvent per typed character: seven for "one two".
        assertEquals(7, changes.size());
        key(KeyEvent.VK_BACK_SPACE, 0);
        assertEquals("one tw", a.getText());
        key(KeyEvent.VK_HOME, 0);
        // Home then Delete removes the first character. In "ne tw", Ctrl+Right from 0 stops at 3,
        // the start of "tw".
        key(KeyEvent.VK_DELETE, 0);
        assertEquals("ne tw", a.getText());
        key(KeyEvent.VK_RIGHT, CTRL);
        assertEquals(3, a.getCaretPosition());
        // Shift+End selects "tw" at 3 to 5, and typing X replaces it, giving "ne X".
        key(KeyEvent.VK_END, SHIFT);
        assertEquals(3, a.getSelectionStart());
        assertEquals(5, a.getSelectionEnd());
        type("X");
        assertEquals("ne X", a.getText());
        // Ctrl+Shift+Left from the end at 4 selects back to the start of "X" at 3.
        key(KeyEvent.VK_LEFT, CTRL | SHIFT);
        assertEquals(3, a.getSelectionStart());
        assertEquals(4, a.getSelectionEnd());
        // A plain Left from caret 3 drops the selection and steps to 2; Shift+Left then selects 1
        // to 2, and the Right after it ends at 2.
        key(KeyEvent.VK_LEFT, 0);
        key(KeyEvent.VK_LEFT, SHIFT);
        assertEquals(1, a.getSelectionStart());
        assertEquals(2, a.getSelectionEnd());
        key(KeyEvent.VK_RIGHT, 0);
        assertEquals(2, a.getCaretPosition());
        // Ctrl+A selects all four characters of "ne X", so Backspace empties the field.
        key(KeyEvent.VK_A, CTRL);
        assertEquals(0, a.getSelectionStart());
        assertEquals(4, a.getSelectionEnd());
        key(KeyEvent.VK_BACK_SPACE, 0);
        assertEquals("", a.getText());
    }

    @Test
    public void enterTabAndReadOnly() throws Exception {
        final Vector actions = new Vector();
        a.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                actions.addElement(e.getActionCommand());
            }
        });
        type("go");
        // Enter fires an action whose command is the field's text.
        key(KeyEvent.VK_ENTER, 0);
        assertEquals("[go]", actions.toString());
        // Tab is sent with its real '\t' character, unlike key(). It moves the focus to b's
        // widget, and Shift+Tab moves it back.
        XServer.key(KeyEvent.VK_TAB, '\t', 0);
        idle();
        assertSame(widget(b), XServer.focus);
        XServer.key(KeyEvent.VK_TAB, '\t', SHIFT);
        idle();
        assertSame(widget(a), XServer.focus);
        // Once the field is read-only, typing, Backspace and Enter change nothing and fire no
        // second action.
        a.setEditable(false);
        type("x");
        key(KeyEvent.VK_BACK_SPACE, 0);
        key(KeyEvent.VK_ENTER, 0);
        assertEquals("go", a.getText());
        assertEquals(1, actions.size());
    }

    @Test
    public void peerCallsReachTheWidget() throws Exception {
        a.setText("abcdef");
        // setText fills the widget's text buffer, and select sets the widget's selection.
        assertEquals("abcdef", ((NTextComponentWidget) widget(a)).textBuf.toString());
        a.select(1, 3);
        assertEquals(1, ((NTextComponentWidget) widget(a)).getSelectionStart());
        assertEquals("bc", a.getSelectedText());
        a.setCaretPosition(4);
        // Typed text goes in at the caret set through the API, offset 4.
        type("X");
        assertEquals("abcdXef", a.getText());
    }

    @Test
    public void copyCutAndPasteBetweenFields() throws Exception {
        type("hello world");
        // Ctrl+Shift+Left selects "world". Pasted twice into b, it gives "worldworld", and
        // Shift+Home then Ctrl+X cuts all of it back onto the clipboard.
        key(KeyEvent.VK_LEFT, CTRL | SHIFT);
        key(KeyEvent.VK_C, CTRL);
        b.requestFocus();
        idle();
        key(KeyEvent.VK_V, CTRL);
        key(KeyEvent.VK_V, CTRL);
        assertEquals("worldworld", b.getText());
        key(KeyEvent.VK_HOME, SHIFT);
        key(KeyEvent.VK_X, CTRL);
        assertEquals("", b.getText());
        a.requestFocus();
        idle();
        key(KeyEvent.VK_HOME, 0);
        key(KeyEvent.VK_V, CTRL);
        // The paste goes in at the start of a, before "hello world".
        assertEquals("worldworldhello world", a.getText());
    }

    /** A full redraw while the caret shows leaves no caret line behind. */
    @Test
    public void redrawLeavesNoStrayCaret() throws Exception {
        b.setText("is");
        b.requestFocus();
        idle();
        NTextFieldWidget w = (NTextFieldWidget) widget(b);
        // Puts the caret into its shown state just before setEchoChar forces a full redraw.
        w.Caret.stop();
        w.Caret.show();
        b.setEchoChar('#');
        a.requestFocus();
        idle();
        File png = tmp.newFile("field.png");
        // Every pixel the server shows for b must match a fresh render of the widget after it lost
        // the focus.
        XServer.savePNG(b, png);
        BufferedImage shown = ImageIO.read(png);
        w.render();
        BufferedImage clean = XServer.compose(w);
        for (int x = 0; x < w.width; x++)
            for (int y = 0; y < w.height; y++)
                assertEquals("at " + x + "," + y, clean.getRGB(x, y), shown.getRGB(x, y));
    }

    @Test
    public void echoCharHidesTextAndRefusesCopy() throws Exception {
        b.setText("clip");
        b.selectAll();
        b.requestFocus();
        idle();
        // Copies "clip" from b first, so the clipboard holds a known value for the checks below.
        key(KeyEvent.VK_C, CTRL);
        a.setEchoChar('*');
        a.requestFocus();
        idle();
        type("secret");
        assertEquals("secret", a.getText());
        NTextFieldWidget w = (NTextFieldWidget) widget(a);
        // With an echo char, each of the six characters advances the position by the width of '*',
        // not by its own glyph.
        assertEquals(w.pos2x(0) + 6 * w.fm.charWidth('*'), w.pos2x(6));
        key(KeyEvent.VK_A, CTRL);
        key(KeyEvent.VK_C, CTRL);
        // Copy and cut are refused while the text is hidden. The text stays, and the clipboard
        // keeps "clip", which the paste into b then shows.
        key(KeyEvent.VK_X, CTRL);
        assertEquals("secret", a.getText());
        b.requestFocus();
        idle();
        key(KeyEvent.VK_END, 0);
        key(KeyEvent.VK_V, CTRL);
        assertEquals("clipclip", b.getText());
    }
}
