/*
 * Builds a frame with one NAWT text area and works it through simulated keys, the mouse and the
 * TextArea API. It checks the widget's internals: the line count, line start offsets, the top
 * visible line, the horizontal offset and the scrollbar widgets' values. show() gives the area the
 * focus before fetching its NTextAreaWidget, so later key strokes reach it.
 */
package com.novell.awt.nawt;

import static org.junit.Assert.*;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.Point;
import java.awt.TextArea;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import org.junit.After;
import org.junit.Test;

/**
 * Text area jobs: lines, navigation, wrapping, scrolling and the scrollbars.
 */
public class TextAreaTest extends NawtTestCase {
    Frame f;
    TextArea t;
    NTextAreaWidget w;

    void show(int scrollbars) throws Exception {
        f = new Frame("A");
        // Five rows by twenty columns; the scrollbar policy is what varies between tests.
        t = new TextArea("", 5, 20, scrollbars);
        f.add(t, BorderLayout.CENTER);
        tk.createFrame(f);
        tk.createTextArea(t);
        f.setBounds(0, 0, 300, 120);
        f.setVisible(true);
        idle();
        t.requestFocus();
        idle();
        // widget(t) reaches the widget behind the peer, whose fields the tests read directly.
        w = (NTextAreaWidget) widget(t);
    }

    @After
    public void hide() {
        f.dispose();
    }

    @Test
    public void linesNavigationAndPeerCalls() throws Exception {
        show(TextArea.SCROLLBARS_BOTH);
        XServer.type("abc\nde\nfghij");
        idle();
        assertEquals("abc\nde\nfghij", t.getText());
        // Two newlines make three lines, including the last one that has no terminator.
        assertEquals(3, w.nrOfLines);
        // The caret starts at 12, column 5 of "fghij". Up lands on "de", clamped to its end at 6.
        // The next Up gives 3, the end of "abc", rather than 2, so the wider column 5 is
        // remembered across the clamp.
        key(KeyEvent.VK_UP, 0);
        assertEquals(6, t.getCaretPosition());
        key(KeyEvent.VK_UP, 0);
        assertEquals(3, t.getCaretPosition());
        key(KeyEvent.VK_HOME, 0);
        assertEquals(0, t.getCaretPosition());
        // Down from 0 goes to column 0 of "de" at 4, and End then moves to its end at 6.
        key(KeyEvent.VK_DOWN, 0);
        key(KeyEvent.VK_END, 0);
        assertEquals(6, t.getCaretPosition());
        key(KeyEvent.VK_END, InputEvent.CTRL_DOWN_MASK);
        assertEquals(12, t.getCaretPosition());
        key(KeyEvent.VK_HOME, InputEvent.CTRL_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK);
        assertEquals(0, t.getSelectionStart());
        assertEquals(12, t.getSelectionEnd());
        // insert at 1 gives "aXYbc", and replaceRange then swaps offsets 0 to 3, "aXY", for "Z".
        t.insert("XY", 1);
        assertEquals("aXYbc\nde\nfghij", t.getText());
        t.replaceRange("Z", 0, 3);
        assertEquals("Zbc\nde\nfghij", t.getText());
        t.append("!");
        assertEquals("Zbc\nde\nfghij!", t.getText());
    }

    @Test
    public void pagesScrollTheViewToTheCaret() throws Exception {
        show(TextArea.SCROLLBARS_VERTICAL_ONLY);
        for (int i = 0; i < 20; i++)
            XServer.type("line" + i + "\n");
        idle();
        // Twenty lines that each end in a newline leave an empty 21st line holding the caret, so
        // lineNumber, counting from 0, returns 20.
        assertEquals(21, w.nrOfLines);
        assertEquals(20, w.lineNumber(t.getCaretPosition()));
        assertTrue(w.topLine > 0);
        // Following the caret to the end scrolls until the last line sits at the bottom of the
        // window.
        assertEquals(w.nrOfLines - w.linesInWindow, w.topLine);
        // The vertical scrollbar mirrors the view: its value is the top line, its visible amount
        // the window's lines, and its maximum the line count.
        assertEquals(w.topLine, w.vSbWidget.value);
        assertEquals(w.linesInWindow, w.vSbWidget.amountVisible);
        assertEquals(w.nrOfLines, w.vSbWidget.maximum);
        int top = w.topLine;
        // The first Page Up moves the caret to the top visible line without scrolling. The second
        // scrolls by a page less one line, keeping one line in view from before.
        key(KeyEvent.VK_PAGE_UP, 0);
        assertEquals(top, w.lineNumber(t.getCaretPosition()));
        key(KeyEvent.VK_PAGE_UP, 0);
        assertEquals(top - w.linesInWindow + 1, w.topLine);
        key(KeyEvent.VK_PAGE_DOWN, 0);
        // Page Down puts the caret on the last visible line.
        assertEquals(w.topLine + w.linesInWindow - 1, w.lineNumber(t.getCaretPosition()));
    }

    @Test
    public void pageDownOnTheLastPageKeepsTheColumn() throws Exception {
        show(TextArea.SCROLLBARS_VERTICAL_ONLY);
        // Two more lines than the window holds, each "abcd" plus a newline, or 5 characters, with
        // the caret at column 2.
        int rows = w.linesInWindow + 2;
        StringBuffer s = new StringBuffer("abcd");
        for (int i = 1; i < rows; i++)
            s.append("\nabcd");
        t.setText(s.toString());
        t.setCaretPosition(2);
        idle();
        for (int i = 0; i < 3; i++)
            key(KeyEvent.VK_PAGE_DOWN, 0);
        // The caret ends on the last line at column 2. For example, with 5 lines in the window,
        // rows is 7 and the offset is 5 * 6 + 2 = 32.
        assertEquals(5 * (rows - 1) + 2, t.getCaretPosition());
    }

    @Test
    public void longLinesWrapAtASpace() throws Exception {
        show(TextArea.SCROLLBARS_VERTICAL_ONLY);
        String word = "wrapping ";
        StringBuffer s = new StringBuffer();
        // The text grows in whole copies of "wrapping " until it is at least twice the widget's
        // width, so any break at a space falls on a multiple of the word's length.
        while (w.fm.stringWidth(s.toString()) < 2 * w.width)
            s.append(word);
        t.setText(s.toString());
        idle();
        assertTrue(w.nrOfLines > 2);
        // lines[1] is the offset where the second visual line starts, which must follow a space.
        assertEquals(0, w.lines[1] % word.length());
        assertEquals(' ', t.getText().charAt(w.lines[1] - 1));
    }

    @Test
    public void crLfIsOneLineBreak() throws Exception {
        show(TextArea.SCROLLBARS_BOTH);
        t.setText("ab\r\ncd");
        t.setCaretPosition(2);
        idle();
        key(KeyEvent.VK_RIGHT, 0);
        assertEquals(4, t.getCaretPosition());
        key(KeyEvent.VK_LEFT, 0);
        assertEquals(2, t.getCaretPosition());
        key(KeyEvent.VK_RIGHT, 0);
        key(KeyEvent.VK_BACK_SPACE, 0);
        assertEquals("abcd", t.getText());
    }

    static void press(NWidget sb, int x, int y) throws Exception {
        Point p = sb.getLocationOnScreen();
        XServer.mouse(MouseEvent.MOUSE_PRESSED, p.x + x, p.y + y, MouseEvent.BUTTON1_DOWN_MASK, 1);
        idle();
    }

    static void release(NWidget sb, int x, int y) throws Exception {
        Point p = sb.getLocationOnScreen();
        XServer.mouse(MouseEvent.MOUSE_RELEASED, p.x + x, p.y + y, 0, 1);
        idle();
    }

    @Test
    public void scrollbarsScrollTheText() throws Exception {
        show(TextArea.SCROLLBARS_BOTH);
        StringBuffer s = new StringBuffer();
        for (int i = 0; i < 30; i++)
            s.append("a long line of text that does not fit, number " + i + "\n");
        t.setText(s.toString());
        idle();
        NScrollbarWidget v = w.vSbWidget;
        NScrollbarWidget h = w.hSbWidget;
        // A press near the bottom of the bar steps down one line. The press higher up lands in the
        // track and pages down, and the one at the top steps back up one line.
        press(v, 5, v.height - 5);
        release(v, 5, v.height - 5);
        assertEquals(1, w.topLine);
        press(v, 5, v.height - 20);
        release(v, 5, v.height - 20);
        assertEquals(1 + w.linesInWindow, w.topLine);
        press(v, 5, 5);
        release(v, 5, 5);
        assertEquals(w.linesInWindow, w.topLine);
        assertEquals(w.topLine, v.value);

        // A press at the right end shifts the text 10 pixels, and one at the left end brings it
        // back to 0.
        press(h, h.width - 5, 5);
        release(h, h.width - 5, 5);
        assertEquals(10, w.LeftEdgeOffset);
        press(h, 5, 5);
        release(h, 5, 5);
        assertEquals(0, w.LeftEdgeOffset);

        // While the bar holds the mouse, tracking counts it. A key stroke in between cancels that
        // tracking, clearing both mouseDown and the count before the release arrives.
        press(v, 5, v.height - 5);
        assertTrue(v.mouseDown);
        assertEquals(1, NScrollbarWidget.tracking);
        key(KeyEvent.VK_SHIFT, 0);
        assertFalse(v.mouseDown);
        assertEquals(0, NScrollbarWidget.tracking);
        release(v, 5, v.height - 5);

        t.setCaretPosition(0);
        idle();
        // End on the long first line scrolls sideways to show the caret, and the widget's graphics
        // are left with no clip set.
        key(KeyEvent.VK_END, 0);
        assertTrue(w.LeftEdgeOffset > 0);
        assertNull(w.g.getClip());
    }
}
