/*
 * Holds the values that NWidget.dispatchNAWTMouseEvent copies into an AWT MouseEvent: id, time,
 * modifier flags, position, click count and popup trigger. The XMOUSE tag routes it there from
 * execute.
 */
package com.novell.awt.nawt;

class NWidgetMouseEvent extends NWidgetEvent {

    int mouseEventID;
    long when;
    int flags;
    int x;
    int y;
    int clickCount;
    boolean popupTrigger;

    NWidgetMouseEvent(int mouseEventID, long when, int flags, int x, int y, int clickCount, boolean popupTrigger) {
        this.id = NWidgetEvent.XMOUSE;
        this.mouseEventID = mouseEventID;
        this.when = when;
        this.flags = flags;
        this.x = x;
        this.y = y;
        this.clickCount = clickCount;
        this.popupTrigger = popupTrigger;
    }

    public String toString() {
        StringBuffer b =
            new StringBuffer(super.toString());
        b.append(NWidgetEvent.evtString(mouseEventID));
        return b.toString();
    }
}
