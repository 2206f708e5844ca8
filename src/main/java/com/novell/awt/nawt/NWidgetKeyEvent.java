/*
 * Carries a key event's AWT id, time, modifiers, key code and character from the native side. Its
 * XKEY tag makes NWidget.execute hand it to dispatchNAWTKeyEvent, which builds an AWT KeyEvent
 * from these fields.
 */
package com.novell.awt.nawt;

/**
 * Widget Key Event
 */
class NWidgetKeyEvent extends NWidgetEvent
{
    int keyEventID;
    int modifiers;
    int keyCode;
    long when;
    char keySym;

    NWidgetKeyEvent(int keyEventID, long when, int modifiers, int keyCode, char keySym)
    {
        this.id = NWidgetEvent.XKEY;
        this.keyEventID = keyEventID;
        this.when = when;
        this.modifiers = modifiers;
        this.keyCode = keyCode;
        this.keySym = keySym;
    }

    public String toString()
    {
        StringBuffer b =
            new StringBuffer(super.toString());
        b.append(NWidgetEvent.evtString(keyEventID));
        b.append(": ");
        b.append(keyCode);
        b.append(",'");
        b.append(keySym);
        b.append("'");
        return b.toString();
    }
}
