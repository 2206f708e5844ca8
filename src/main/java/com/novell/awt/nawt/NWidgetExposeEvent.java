package com.novell.awt.nawt;

/**
 * A window, or part of it, must be drawn again.
 */
class NWidgetExposeEvent extends NWidgetEvent {
    NWidgetExposeEvent() {
        // The id is fixed, so every instance is an expose event.
        this.id = NWidgetEvent.XEXPOSE;
    }
}
