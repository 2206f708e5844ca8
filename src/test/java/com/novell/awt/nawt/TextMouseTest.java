/*
 * Sends mouse input through XServer at screen points computed from the widget's own pos2x, so each
 * press lands on a chosen character offset. It then checks caret, selection, focus between
 * windows, listener events and the drawn pixels. Field a holds "alpha beta gamma" and b holds
 * "other". w is the widget the mouse helper aims at, and a test may point it at b. Both the mouse
 * helpers and focusOther end in idle(), so the widget and AWT event threads have finished before
 * the assertions.
 */
package com.novell.awt.nawt;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Frame;
import java.awt.Point;
import java.awt.TextField;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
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
 * The mouse in text, the window code with child components, and what the screen shows.
 */
public class TextMouseTest extends NawtTestCase {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    Frame f;
    TextField a;
    TextField b;
    NTextFieldWidget w;

    @Before
    public void show() throws Exception {
        a = new TextField("alpha beta gamma", 20);
        b = new TextField("other", 20);
        f = showFields(a, b);
        w = (NTextFieldWidget) widget(a);
    }

    @After
    public void hide() {
        f.dispose();
    }

    void mouse(int id, int pos, int modifiers, int clicks) throws Exception {
        Point p = w.getLocationOnScreen();
        // Five pixels down from the widget's top, inside the field; x is the pixel offset of the
        // given text position.
        XServer.mouse(id, p.x + w.pos2x(pos), p.y + 5, modifiers, clicks);
        idle();
    }

    void click(int pos, int modifiers, int clicks) throws Exception {
        // The press carries BUTTON1_DOWN_MASK and the release does not, matching what a real
        // button press and release report.
        mouse(MouseEvent.MOUSE_PRESSED, pos, modifiers | InputEvent.BUTTON1_DOWN_MASK, clicks);
        mouse(MouseEvent.MOUSE_RELEASED, pos, modifiers, clicks);
    }

    /** Shows another NAWT frame and gives it the focus. */
    static Frame focusOther() throws Exception {
        Frame other = new Frame("other");
        tk.createFrame(other);
        // Placed at x 600, right of the 500-wide fields frame, so clicks aimed at the fields never
        // hit it.
        other.setBounds(600, 0, 50, 50);
        other.setVisible(true);
        other.requestFocus();
        idle();
        return other;
    }

    @Test
    public void firstChildGetsTheFocusAndClicksPlaceTheCaret() throws Exception {
        f.requestFocus();
        idle();
        // Focusing the frame passes the key focus to its first child, field a's widget.
        assertSame(w, XServer.focus);
        click(3, 0, 1);
        assertEquals(3, a.getCaretPosition());
        assertEquals(3, a.getSelectionStart());
        // Press at 1, drag to 4, release: this selects offsets 1 to 4, "lph".
        mouse(MouseEvent.MOUSE_PRESSED, 1, InputEvent.BUTTON1_DOWN_MASK, 1);
        mouse(MouseEvent.MOUSE_DRAGGED, 4, InputEvent.BUTTON1_DOWN_MASK, 1);
        mouse(MouseEvent.MOUSE_RELEASED, 4, 0, 1);
        assertEquals("lph", a.getSelectedText());
        // A double click at 8 selects the word "beta", offsets 6 to 10; a triple click selects the
        // whole line.
        click(8, 0, 2);
        assertEquals("beta", a.getSelectedText());
        click(8, 0, 3);
        assertEquals("alpha beta gamma", a.getSelectedText());
        click(2, 0, 1);
        // A Shift-click extends from the caret left at 2 out to 5, selecting "pha".
        click(5, InputEvent.SHIFT_DOWN_MASK, 1);
        assertEquals("pha", a.getSelectedText());
    }

    @Test
    public void firstClickInANewFrameGivesTheClickedFieldTheTyping() throws Exception {
        w = (NTextFieldWidget) widget(b);
        click(5, 0, 1);
        XServer.type("!");
        idle();
        // The click moved the focus to b, so "!" lands in b and a is untouched.
        assertEquals("alpha beta gamma", a.getText());
        assertEquals("other!", b.getText());
        TextField c = new TextField(5);
        Frame g = showFields(c, new TextField(5));
        Point p = g.getLocationOnScreen();
        // The first click into the new frame activates it, and the text typed next must reach c.
        XServer.click(p.x + 250, p.y + 90, 1);
        idle();
        XServer.type("first");
        idle();
        assertEquals("first", c.getText());
        g.dispose();
    }

    @Test
    public void clickOnDisabledFieldFocusesItsWindow() throws Exception {
        f.requestFocus();
        idle();
        Frame other = focusOther();
        // b is disabled, so the click cannot focus it. The frame's window widget takes the focus
        // and becomes active, and b's caret stays at 0.
        b.setEnabled(false);
        w = (NTextFieldWidget) widget(b);
        click(2, 0, 1);
        assertSame(widget(f), XServer.focus);
        assertTrue(((NWindowWidget) widget(f)).active);
        assertEquals(0, b.getCaretPosition());
        other.dispose();
    }

    @Test
    public void pointerMovesWhileInactiveAreReplayed() throws Exception {
        final Vector log = new Vector();
        MouseAdapter l = new MouseAdapter() {
            public void mouseEntered(MouseEvent e) {
                log.addElement("enter " + ((TextField) e.getSource()).getText());
            }

            public void mouseExited(MouseEvent e) {
                log.addElement("exit " + ((TextField) e.getSource()).getText());
            }

            public void mouseMoved(MouseEvent e) {
                log.addElement("move " + ((TextField) e.getSource()).getText());
            }
        };
        a.addMouseListener(l);
        a.addMouseMotionListener(l);
        b.addMouseListener(l);
        b.addMouseMotionListener(l);
        f.requestFocus();
        idle();
        Point pa = a.getLocationOnScreen();
        // Setting the pointer fields moves the pointer without sending motion. The pointer goes
        // from a to b while f is inactive, and reactivating f must replay exit, enter and move, in
        // that order.
        XServer.pointerX = pa.x + 3;
        XServer.pointerY = pa.y + 3;
        Frame other = focusOther();
        assertFalse(((NWindowWidget) widget(f)).active);
        Point pb = b.getLocationOnScreen();
        XServer.pointerX = pb.x + 3;
        XServer.pointerY = pb.y + 3;
        log.removeAllElements();
        f.requestFocus();
        idle();
        assertEquals("[exit alpha beta gamma, enter other, move other]", log.toString());
        other.dispose();
    }

    @Test
    public void clickReachesListenersWhenThePointerStays() throws Exception {
        final Vector log = new Vector();
        MouseAdapter l = new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                log.addElement("pressed");
            }

            public void mouseReleased(MouseEvent e) {
                log.addElement("released");
            }

            public void mouseClicked(MouseEvent e) {
                log.addElement("clicked " + e.getClickCount() + " " + e.getComponent().getName());
            }
        };
        a.setName("a");
        f.setName("f");
        a.addMouseListener(l);
        f.addMouseListener(l);
        Point p = a.getLocationOnScreen();
        // A double click on a reports press, release and a click count of 2 to a's listener; a
        // click near the frame's own corner reaches f.
        XServer.click(p.x + 3, p.y + 3, 2);
        idle();
        assertEquals("[pressed, released, clicked 2 a]", log.toString());
        Point pf = f.getLocationOnScreen();
        XServer.click(pf.x + 2, pf.y + 2, 1);
        idle();
        assertEquals("clicked 1 f", log.lastElement());
        log.removeAllElements();
        Point pb = b.getLocationOnScreen();
        XServer.mouse(MouseEvent.MOUSE_PRESSED, p.x + 3, p.y + 3, InputEvent.BUTTON1_DOWN_MASK, 1);
        XServer.mouse(MouseEvent.MOUSE_DRAGGED, pb.x + 3, pb.y + 3, InputEvent.BUTTON1_DOWN_MASK, 1);
        // Pressing on a, dragging over b and releasing back on a gives press and release but no
        // click, because the pointer left a in between.
        XServer.mouse(MouseEvent.MOUSE_RELEASED, p.x + 3, p.y + 3, 0, 1);
        idle();
        assertEquals("[pressed, released]", log.toString());
    }

    @Test
    public void screenShowsTextSelectionAndCaret() throws Exception {
        a.requestFocus();
        idle();
        a.select(6, 10);
        idle();
        File png = tmp.newFile("field.png");
        XServer.savePNG(f, png);
        BufferedImage img = ImageIO.read(png);
        int selected = 0;
        // Scans the middle row across the field. The selection color may appear only between
        // pos2x(6) and pos2x(10), and it must fill more than half of that span.
        for (int x = 2; x < w.width - 2; x++) {
            boolean in = x >= w.pos2x(6) && x < w.pos2x(10);
            int rgb = img.getRGB(w.x + x, w.y + w.height / 2);
            if (rgb == new Color(0, 0, 128).getRGB())
                selected++;
            assertTrue("selection at " + x, in || rgb != new Color(0, 0, 128).getRGB());
        }
        assertTrue(selected > (w.pos2x(10) - w.pos2x(6)) / 2);
        boolean dark = false;
        // A pixel counts as dark text when its blue byte is below 0x80; at least one must appear
        // over the first five characters.
        for (int x = w.pos2x(0); x < w.pos2x(5); x++)
            for (int yy = 3; yy < w.height - 3; yy++)
                dark |= (img.getRGB(w.x + x, w.y + yy) & 0xff) < 0x80;
        assertTrue("no text drawn", dark);

        a.setCaretPosition(16);
        idle();
        synchronized (w.Caret) {
            w.Caret.show();
            img = XServer.compose(w);
            // At the end of the text, offset 16, the caret column is black while shown and white
            // once timerHideCaret has hidden it.
            int cx = w.pos2x(16);
            assertEquals(Color.black.getRGB(), img.getRGB(cx, w.height / 2));
            w.Caret.timerHideCaret();
            img = XServer.compose(w);
            assertEquals(Color.white.getRGB(), img.getRGB(cx, w.height / 2));
        }
    }
}
