package com.novell.awt.nawt;

/**
 * An owner of an X selection, told when another client takes the selection from it.
 */
public interface X11SelectionHolder {
    /**
     * After this call the holder no longer owns the selection.
     */
    void lostSelectionOwnership();
}
