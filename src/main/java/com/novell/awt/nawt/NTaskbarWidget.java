/*
 * Keeps the taskbar's buttons in step with the window manager. The constructor creates a 1 by 1
 * window with no parent. Each client message is replayed on the AWT event thread, where the
 * frame's xid from the message selects the button to rename, create, remove, press or release.
 */
package com.novell.awt.nawt;

import com.novell.awt.nawt.taskbar.SysMenu;
import com.novell.awt.nawt.taskbar.Taskbar;
import com.novell.awt.nawt.taskbar.TaskbarButton;

import java.awt.EventQueue;
import java.awt.Rectangle;

/**
 * The taskbar's own (unmapped) X window. It registers its xid as the taskbar's widget ID and
 * turns the window manager's CM_TB_* client messages into changes of the taskbar's buttons.
 */
public class NTaskbarWidget extends NWidget {
    Taskbar taskbar;

    public NTaskbarWidget(Taskbar taskbar) {
        // No peer, because this widget serves no AWT component.
        super(null);
        this.taskbar = taskbar;
        winCreate((NWidget) null, new Rectangle(0, 0, 1, 1), false);
        SysMenu.setTaskbarWidgetID(xid);
    }

    /**
     * Rendering draws nothing for this window.
     */
    void render(NGraphics g) {
    }

    void dispatchNAWTClientMessageEvent(final NWidgetClientMessageEvent evt) {
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                int xid = evt.getXID();
                TaskbarButton b = taskbar.findButton(xid);
                switch (evt.getEventID()) {
                case NWidgetClientMessageEvent.CM_TB_CHANGEFRAMENAME:
                    String title = SysMenu.getWindowTitle(xid);
                    // A name change for an unknown xid is how a new frame gets its button,
                    // labelled with the window title.
                    if (b != null) {
                        b.setLabel(title);
                    }
                    else {
                        b = new TaskbarButton(title);
                        b.setXID(xid);
                        taskbar.addButton(b);
                    }
                    break;
                case NWidgetClientMessageEvent.CM_TB_DESTROYFRAME:
                    // Messages for an xid with no button are ignored, apart from a name change.
                    if (b != null)
                        taskbar.removeButton(b);
                    break;
                case NWidgetClientMessageEvent.CM_TB_FOCUSFRAME:
                    if (b != null)
                        taskbar.replaceCurrentPressed(b);
                    break;
                case NWidgetClientMessageEvent.CM_TB_RELEASEFOCUSFRAME:
                    if (b != null)
                        b.release();
                    break;
                }
            }
        });
    }
}
