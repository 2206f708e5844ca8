/*
 * Wraps a native client message so it can travel through a widget's event queue: an action code,
 * the source X window id and two integer arguments. Its XCLIENTMESSAGE id makes NWidget.execute
 * cast it back to this type and pass it to dispatchNAWTClientMessageEvent.
 */
package com.novell.awt.nawt;

public class NWidgetClientMessageEvent extends NWidgetEvent {

    /**
     * Relevant Client Message Actions:
     */
    public static final int CM_TB_CHANGEFRAMENAME = 1;
    public static final int CM_TB_DESTROYFRAME = 2;
    public static final int CM_TB_FOCUSFRAME = 3;
    public static final int CM_TB_RELEASEFOCUSFRAME = 4;

    int clientMessageEventID;
    int sourceXID;
    int arg1;
    int arg2;

    NWidgetClientMessageEvent(
        int clientMessageEventID,
        int sourceXID,
        int arg1,
        int arg2)
    {
        // The base constructor has already taken the next sequence number; this tag is what routes
        // the event in NWidget.execute.
        this.id = NWidgetEvent.XCLIENTMESSAGE;
        this.clientMessageEventID = clientMessageEventID;
        this.sourceXID = sourceXID;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }

    /**
     * @return int
     */
    public int getEventID() {
        return clientMessageEventID;
    }

    /**
     * @return int
     */
    public int getXID() {
        return sourceXID;
    }

    /**
     * @return int
     */
    public int getArg1() {
        return arg1;
    }

    /**
     * @return int
     */
    public int getArg2() {
        return arg2;
    }

    /**
     * @see com.novell.awt.nawt.NWidgetEvent#toString()
     */
    public String toString() {
        // Extends the base prefix; count 7, action 3, X id 12 and args 0, 0 give "7:
        // XCLIENTMESSAGE:  clientMessageEventID: 3 sourceXID: 12 arg1: 0 arg2: 0".
        StringBuffer b =
        new StringBuffer(super.toString());
        b.append(" clientMessageEventID: ");
        b.append(clientMessageEventID);
        b.append(" sourceXID: ");
        b.append(sourceXID);
        b.append(" arg1: ");
        b.append(arg1);
        b.append(" arg2: ");
        b.append(arg2);
        return b.toString();
    }

}
