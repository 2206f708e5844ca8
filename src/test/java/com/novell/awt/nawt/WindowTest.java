/*
 * Exercises frames and windows whose peers come from the toolkit under test, checking the records
 * the XServer class keeps for them. It covers widget sizes, mapping, titles and transient owners,
 * and focus changes with the activation messages sent to a registered taskbar widget. It also
 * covers mouse clicks on an owned window, window manager hints, stacking, disposal and the pixels
 * a shown frame renders. Each test builds its windows through the tk, idle and widget helpers it
 * inherits, calls idle() between changes and assertions, and disposes what it made.
 */
package com.novell.awt.nawt;

import static org.junit.Assert.*;

import com.novell.awt.nawt.taskbar.SysMenu;

import java.awt.Color;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Vector;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Toolkit core jobs: frames and windows with NAWT peers.
 */
public class WindowTest extends NawtTestCase {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Stands where the taskbar's widget would, recording the messages it is sent. */
    static class Recorder extends NWidget {
        /**
         * Each entry is "eventID:xid", as built in dispatchNAWTClientMessageEvent, so tests look
         * up a message by its text.
         */
        Vector got = new Vector();

        Recorder() {
            super(null);
            // A parentless 1x1 native window gives the recorder an xid, which is then registered
            // as the taskbar's so messages meant for the taskbar arrive here.
            winCreate((NWidget) null, new Rectangle(0, 0, 1, 1), false);
            SysMenu.setTaskbarWidgetID(xid);
        }

        void render(NGraphics g) {
        }

        void dispatchNAWTClientMessageEvent(NWidgetClientMessageEvent e) {
            got.addElement(e.getEventID() + ":" + e.getXID());
        }
    }

    /**
     * Creates the peer before setting bounds (10,20,300,200) and showing the frame, and logs
     * "title+" on activation and "title-" on deactivation into the caller's vector.
     */
    static Frame frame(String title, final Vector log) {
        Frame f = new Frame(title);
        tk.createFrame(f);
        f.setBounds(10, 20, 300, 200);
        f.addWindowListener(new WindowAdapter() {
            public void windowActivated(WindowEvent e) {
                log.addElement(((Frame) e.getSource()).getTitle() + "+");
            }

            public void windowDeactivated(WindowEvent e) {
                log.addElement(((Frame) e.getSource()).getTitle() + "-");
            }
        });
        f.setVisible(true);
        return f;
    }

    @Test
    public void frameAndOwnedWindowReachTheirWidgets() throws Exception {
        Frame f = frame("Main", new Vector());
        Window w = new Window(f);
        tk.createWindow(w);
        w.setBounds(50, 60, 100, 80);
        w.setVisible(true);
        idle();
        NWidget fw = widget(f);
        NWidget ww = widget(w);
        assertTrue(fw instanceof NFrameWidget);
        // 300 is the frame width set in frame(), and 80 is the window height set above.
        assertEquals(300, fw.width);
        assertEquals(80, ww.height);
        XServer.Win fx = XServer.win(fw);
        XServer.Win wx = XServer.win(ww);
        assertTrue(fx.mapped && wx.mapped);
        // Each widget gets its own positive xid.
        assertTrue(fw.xid > 0 && ww.xid > 0 && fw.xid != ww.xid);
        assertEquals(300, fx.fb.getWidth());
        assertEquals(100, wx.fb.getWidth());
        // The owned window is marked transient for its owning frame's xid.
        assertEquals(fw.xid, wx.transientFor);
        assertEquals("Main", fx.title);
        Window inner = new Window(w);
        tk.createWindow(inner);     // owned by no Frame: transient for nothing
        assertEquals(0, XServer.win(widget(inner)).transientFor);
        inner.dispose();
        w.setVisible(false);
        // Hiding the window unmaps its XServer record with no idle() call in between.
        assertFalse(wx.mapped);
        w.dispose();
        f.dispose();
    }

    @Test
    public void focusActivatesAndTellsTheTaskbar() throws Exception {
        Recorder taskbar = new Recorder();
        Vector log = new Vector();
        Frame a = frame("A", log);
        Frame b = frame("B", log);
        idle();
        a.requestFocus();
        idle();
        // Showing both frames logs nothing; only the focus request activates A.
        assertEquals("[A+]", log.toString());
        assertTrue(((NWindowWidget) widget(a)).active);
        assertTrue(taskbar.got.contains("3:" + widget(a).xid));
        b.requestFocus();
        idle();
        // Moving focus to B deactivates A before B is activated, which the log order records.
        assertEquals("[A+, A-, B+]", log.toString());
        assertFalse(((NWindowWidget) widget(a)).active);
        assertTrue(taskbar.got.contains("4:" + widget(a).xid));
        assertTrue(taskbar.got.contains("3:" + widget(b).xid));
        // Clears the registration so later tests send no messages to this recorder.
        SysMenu.setTaskbarWidgetID(0);
        a.dispose();
        b.dispose();
    }

    @Test
    public void mouseOnOwnedWindowReachesListenersAndActivatesFrame() throws Exception {
        Frame f = frame("M", new Vector());
        Window w = new Window(f);
        tk.createWindow(w);
        NWindowManager.setOverrideRedirect(w, true);    // not focused by the window manager
        w.setBounds(50, 60, 100, 80);
        w.setVisible(true);
        final Vector log = new Vector();
        w.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                log.addElement("pressed " + e.getX() + "," + e.getY());
            }

            public void mouseReleased(MouseEvent e) {
                log.addElement("released " + e.getX() + "," + e.getY());
            }
        });
        idle();
        // Clicks button 1 at screen point (55,67), inside the window placed at (50,60), so
        // listeners see window coordinates 55-50=5 and 67-60=7.
        XServer.click(55, 67, 1);
        idle();
        assertEquals("[pressed 5,7, released 5,7]", log.toString());
        // Clicking the override-redirect window activates its owning frame.
        assertTrue(((NFrameWidget) widget(f)).active);
        w.dispose();
        f.dispose();
    }

    @Test
    public void windowManagerCallsReachNawtWindowsOnly() throws Exception {
        Frame f = frame("W", new Vector());
        Frame other = frame("O", new Vector());
        NWindowManager.setStayOnTop(f, true);
        NWindowManager.setOverrideRedirect(f, true);
        // Makes f transient for other, so f's record holds other's xid as transientFor.
        NWindowManager.setTransientWindow(f, other);
        XServer.Win fx = XServer.win(widget(f));
        assertTrue(fx.stayOnTop);
        assertTrue(fx.overrideRedirect);
        assertEquals(widget(other).xid, fx.transientFor);
        // This frame gets its peer from addNotify rather than from tk; the test passes only if the
        // three window manager calls below return normally for it.
        Frame stock = new Frame("stock");
        stock.addNotify();
        NWindowManager.setStayOnTop(stock, true);
        NWindowManager.setOverrideRedirect(stock, true);
        NWindowManager.setTransientWindow(stock, f);
        stock.dispose();
        f.dispose();
        other.dispose();
    }

    @Test
    public void restackAndDispose() throws Exception {
        Frame a = frame("A", new Vector());
        Frame b = frame("B", new Vector());
        XServer.Win ax = XServer.win(widget(a));
        a.toFront();
        // toFront puts a's record at the top of XServer.stack, which is the last element, and
        // toBack puts it at the bottom, the first.
        assertSame(ax, XServer.stack.lastElement());
        a.toBack();
        assertSame(ax, XServer.stack.firstElement());
        NWidget aw = widget(a);
        // A shown frame's widget is in NWidget.modalSetList; dispose removes it there and drops
        // its XServer record.
        assertTrue(NWidget.modalSetList.contains(aw));
        a.dispose();
        assertNull(XServer.win(aw));
        assertFalse(NWidget.modalSetList.contains(aw));
        b.dispose();
    }

    @Test
    public void shownFrameShowsItsBackground() throws Exception {
        Frame f = new Frame("P");
        f.setBackground(Color.blue);
        tk.createFrame(f);
        f.setBounds(0, 0, 120, 90);
        f.setVisible(true);
        idle();
        File png = tmp.newFile("frame.png");
        // The center pixel (60,45) of the saved 120x90 image must be the blue background.
        XServer.savePNG(f, png);
        BufferedImage img = ImageIO.read(png);
        assertEquals(120, img.getWidth());
        assertEquals(Color.blue.getRGB(), img.getRGB(60, 45));
        f.dispose();
    }
}
