package com.novell.awt.nawt;

/**
 * Widget window event
 */
class NWidgetWindowEvent extends NWidgetEvent {

     /**
      * Window Event IDs
      */
     public static final int XMAP = 0;
     /**
      * windowEventID holds one of these values.
      */
     public static final int XUNMAP = 1;
     public static final int XQUITWINDOW = 2;
     public static final int XREPARENTNOTIFY = 3;

     /**
      *  Window event IDs: used to track the state we're in
      */
     int windowEventID;


     NWidgetWindowEvent(int windowEventID)
     {
         this.id = NWidgetEvent.XWINDOW;
         this.windowEventID = windowEventID;
     }

     public String toString()
     {
         StringBuffer b =
             new StringBuffer(super.toString());
         // These ids, 0 to 3, are not AWT ids, so evtString gives text such as "<evt id 2 not
         // found>".
         b.append(NWidgetEvent.evtString(windowEventID));
         return b.toString();
     }

}
