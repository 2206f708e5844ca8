package com.novell.awt.nawt;

import com.novell.awt.nawt.taskbar.SysMenu;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.FocusEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.peer.ComponentPeer;
import java.awt.peer.LightweightPeer;

/**
 * Widget for a top-level window. It tracks whether the window is active, which menu bar or popup
 * holds focus, and which component was under the pointer while the window was inactive, so that
 * enter, exit and move events can be synthesized when the window becomes active again.
 */
public class NWindowWidget extends NContainerWidget
{
	private final static boolean TRACE_FOCUS = false;

	public  boolean                active;

    /**
     * Either the MenuBar has the focus or a popup Menu
     * */
    
    public  NMenuPopupWidget       childHasFocus;
    /**
     * Cleared once the first child has been given focus, so initial focus is handed out only once
     * per widget.
     */
    boolean                        neverHadFocus = true;
    Component       lastMouseOver;/* Used for NWindowWidget.setActive() only */

    NWindowWidget(NWindowPeer peer)
    {
        super(peer);
        isVisible = false;
        initWidget(peer);
    }

    void initWidget(NWindowPeer peer)
    {
    	// Every window except a frame that is not a dialog is registered as transient for its
    	// parent.
    	if (!(this instanceof NFrameWidget) || (this instanceof NDialogWidget))  /* Frames not allowed to be transient */
            NWindowManager.setTransientWindow(this, parent);
    }

    public void setBounds(int x, int y, int width, int height)
    {
        super.setBounds(x, y, width, height);
        // The parent widget, when present, is given the same bounds as this window.
        if (parent != null)
        	parent.setBounds(x, y, width, height);
    }

    void render(NGraphics g)
    {
        lookAndFeel.window.render(g,getBackground(),width, height);
    }

    /**
     * Returns the deepest visible component containing the point, which is given relative to
     * container. The first match in child order wins. Falls back to container itself, or null if
     * the point lies outside it. Example: a child at (10,20) and a point at (15,25) recurse into
     * the child with (5,5).
     */
    Component getMouseTarget(Container container, int mx, int my)
    {
        Component child;
        Component inner;
        Component[] components = container.getComponents();

        for (int i=0; i < components.length; i++)
        {
            if ((child = container.getComponent(i)) != null && 
                child.contains(mx-child.getLocation().x, my-child.getLocation().y) && child.isVisible())
            {
                if (child instanceof Container)
                {
                    inner = getMouseTarget((Container)child, mx-
                       child.getLocation().x, my-child.getLocation().y);
                    if (inner != null)
                        child = inner;
                }
                return child;
            }
        }
        if (container.contains(mx, my))
            return container;
        else 
            return null;
    }

    /**
     * Climbs from a lightweight component to its first heavyweight ancestor, adding each offset,
     * and queues the event on that ancestor's widget. Example: a lightweight at (5,5) with x=2
     * gives x=7 on the ancestor. Nothing is sent if the climb ends at an invisible component or at
     * one without a peer.
     */
    void dispatchSpecialMouseEvent(Component comp, int id, int x, int y)
    {
        NWidget clickedWidget;
        NWidgetMouseEvent newEvent;

        while(comp != null && comp.isVisible() &&
              (NToolkit.getPeer(comp) instanceof LightweightPeer))
        {
            x += comp.getLocation().x;
            y += comp.getLocation().y;
            comp = comp.getParent();
        }

        if (comp != null && comp.isVisible() && NToolkit.getPeer(comp) != null)
        {
            /* Find the widget that is directly under the mouse,
               and has this window as one of its ancestors. Pass
               it the event. */
            clickedWidget = ((NComponentPeer)NToolkit.getPeer(comp)).widget;
            clickedWidget.queue.append(new NWidgetMouseEvent(
                id, System.currentTimeMillis(), 0, x, y, 0,
                false));
            NToolkit.pushWidget(clickedWidget);
        }
    }

    /**
     * Returns false when the state is unchanged. Activating replays pointer movement that happened
     * while inactive as enter, exit and move events. Deactivating only records the component under
     * the pointer.
     */
    public boolean setActive(boolean b)
    {
        Container c;
        int       rx, ry, x, y;
        int[]     dest;
        Component comp;

        if (active == b)
            return false;

        active = b; 

        // -1 marks a missing pointer position. For a window at a non-negative location, an
        // unfilled result fails the check below.
        dest = new int[2];
        dest[0] = -1;
        dest[1] = -1;

        XwinQueryPointer(dest);

        /* Handle mouse enter/exit events */
        comp = getTarget();
        if (comp instanceof Container)
        {
             c = (Container)comp;

             // The tree lock keeps the component tree and locations stable during the walk.
             synchronized (c.getTreeLock())
             {
                 /* Pointer position relative to the window */
                 rx = dest[0] - c.getLocation().x;
                 ry = dest[1] - c.getLocation().y;

                 if (rx > -1 && ry > -1)
                 {
                     /* Find out which component in this window
                        is under the current mouse position. */
                     comp = getMouseTarget(c, rx, ry);

                     if (active)
                     {

                         /* Pointer position relative to the
                            component under the mouse */
                         if (comp != null)
                         {
                             // getLocationOnScreen throws when the component is not showing, so
                             // 0,0 is used instead.
                             if(comp.isShowing() == true)
                             {
                                 x = dest[0] - comp.getLocationOnScreen().x;
                                 y = dest[1] - comp.getLocationOnScreen().y;
                             }
                             else
                                 x = y = 0;                   
                         }
                         else
                         {
                             x = rx;
                             y = ry;
                         }

                         /* The mouse moved from lastMouseOver to comp
                            while the window was inactive. */
                         if(lastMouseOver != null && comp != null)
                         {
                             ComponentPeer cp = NToolkit.getPeer(lastMouseOver);
                             ComponentPeer cp2 = NToolkit.getPeer(comp);
                             if(lastMouseOver != comp)
                             {
                                 // There are four cases by peer kind. Heavyweight to heavyweight:
                                 // exit the old component, then enter and move on the new one.
                                 // Lightweight to lightweight: move only.
                                 if (!(cp instanceof LightweightPeer)&&
                                     !(cp2 instanceof LightweightPeer)) /* neither are lightweight peers */
                                 {
                                     /* If component that last recieved a mouse
                                        event is still showing, send MOUSE_EXITED
                                        to it. (MouseEnterExited handling) */
                                     if (lastMouseOver.isVisible())
                                     {
                                         dispatchSpecialMouseEvent(lastMouseOver, MouseEvent.MOUSE_EXITED, 0, 0);
                                     }
                                     dispatchSpecialMouseEvent(comp, MouseEvent.MOUSE_ENTERED, 
                                         x, y);
                                     dispatchSpecialMouseEvent(comp, MouseEvent.MOUSE_MOVED, 
                                         x, y);
                                 }
                                 else if ((cp instanceof LightweightPeer) && (cp2 instanceof LightweightPeer)) /* both are lightweight peers */
                                 {
                                     /* don't send a MOUSE_EXITED, send it a MOUSE_MOVED only */
                                     dispatchSpecialMouseEvent(comp, MouseEvent.MOUSE_MOVED, x, y);
                                 }
                                 else if ((cp instanceof LightweightPeer) && (!(cp2 instanceof LightweightPeer)))/* cp is a lightweight peer, cp2 is not lightweight */
                                 {
                                     // Lightweight to heavyweight: exit the old component, and
                                     // enter the new one unless the old one is its ancestor.
                                     if (lastMouseOver.isVisible())
                                         dispatchSpecialMouseEvent(lastMouseOver, MouseEvent.MOUSE_EXITED, 0, 0);
                                     /* Is lastMouseOver an ancestor of comp ? */
                                     Component tmpComp = comp.getParent();
                                     while ((tmpComp != null) && (tmpComp != lastMouseOver))
                                         tmpComp = tmpComp.getParent();
                                     if (tmpComp == null)
                                         dispatchSpecialMouseEvent(comp, MouseEvent.MOUSE_ENTERED, 
                                             x, y);
                                         // Only the ENTERED call above depends on the ancestor
                                         // test. MOVED is sent either way.
                                         dispatchSpecialMouseEvent(comp, MouseEvent.MOUSE_MOVED, 
                                             x, y);
                                 }
                                 else if (!(cp instanceof LightweightPeer) && (cp2 instanceof LightweightPeer)) /* cp is not a lightweight peer, cp2 is lightweight */
                                 {
                                     /* send mouse exit to pre and mouse move to current */
                                     if (lastMouseOver.isVisible())
                                         dispatchSpecialMouseEvent(lastMouseOver, MouseEvent.MOUSE_EXITED, 0, 0);
                                     // Heavyweight to lightweight: exit the old component, then
                                     // move only.
                                     dispatchSpecialMouseEvent(comp, MouseEvent.MOUSE_MOVED, 
                                         x, y);
                                 }
                             }
                         }
                         /* comp is going to be the first 
                            component in this window to 
                            receive the next mouse event */
                         else if (lastMouseOver == null && comp != null)
                         {
                             // No ENTERED here. The first component only gets a move.
                             dispatchSpecialMouseEvent(comp, MouseEvent.MOUSE_MOVED, x, y);
                         }
                         else if (comp == null && lastMouseOver != null)
                         {
                             // Pointer over no component: a lightweight previous target gets a
                             // move, a heavyweight one gets an exit.
                             if (NToolkit.getPeer(lastMouseOver) instanceof LightweightPeer)
                             {
                                if (lastMouseOver.isVisible())
                                   dispatchSpecialMouseEvent(lastMouseOver, MouseEvent.MOUSE_MOVED, x, y);
                             }
                             else 
                                dispatchSpecialMouseEvent(lastMouseOver, MouseEvent.MOUSE_EXITED, 0, 0);
                         }
                     }
                     else
                         /* Keep track of which component will be the
                            first component in the window to receive 
                            the next mouse event, when this window
                            becomes active. */
                         lastMouseOver = comp;
                 }
             }
        }

        if (active)
            XwinFront(true);

        return true;
    }

    public void requestFocus()
    {
        /* Activate the window before requesting the focus */
        setActive(true);
        super.requestFocus();
    }

    /**
     * Focus changes drive window activation and the taskbar. Events with detail 5 on gain, or
     * detail 2 on loss, skip this handling but still reach the superclass at the end.
     */
    void dispatchNAWTFocusEvent(NWidgetFocusEvent e)
    {
        switch(e.focusEventID)
        {
            case FocusEvent.FOCUS_GAINED:
                if (e.detail == 5)
                    break;
                SysMenu.sendTaskbarEvent(NWidgetClientMessageEvent.CM_TB_FOCUSFRAME, xid);
                setActive(true);
                ((NWindowPeer)peer).postEvent(new WindowEvent((Window)target,
                    WindowEvent.WINDOW_ACTIVATED));
                ((NWindowPeer)peer).postEvent(new FocusEvent(target, FocusEvent.FOCUS_GAINED, false));
                // Initial focus goes to the first child if it is traversable, otherwise to
                // whatever follows it in traversal order. This happens only when no component,
                // menu bar or popup already holds focus.
                // On Java 17 the window that took the focus is its own focus owner.
                Component owner = ((Window)target).getFocusOwner();
                if ((owner == null || owner == target) &&
                    childHasFocus == null && neverHadFocus
                    && ((Container)target).getComponentCount() != 0)
                {
                    /* Give the first component the focus, or pass it
                       on to the next focus traversable component. */
                    Component focusFor = ((Container)target).getComponent(0);
                    if (focusFor.isFocusTraversable())
                        focusFor.requestFocus();
                    else
                    {
                        focusFor.transferFocus(); 
                    }
                    neverHadFocus = false;
                }
                break;
            case FocusEvent.FOCUS_LOST:
                if (e.detail == 2)
                    break;
                // While a menu bar or popup holds focus, losing focus does not deactivate the
                // window.
                if (childHasFocus == null)
                {
                    SysMenu.sendTaskbarEvent(NWidgetClientMessageEvent.CM_TB_RELEASEFOCUSFRAME, xid);
                    setActive(false);
                    ((NWindowPeer)peer).postEvent(new WindowEvent((Window)target,
                        WindowEvent.WINDOW_DEACTIVATED));
                    ((NWindowPeer) peer).postEvent(new FocusEvent(target, FocusEvent.FOCUS_LOST, true));
                }
                break;
        } 
        super.dispatchNAWTFocusEvent(e);
    }

}
