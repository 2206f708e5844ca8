package com.novell.awt.nawt;

/**
 * A widget that scrollbar widgets scroll; they call back with each new value.
 */
public interface NScrollable {
    NComponentWidget getNScrollableWidget();

    /**
     * direction is 1 for a step forward, 2 for a step back and 0 otherwise. val is already
     * clamped.
     */
    void callbackNScrollable(NScrollbarWidget sb, int val, int direction);

    int getNScrollableScrollbarVis();
}
