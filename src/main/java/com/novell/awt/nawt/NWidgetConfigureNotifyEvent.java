package com.novell.awt.nawt;

/**
 * A window's size or position changed.
 */
class NWidgetConfigureNotifyEvent extends NWidgetEvent {
    NWidgetConfigureNotifyEvent() {
        // The id is fixed, so every instance is a configure-notify event.
        this.id = NWidgetEvent.XCONFIGURENOTIFY;
    }
}
