/*
 * Carries a focus gained or lost id from the native side, with a detail code and a temporary flag;
 * its XFOCUS tag makes NWidget.execute pass it to dispatchNAWTFocusEvent.
 */
package com.novell.awt.nawt;

class NWidgetFocusEvent extends NWidgetEvent {

    int focusEventID;
    int detail;
    boolean temp;

    NWidgetFocusEvent(int focusEventID, int detail, boolean temp) {
        this.id = NWidgetEvent.XFOCUS;
        this.focusEventID = focusEventID;
        this.detail = detail;
        this.temp = temp;
    }

    public String toString() {
        StringBuffer b =
            new StringBuffer(super.toString());
        b.append(NWidgetEvent.evtString(focusEventID));
        b.append(": detail=");
        b.append(detail);
        return b.toString();
    }
}
