/*
 * STAND-IN: the X server and NAWT's native layer (libnawt). stubs/native/nawt.c hands each native
 * method of NWidget and NWindowManager to the static method of the same name here. The windows,
 * their framebuffers, the focus and the pointer live in this process.
 */
package com.novell.awt.nawt;

import com.novell.awt.nawt.taskbar.SysMenu;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.imageio.ImageIO;

/**
 * The windows NAWT creates, kept as X keeps them, and the input that reaches them.
 */
public class XServer {

    /**
     * One X window.
     */
    static class Win {
        NWidget widget;
        NWidget parent;
        int x, y, width, height;
        boolean mapped;
        String title;
        boolean stayOnTop;
        boolean overrideRedirect;
        int transientFor;
        BufferedImage fb;
        Vector children = new Vector();
    }

    /** xid to Win */
    static Hashtable windows = new Hashtable();
    /** top-level windows, bottom first */
    static Vector stack = new Vector();
    static int lastXid = 0;
    static NWidget focus;
    static int pointerX = -1;
    static int pointerY = -1;
    static NWidget grab;
    /** whether the pointer stayed in the window that took the press, and the press's count */
    static boolean stayed;
    static int pressCount;

    static Win win(NWidget w) {
        return w == null ? null : (Win) windows.get(new Integer(w.xid));
    }

    static Win win(int xid) {
        return (Win) windows.get(new Integer(xid));
    }

    static synchronized BufferedImage framebuffer(NWidget w) {
        Win win = win(w);
        return win == null ? null : win.fb;
    }

    /**
     * Queues the event to the widget as the native layer delivered it.
     */
    static void send(NWidget w, NWidgetEvent e) {
        w.queue.append(e);
        NToolkit.pushWidget(w);
    }

    static BufferedImage image(int width, int height) {
        return new BufferedImage(Math.max(1, width), Math.max(1, height), BufferedImage.TYPE_INT_RGB);
    }

    /**
     * The windows stacked with this one: the top-levels, or its parent's children.
     */
    static Vector siblings(Win win) {
        return win.parent == null ? stack : win(win.parent).children;
    }

    static boolean viewable(Win win) {
        while (win != null) {
            if (!win.mapped)
                return false;
            win = win(win.parent);
        }
        return true;
    }

    static void expose(Win win) {
        send(win.widget, new NWidgetExposeEvent());
        for (int i = 0; i < win.children.size(); i++) {
            Win c = (Win) win.children.elementAt(i);
            if (c.mapped)
                expose(c);
        }
    }

    static boolean titled(Win win) {
        return win.parent == null && win.title != null && win.title.length() > 0;
    }

    public static synchronized void XwinCreate(NWidget w, NWidget parent, int atom, int x, int y,
                                               int width, int height, boolean xshm) {
        Win win = new Win();
        w.xid = ++lastXid;
        w.parent = parent;
        win.widget = w;
        win.parent = parent;
        win.x = x;
        win.y = y;
        win.width = width;
        win.height = height;
        win.fb = image(width, height);
        windows.put(new Integer(w.xid), win);
        siblings(win).addElement(win);
    }

    public static synchronized void XwinSetBounds(NWidget w, int x, int y, int width, int height) {
        Win win = win(w);
        if (win == null)
            return;
        win.x = x;
        win.y = y;
        if (width != win.width || height != win.height) {
            win.width = width;
            win.height = height;
            BufferedImage fb = image(width, height);
            fb.getGraphics().drawImage(win.fb, 0, 0, null);
            win.fb = fb;
            if (viewable(win)) {
                send(w, new NWidgetConfigureNotifyEvent());
                send(w, new NWidgetExposeEvent());
            }
        }
    }

    public static synchronized void XwinDispose(NWidget w) {
        Win win = win(w);
        if (win == null)
            return;
        if (win.mapped && titled(win))
            SysMenu.sendTaskbarEvent(NWidgetClientMessageEvent.CM_TB_DESTROYFRAME, w.xid);
        siblings(win).removeElement(win);
        destroy(win);
    }

    static void destroy(Win win) {
        windows.remove(new Integer(win.widget.xid));
        if (focus == win.widget)
            focus = null;
        for (int i = 0; i < win.children.size(); i++)
            destroy((Win) win.children.elementAt(i));
    }

    public static synchronized void XwinSetVisible(NWidget w, boolean b) {
        Win win = win(w);
        if (win == null || win.mapped == b)
            return;
        win.mapped = b;
        if (b && viewable(win))
            expose(win);
        if (titled(win))
            SysMenu.sendTaskbarEvent(b ? NWidgetClientMessageEvent.CM_TB_CHANGEFRAMENAME
                                     : NWidgetClientMessageEvent.CM_TB_DESTROYFRAME, w.xid);
    }

    public static void XwinShowModal(NWidget w) {
        XwinSetVisible(w, true);
    }

    /**
     * Raises (or lowers) the window among its siblings.
     */
    public static synchronized void XwinFront(NWidget w, boolean raise) {
        Win win = win(w);
        if (win == null)
            return;
        Vector siblings = siblings(win);
        siblings.removeElement(win);
        if (raise)
            siblings.addElement(win);
        else
            siblings.insertElementAt(win, 0);
    }

    /**
     * Ignored in this stub, so framebuffers stay black where nothing is drawn. X clears exposed
     * areas to a window's background.
     */
    public static void XwinBackground(NWidget w, Color c) {
    }

    static NWidget top(NWidget w) {
        while (w != null && w.parent != null)
            w = w.parent;
        return w;
    }

    static boolean isAncestor(NWidget a, NWidget b) {
        for (b = b == null ? null : b.parent; b != null; b = b.parent)
            if (b == a)
                return true;
        return false;
    }

    /**
     * Moves the focus the X way: FocusOut to the old window and FocusIn to the new one, with
     * detail 2 (NotifyInferior) or 0 (NotifyAncestor) between a window and its descendant, else
     * 3 (NotifyNonlinear); the top-levels left and entered get 4 (NotifyNonlinearVirtual).
     */
    public static synchronized void XwinFocus(NWidget w) {
        NWidget old = focus;
        if (old == w || win(w) == null)
            return;
        focus = w;
        NWidget oldTop = top(old);
        NWidget newTop = top(w);
        if (old != null)
            send(old, new NWidgetFocusEvent(FocusEvent.FOCUS_LOST,
                isAncestor(old, w) ? 2 : isAncestor(w, old) ? 0 : 3, false));
        if (oldTop != null && oldTop != newTop && oldTop != old)
            send(oldTop, new NWidgetFocusEvent(FocusEvent.FOCUS_LOST, 4, false));
        if (newTop != oldTop && newTop != w)
            send(newTop, new NWidgetFocusEvent(FocusEvent.FOCUS_GAINED, 4, false));
        send(w, new NWidgetFocusEvent(FocusEvent.FOCUS_GAINED,
            isAncestor(w, old) ? 2 : isAncestor(old, w) ? 0 : 3, false));
    }

    public static void XwinSetCursor(NWidget w, int cursor) {
    }

    public static synchronized void XwinQueryPointer(NWidget w, int[] a) {
        a[0] = pointerX;
        a[1] = pointerY;
    }

    public static void XwinSetIconImage(NWidget w, Object image) {
    }

    public static synchronized void XwinSetTitle(NWidget w, String title, boolean visible) {
        Win win = win(w);
        if (win == null)
            return;
        win.title = title;
        if (win.mapped && titled(win))
            SysMenu.sendTaskbarEvent(NWidgetClientMessageEvent.CM_TB_CHANGEFRAMENAME, w.xid);
    }

    public static synchronized void stayOnTop(int xid, boolean b) {
        if (win(xid) != null)
            win(xid).stayOnTop = b;
    }

    public static synchronized void transientWindow(int xid, int parentXid) {
        if (win(xid) != null)
            win(xid).transientFor = parentXid;
    }

    public static synchronized void overrideRedirect(int xid, boolean b) {
        if (win(xid) != null)
            win(xid).overrideRedirect = b;
    }

    /**
     * The window manager's services: the titled top-level windows, their titles, focus.
     */
    public static synchronized int[] getExistingWindows() {
        Vector v = new Vector();
        for (int i = 0; i < stack.size(); i++) {
            Win win = (Win) stack.elementAt(i);
            if (win.mapped && titled(win))
                v.addElement(win);
        }
        int[] xids = new int[v.size()];
        for (int i = 0; i < xids.length; i++)
            xids[i] = ((Win) v.elementAt(i)).widget.xid;
        return xids;
    }

    public static synchronized String getWindowTitle(int xid) {
        Win win = win(xid);
        return win == null ? null : win.title;
    }

    public static synchronized void focusWindow(int xid) {
        Win win = win(xid);
        if (win != null) {
            XwinFront(win.widget, true);
            XwinFocus(win.widget);
        }
    }

    /**
     * Queues a client message to the window, when it is one of this process.
     */
    public static synchronized boolean sendClientMessage(int xid, int event, int sourceXid) {
        Win win = win(xid);
        if (win == null)
            return false;
        send(win.widget, new NWidgetClientMessageEvent(event, sourceXid, 0, 0));
        return true;
    }

    /**
     * Input as the X test extension gives it: a key stroke to the focus window.
     */
    public static synchronized void key(int keyCode, char keyChar, int modifiers) {
        if (focus == null)
            return;
        long when = System.currentTimeMillis();
        send(focus, new NWidgetKeyEvent(KeyEvent.KEY_PRESSED, when, modifiers, keyCode, keyChar));
        if (keyChar != KeyEvent.CHAR_UNDEFINED)
            send(focus, new NWidgetKeyEvent(KeyEvent.KEY_TYPED, when, modifiers,
                                            KeyEvent.VK_UNDEFINED, keyChar));
        send(focus, new NWidgetKeyEvent(KeyEvent.KEY_RELEASED, when, modifiers, keyCode, keyChar));
    }

    /**
     * Key strokes for the characters of text, to the focus window.
     */
    public static void type(String text) {
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            key(c == '\n' ? KeyEvent.VK_ENTER : KeyEvent.getExtendedKeyCodeForChar(c), c, 0);
        }
    }

    /**
     * The deepest mapped window at a root position.
     */
    static NWidget windowAt(int x, int y) {
        Vector level = stack;
        NWidget found = null;
        for (int i = level.size() - 1; i >= 0; i--) {
            Win win = (Win) level.elementAt(i);
            if (win.mapped && x >= win.x && y >= win.y && x < win.x + win.width
                && y < win.y + win.height) {
                found = win.widget;
                x -= win.x;
                y -= win.y;
                level = win.children;
                i = level.size();
            }
        }
        return found;
    }

    /**
     * A mouse event at a root position, to the window there; while a button is held, to the
     * window that took the press, as X grabs the pointer. The pointer moves there. As NAWT's
     * native layer did, a release in the window that took the press, when the pointer did not
     * leave it, is followed by MOUSE_CLICKED with the press's click count. As a click-to-focus
     * window manager does, a press first focuses its managed top-level if the focus is not in it.
     */
    public static synchronized void mouse(int id, int rootX, int rootY, int modifiers,
                                          int clickCount) {
        NWidget at = windowAt(rootX, rootY);
        NWidget w = grab != null ? grab : at;
        stayed &= w == at;
        boolean clicked = id == MouseEvent.MOUSE_RELEASED && grab != null && stayed;
        if (id == MouseEvent.MOUSE_PRESSED) {
            grab = w;
            stayed = true;
            pressCount = clickCount;
            NWidget top = top(w);
            if (top != null && !win(top).overrideRedirect && top(focus) != top)
                XwinFocus(top);
        }
        else if (id == MouseEvent.MOUSE_RELEASED)
            grab = null;
        pointerX = rootX;
        pointerY = rootY;
        if (w == null)
            return;
        java.awt.Point origin = w.getLocationOnScreen();
        long when = System.currentTimeMillis();
        send(w, new NWidgetMouseEvent(id, when, modifiers, rootX - origin.x, rootY - origin.y,
                                      clickCount, false));
        if (clicked)
            send(w, new NWidgetMouseEvent(MouseEvent.MOUSE_CLICKED, when, modifiers,
                                          rootX - origin.x, rootY - origin.y, pressCount, false));
    }

    /**
     * A press and release of the first button at a root position.
     */
    public static void click(int rootX, int rootY, int clickCount) {
        mouse(MouseEvent.MOUSE_PRESSED, rootX, rootY, MouseEvent.BUTTON1_DOWN_MASK, clickCount);
        mouse(MouseEvent.MOUSE_RELEASED, rootX, rootY, 0, clickCount);
    }

    /**
     * What the window shows: its framebuffer with its mapped children drawn over it.
     */
    public static synchronized BufferedImage compose(NWidget w) {
        Win win = win(w);
        BufferedImage img = image(win.width, win.height);
        Graphics g = img.getGraphics();
        g.drawImage(win.fb, 0, 0, null);
        for (int i = 0; i < win.children.size(); i++) {
            Win c = (Win) win.children.elementAt(i);
            if (c.mapped)
                g.drawImage(compose(c.widget), c.x, c.y, null);
        }
        return img;
    }

    public static void savePNG(java.awt.Component c, File file) throws IOException {
        ImageIO.write(compose(((NPeer) NToolkit.getPeer(c)).widget), "png", file);
    }
}
