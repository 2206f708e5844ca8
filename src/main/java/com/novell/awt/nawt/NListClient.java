package com.novell.awt.nawt;

/**
 * The component that a list widget shows its items for.
 */
public interface NListClient {
    /**
     * This returns the component widget that the list shows its items for.
     */
    NComponentWidget getNListClientWidget();
}
