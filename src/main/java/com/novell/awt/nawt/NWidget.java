package com.novell.awt.nawt;

import com.novell.awt.nawt.nlookandfeel.NLookAndFeel;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.MenuComponent;
import java.awt.MenuContainer;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.TextArea;
import java.awt.Toolkit;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.PaintEvent;
import java.awt.peer.ComponentPeer;
import java.util.Vector;

import sun.awt.image.ImageRepresentation;

/**
 * A widget is itself a QueueItem, so the widget thread can run it; each execute() call handles one
 * event from the widget's own queue.
 */
public abstract class NWidget extends QueueItem {

    /**
     * Queue of pending widget events
     */
    QueueItem queue;

    /**
     * X ID of the associated widget
     */
    int xid;

    /**
     * Native X widget parent of this widget
     * If the parent is null, the widget is assumed to be
     * top-level or a frame.
    */
    NWidget parent;

    /**
     * Diagnostic Flags
     */
    private static final boolean TRACE = false;
    private static final boolean TRACE_FOCUS = false;
    private static final boolean TRACE_MOUSE = false;
    private static final boolean TRACE_WINDOW = false;
    private static final boolean TRACE_CONFIG_NOTIFY = false;
    private static final boolean TRACE_CLIENT_MESSAGE = false;

    /**
     * Set of created widgets
     */
    static Vector modalSetList = new Vector();


    /**
     * Flags for widget functions
     */
    public static final int WITHIN_LAYOUT_MANAGER = 1;
    /**
     * Bit flags kept in withinValidate and combined with OR.
     */
    public static final int SET_BOUNDS_CALLED = 2;



    /**
     * Focus variable
     */
    public boolean hasFocus = false;

    /**
     * Enabled Variable
     */
    public boolean isEnabled = true;

    /**
     * Visible Variable
     */
    public  boolean isVisible = true;

    /**
     * Window manager kinds: 0 is default, 1 is Tiny Window Manager (TWM)
     */
    private static final int NATIVEWINDOWMANAGER = 0;
    private static final int TINYWINDOWMANAGER = 1;

    /**
     * Default Background and Foreground Colors
     */
    private Color backgroundColor;
    private Color foregroundColor;

    /**
     * Reference to lookAndFeel
     */
    public static NLookAndFeel lookAndFeel;

    /**
     * Reference to peer
     */
    public NPeer peer;

    /**
     * Font attribute
     */
    public Font font;

    /**
     * Reference to graphics
     */
    public NGraphics g;


    /**
     * Location and Width and height of the widget
     */
    public int x, y;
    public int width, height;
    /**
     * Bit set of WITHIN_LAYOUT_MANAGER and SET_BOUNDS_CALLED; see setBounds.
     */
    public int withinValidate;

    /**
     * These three flags track a press that is dragged out of the widget and released there.
     */
    private boolean receivedPress = false;
    private boolean receivedExit = false;
    private boolean receivedRelease = false;
    private boolean quitDispatching = false;
    /**
     * Keeps the finalizer from being queued more than once.
     */
    private boolean alreadyFinalized = false;
    private QueueItem finalizer;

    NWidget(NPeer np) {
        // The finalizer is built up front so that finalize() only has to queue it; dispose() then
        // runs on the widget thread.
        finalizer = new QueueItem() {
            public boolean execute() {
                dispose();
                return false;
            }
        };
        /**
         * Save peer
         */
        peer = np;

        /**
         * Build a reference to our active LookAndFeel instance
         */
        Toolkit t = Toolkit.getDefaultToolkit();
        // lookAndFeel is static, so each new widget overwrites it. With a default toolkit that is
        // not an NToolkit, it keeps the value an earlier widget left, and the calls below need it
        // to be set.
        if (t instanceof NToolkit) {
            NToolkit nt = (NToolkit) t;
            lookAndFeel = nt.laf;
        }

        /**
         * Set initial colors from the look and feel defaults
         */
        setForeground (lookAndFeel.getDefaultForeground(this));
        setBackground (lookAndFeel.getDefaultBackground(this));

        /**
         * Reserve queue resource
         */
        queue = new QueueItem();
    }

    /**
     * JNI: Widget creation
     */
    native void XwinCreate(
            NWidget parent, // parent widget
            int atom,
            int x, int y, int width, int height,
            boolean support_xshm // Enable support for Xshm (Shared Memory)
    );
    native void XwinSetBounds(int x, int y, int width, int height);
    native void XwinDispose();
    native void XwinSetVisible(boolean b);
    native void XwinShowModal();
    native void XwinFront(boolean focus);
    native void XwinBackground(Color c);
    native void XwinFocus();
    native void XwinSetCursor(int cursor);
    native void XwinQueryPointer(int[] a);
    native void XwinSetIconImage(ImageRepresentation nir);
    native void XwinSetTitle(String title, boolean visible);
    /**
     * Query from native layer: is this widget scheduled to die?
     */
    boolean isDyingWidget() {
        // Becomes true once finalize() has run.
        return quitDispatching;
    }


    /**
     * Determine if this widget has a sub window for it's children to
     * go to (default)
     */
    NWidget getParentSubwindow() {
        // Subclasses may return another widget; winCreate attaches children to whatever this
        // returns.
        return this;
    }

    /**
     * JNI: Widget creation
     * Create window native peer widget.
     *
     * @param target Component - java target of widget
     * @param b Rectangle - standard bounding rectangle for widget
     * @param support_xshm boolean - enable support for Xshm (Shared mem.)
     */

    void winCreate(Component target, Rectangle b, boolean support_xshm) {
        /**
         * Get the widgets parent
         */
        ComponentPeer np = NToolkit.getPeer(target);
        // The search starts at the target's own peer and climbs until a peer is an NComponentPeer.
        // It has no stop at the root, so the target or one of its ancestors must have one.
        Component targetParent = target;
        while (!(np instanceof NComponentPeer)) {
            targetParent = targetParent.getParent();
            np = NToolkit.getPeer(targetParent);
        }
        NComponentPeer parentPeer = (NComponentPeer)np;
        winCreate(parentPeer.widget, b, support_xshm);
    }

    /**
     * JNI: Widget creation
     * Create window native peer widget.
     *
     * @param parent NWidget - parent native widget of widget
     * @param b Rectangle - standard bounding rectangle for widget
     * @param support_xshm boolean - enable support for Xshm (Shared mem.)
     */
    void winCreate(NWidget parent, Rectangle b, boolean support_xshm) {
        // A null parent creates a top-level window. Otherwise the native window goes under the
        // parent's getParentSubwindow(), not under the parent itself.
        XwinCreate(
            parent != null ? parent.getParentSubwindow() : null,
            0x01,
            b.x, b.y, b.width, b.height, support_xshm);

        /**
         * Setup a graphics context for this widget
         */
        g = new NGraphics(this);

        /**
         * Save x,y,width and height values
         */
        x = b.x;
        y = b.y;
        width = b.width;
        height = b.height;

        /**
         * Register the widget in the modal set list
         */
        modalSetList.addElement(this);
    }

    /**
     * Abstract render function;  takes a graphics context
     */
    abstract void render(NGraphics g);

    /**
     * Default render picks a graphics context suited to this widget
     */
    public void render() {
        /**
         * Get graphics object
         */
        if (this instanceof NComponentWidget) {
            // Component widgets draw with their peer's graphics. Menu widgets reuse g from
            // winCreate. Other widgets get a fresh NGraphics, which is also kept in g.
            NComponentPeer peer = (NComponentPeer)(NToolkit.getPeer(((NComponentWidget)this).getTarget()));
            render(peer.getGraphics());
        } else if (this instanceof NMenuComponentWidget) {
            render(g);
        } else {
            render(g = new NGraphics(this));
        }
    }

    /**
     * Keep the given context and render into a copy of it
     */
    public void render(Graphics g) {
        // g must be an NGraphics, or the cast fails. The passed context is kept in this.g, and
        // drawing goes into the copy from ng.copy().
        NGraphics ng = (NGraphics)g;
        this.g = ng;
        render(ng.copy());
    }


    /**
     * Return work area bounds.  This is used to calculate things like
     * scrollbar bounds for the client area of a scrollable
     */
    public Rectangle getWorkArea() {
        // The origin is 0,0, so the area is relative to the widget, not to its parent.
        return new Rectangle(0, 0, width, height);
    }

    /**
     * Handle an event :)
     */
    public void handleEvent(AWTEvent evt) {
        // Only PAINT is handled; every other id is ignored.
        switch (evt.getID()) {
        case PaintEvent.PAINT:
            /**
             * Handle a paint request by re-rendering the widget
             */
            render();
            break;
        default:
        }
    }

    /**
     * Execute function
     */
    public boolean execute() {
        /**
         * dequeue a message from the widget queue
         */
        NWidgetEvent evt = (NWidgetEvent)queue.get();
        // Each call takes exactly one event. Ids other than XEXPOSE..XCLIENTMESSAGE fall through,
        // and the event is dropped.
        switch (evt.id) {
        case NWidgetEvent.XEXPOSE:
            dispatchNAWTExposeEvent((NWidgetExposeEvent)evt);
            break;
        case NWidgetEvent.XMOUSE:
            dispatchNAWTMouseEvent((NWidgetMouseEvent)evt);
            break;
        case NWidgetEvent.XKEY:
            dispatchNAWTKeyEvent((NWidgetKeyEvent)evt);
            break;
        case NWidgetEvent.XCONFIGURENOTIFY:
            dispatchNAWTConfigureNotifyEvent((NWidgetConfigureNotifyEvent)evt);
            break;
        case NWidgetEvent.XFOCUS:
            dispatchNAWTFocusEvent((NWidgetFocusEvent)evt);
            break;
        case NWidgetEvent.XWINDOW:
            dispatchNAWTWindowEvent((NWidgetWindowEvent)evt);
            break;
        case NWidgetEvent.XCLIENTMESSAGE:
            dispatchNAWTClientMessageEvent((NWidgetClientMessageEvent)evt);
            break;
        }
        /**
         * Return false to indicate thread should continue (true signals quit)
         */
        return false;
    }

    /**
     * Get parent frame (Frame class) for target component
     */
    public Container getParentFrame(Component target) {
        // A Dialog ends the search just as a Frame does. The result is null only if target has no
        // parent; otherwise a Frame or Dialog must lie above it, since the loop has no null check.
        Container parent = target.getParent();
        if (parent == null)
           return null;

        while (!(parent instanceof Frame) && !(parent instanceof Dialog)) {
            parent = parent.getParent();
        }
        return parent;
    }

    /**
     * Get parent frame (Frame class) for MenuComponent
     */
    public Container getParentFrame(MenuComponent target) {
        MenuContainer parent = target.getParent();

        // Only a Frame ends the menu walk. The first Component ancestor hands over to the
        // Component version, which also accepts a Dialog.
        while (!(parent instanceof Frame)) {
            if (parent instanceof Component) {
                return getParentFrame((Component)parent);
            } else {
                parent = (((MenuComponent)parent).getParent());
            }
        }
        return (Container)parent;
    }

    /**
     * Return target for mouse event
     */
    public Component getTarget()
    {
        // Valid only for NComponentWidget instances, because of the cast. Without an own target, a
        // scrollbar borrows its scrollable's target, or that list's client target. A list borrows
        // its client's target, and a scroll pane its base window's target.
        Component targ = ((NComponentWidget)this).target;
        if (targ == null) {
            NComponentWidget w = null;
            if (this instanceof NScrollbarWidget)
            {
                w = ((NScrollbarWidget)this).scrollClient.getNScrollableWidget();
                targ = w.target;
                if ((targ == null) && (w instanceof NListWidget))
                    w = ((NListWidget)w).listClient.getNListClientWidget();
            }
            else
            if (this instanceof NListWidget)
            {
                w = ((NListWidget)this).listClient.getNListClientWidget();
            }
            else
            if (this instanceof NScrollPaneWidget)
            {
                w = ((NScrollPaneWidget)this).getScrollPaneBaseWindow();
            }

            if (w != null)
                targ = w.target;
        }

        return targ;
    }

    /**
     * Dispatch Mouse Event to NAWT (X11 -> AWT)
     */
    void dispatchNAWTMouseEvent(NWidgetMouseEvent evt) {

        /**
         * Determine whether the target is enabled
         */
        boolean targetIsEnabled = true;
        // A disabled target sends the press to the outermost ancestor widget instead of to itself.
        if (this instanceof NComponentWidget) {
            Component c = ((NComponentWidget)this).getTarget();
            if (!c.isEnabled()) {
                targetIsEnabled = false;
            }
        }

        /**
         * Update Focus
         */
        if (evt.mouseEventID == MouseEvent.MOUSE_PRESSED) {

            // Each press starts a new press/exit/release sequence.
            receivedPress = true;
            receivedExit = false;
            receivedRelease = false;
            NComponentPeer npx = null;
            // An enabled component that already has focus posts the press straight away and
            // returns. This skips the enter/exit bookkeeping and the post at the end, so the event
            // goes out once.
            if ((this instanceof NComponentWidget) && hasFocus
                && targetIsEnabled) {
                /**
                 * If we are a component and we already have focus, then
                 * the source on this event should be set to the target.
                 */
                Component target = ((NComponentWidget)this).target;
                if (target != null) {
                    npx = (NComponentPeer)(peer);
                    npx.postEvent(new MouseEvent(
                                        target,
                                        evt.mouseEventID,
                                        evt.when,
                                        evt.flags,
                                        evt.x,
                                        evt.y,
                                        evt.clickCount,
                                        evt.popupTrigger));
                }

                return;


            } else {
                Component w;
                if (!targetIsEnabled) {
                    //Parent will request focus
                    w = getTarget();
                    NWidget parent;
                    synchronized (w.getTreeLock()) {
                        // The empty loop body is intended: the loop stops at the ancestor whose
                        // parent is null.
                        for (parent = this.parent;
                                parent != null && parent.parent != null;
                                parent = parent.parent);
                    }
                    if (parent != null && !parent.hasFocus) {
                        parent.requestFocus();
                    }
                } else if ((this instanceof NComponentWidget) && !(this instanceof NFrameWidget)) {

                    /**
                     * For the less specialized component widgets, we grab
                     * the focus from the component.
                     */

                    /**
                     * If widget isn't focus traversable, find the next component
                     * that is and transfer focus
                     */

                    w = getTarget();
                    w.requestFocus();
                    // Focus is requested first; a non-traversable target then passes it on.
                    if (!w.isFocusTraversable()) {
                        w.transferFocus();
                    }
                } else if (this instanceof NMenuPopupWidget) {
                    // A popup uses its choice target and does not request focus.
                    w = ((NMenuPopupWidget)this).choiceTarget;
                } else {
                    w = null;
                }

                /**
                 * Update frame focus
                 * Find the owner frame, then ask it to render focused
                 * (this should dereference to a NFrameWidget)
                 */
                if (!(this instanceof NFrameWidget)) {
                    // When w is null, this must be an NMenuComponentWidget, because of the cast
                    // below.
                    Container frame = null;
                    if (w != null) {
                        frame = getParentFrame(w);
                    } else {
                        frame = getParentFrame(((NMenuComponentWidget)this).target);
                    }
                    NComponentPeer pr = (NComponentPeer)NToolkit.getPeer(frame);

                    // A frame without a peer ends handling here, and nothing is posted for this
                    // press.
                    if (pr == null)
                        return;

                    /**
                     * Dereference our frame so we can do a few things :)
                     */
                    NFrameWidget widget = (NFrameWidget)pr.widget;

                    /**
                     * Render focus only when the frame has just become active
                     */
                    if (widget.setActive(true)) {
                        widget.renderFocus(pr.getGraphics());
                    }

                    /**
                     * A menu bar without a target takes the focus itself
                     */
                    if (w == null && this instanceof NMenuBarWidget) {
                        requestFocus();
                    }
                }
            }
        }

        // Sequence: a press, then an exit, then a release while outside, swallows the next exit.
        // An enter after an exit clears the exit and release flags. A release with no exit before
        // it clears all three.
        if (evt.mouseEventID == MouseEvent.MOUSE_ENTERED) {
            if (receivedExit) {
                receivedRelease = false;
                receivedExit = false;
            }
        } else if (evt.mouseEventID == MouseEvent.MOUSE_EXITED) {
            if (receivedPress && receivedExit && receivedRelease) {
                receivedRelease = false;
                receivedExit = false;
                receivedPress = false;
                return;
            }
            if (receivedPress) {
                receivedExit = true;
            }
        } else if (evt.mouseEventID == MouseEvent.MOUSE_RELEASED) {
            if (receivedExit) {
                receivedRelease = true;
            } else {
                receivedRelease = false;
                receivedExit = false;
                receivedPress = false;
            }
        }

        /**
         * Only send events relative to target on widgets other than menu
         */
        if (this instanceof NMenuComponentWidget)
            return;

        /**
         * Events of widgets without an own target are not forwarded
         * to a TextArea
         */
        Component ownTarget = ((NComponentWidget)this).target;
        Component target = getTarget();

        /**
         * Send events out
         * All user events are sent from this location
         */
        NComponentPeer npx = null;
        // An event is posted only to a target that has a peer. A TextArea reached only through the
        // getTarget() fallback gets nothing.
        if (((ownTarget != null)||!(target instanceof TextArea))
             && (target != null) && ((npx = (NComponentPeer)(NToolkit.getPeer(target))) != null)) {
            npx.postEvent(new MouseEvent(
                                    target,
                                    evt.mouseEventID,
                                    evt.when,
                                    evt.flags,
                                    evt.x,
                                    evt.y,
                                    evt.clickCount,
                                    evt.popupTrigger));
        }
    }

    /**
     * Dispatch key event
     */
    void dispatchNAWTKeyEvent(NWidgetKeyEvent evt) {
        // Menu widgets post no key events.
        if (this instanceof NMenuComponentWidget)
            return;
        /**
         * Send events out
         */
        NComponentPeer npx = null;
        Component target = getTarget();
        if ((target != null) && ((npx = (NComponentPeer)(NToolkit.getPeer(target))) != null)) {
            npx.postEvent(new KeyEvent(
                                       target,
                                       evt.keyEventID,
                                       evt.when,
                                       evt.modifiers,
                                       evt.keyCode,
                                       evt.keySym));
        }
    }

    /**
     * Dispatch focus event
     */
    void dispatchNAWTFocusEvent(NWidgetFocusEvent evt) {
        // hasFocus is updated before the menu check, so menu widgets track focus too.
        if (evt.focusEventID == FocusEvent.FOCUS_LOST) {
            hasFocus = false;
        } else if (evt.focusEventID == FocusEvent.FOCUS_GAINED) {
            hasFocus = true;
        }

        if (this instanceof NMenuComponentWidget)
            return;

        /**
         * Send events out
         */
        NComponentPeer npx = null;
        Component target = getTarget();
         if (((target != null))
            && ((npx = (NComponentPeer)(NToolkit.getPeer(target))) != null)) {
            npx.postEvent(new FocusEvent( target, evt.focusEventID));
         }
    }

    /**
     * Virtual method for expose event handler
     */
    void dispatchNAWTExposeEvent(NWidgetExposeEvent evt) {
    }

    /**
     * Virtual method for configure notify event handler
     */
    void dispatchNAWTConfigureNotifyEvent(NWidgetConfigureNotifyEvent evt) {
    }

    /**
     * Virtual method for window event handler
     */
    void dispatchNAWTWindowEvent(NWidgetWindowEvent evt) {
    }

    /**
     * Virtual method for client message event handler
     */
    void dispatchNAWTClientMessageEvent(NWidgetClientMessageEvent evt) {
    }

    /**
     * Enable the widget's visibility
     */
    public void setVisible(boolean b) {
        // The flag is set even though the native call follows; nothing here checks that call.
        isVisible = b;
        XwinSetVisible(b);
    }

    /**
     * Enable or disable the widget
     */
    public void setEnabled(boolean b) {
        /**
         * There wasn't anything to do, so get the heck out
         */
        if (isEnabled == b)
            return;

        /**
         * Set ourselves enabled, drop focus when disabled, and re-render
         */
        isEnabled = b;
        if (!isEnabled) {
            hasFocus = false;
        }
        // peer must be an NComponentPeer.
        render(((NComponentPeer)peer).getGraphics());
    }

    /**
     * Request Focus
     */
    public void requestFocus() {
        XwinFocus();
    }

    /**
     * Destroy the native window and drop it from the modal set list.
     */

    void XwinDisposeWindow() {
        // The native window goes first; the widget then leaves the list.
        XwinDispose();
        modalSetList.removeElement(this);
    }

    /**
     * Destroy the peer.
     */
    void dispose() {
        XwinDisposeWindow();
    }


    /**
     * If this object is eligible for garbage collection, its disposal
     * is queued on the widget thread.
     */
    protected void finalize() {
        // This runs on the finalizer thread. quitDispatching is set on every call, while disposal
        // is queued once, to the widget thread.
        quitDispatching = true;
        if (!alreadyFinalized) {
            NToolkit.pushWidget(finalizer);
            alreadyFinalized = true;
        }
    }

    /**
     * toString() definition
     */
    public String toString() {
        return toStr();
    }

    public String toStr() {
        return super.toString();
    }

    /**
     * Return screen-relative widget location
     */
    public Point getLocationOnScreen() {
        // Adds each ancestor's x,y until the parent is null. Example: (5,7) inside (10,20) inside
        // a top-level at (100,50) gives (115,77).
        int cx = x;
        int cy = y;

        NWidget p = parent;
        while (p != null) {
            cx += p.x;
            cy += p.y;
            p = p.parent;
        }

        return new Point(cx, cy);
    }

    /**
     * Set font for this widget
     */
    void setFont(Font f) {
        // Nothing happens when f equals the current font. Otherwise g must exist, so winCreate
        // must already have run.
        if ((font == null) || !font.equals(f)) {
            font = f;
            if (this instanceof NComponentWidget) {
                ((NComponentWidget)this).fm = NFontMetrics.getFontMetrics(f);
            }
            g.setFont(f);
        }
    }

    /**
     * Set Bounds
     */
    public void setBounds(int newx, int newy, int neww, int newh) {
        // The fields are updated even during a layout pass.
        if ((newx != x) || (newy != y) || (neww != width) || (newh != height)) {
            x = newx;
            y = newy;
            width = neww;
            height = newh;
        }

        // During a layout pass the native call is put off, and only the SET_BOUNDS_CALLED bit
        // records it. Outside a pass, the native call is made even when the bounds did not change.
        if ((withinValidate & WITHIN_LAYOUT_MANAGER)
                == WITHIN_LAYOUT_MANAGER) {
            withinValidate |= SET_BOUNDS_CALLED;
            return;
        }

        XwinSetBounds(x, y, width, height);
    }


    /**
     * Set colors
     */
    public void setBackground(Color c) {
        // Only stored; the native background is not touched here.
        backgroundColor = c;
    }
    public void setForeground(Color c) {
        foregroundColor = c;
    }

    /**
     * Get color
     */
    public Color getBackground() {
        return backgroundColor;
    }
    public Color getForeground() {
        return foregroundColor;
    }

    public boolean isFocusTraversable() {
        return true;
    }

    public String strRect(Rectangle bounds)
    {
        // A null rectangle gives "[null]"; Rectangle(1,2,3,4) gives "[1,2,3,4]".
        if ( bounds == null )
            return "[null]";
        return "["+bounds.x+","+bounds.y
                        +","+bounds.width+","+bounds.height+"]";
    }

}
