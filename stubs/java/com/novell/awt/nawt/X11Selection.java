/*
 * STAND-IN: the X server's selections (CLIPBOARD, PRIMARY...). Each named selection has one owner
 * and the contents it offers, kept in this process.
 */
package com.novell.awt.nawt;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.util.Hashtable;

/**
 * A named X selection: as a Transferable it reads whatever the selection's current owner offers.
 */
public class X11Selection implements Transferable {
    /** selection name to its owner */
    static Hashtable owners = new Hashtable();
    /** selection name to the contents its owner offers */
    static Hashtable offered = new Hashtable();

    String name;

    public X11Selection(String name) {
        this.name = name;
    }

    /**
     * Makes holder the selection's owner, offering contents; the owner it replaces is told.
     */
    public boolean getSelectionOwnership(Transferable contents, X11SelectionHolder holder) {
        // Owners here live in this JVM only, unlike an X selection, which all clients of the
        // display share.
        X11SelectionHolder old;
        synchronized (owners) {
            old = (X11SelectionHolder) owners.get(name);
            owners.put(name, holder);
            offered.put(name, contents);
        }
        if (old != null && old != holder)
            old.lostSelectionOwnership();
        return true;
    }

    Transferable contents() {
        return (Transferable) offered.get(name);
    }

    public DataFlavor[] getTransferDataFlavors() {
        Transferable t = contents();
        return t == null ? new DataFlavor[0] : t.getTransferDataFlavors();
    }

    public boolean isDataFlavorSupported(DataFlavor flavor) {
        Transferable t = contents();
        return t != null && t.isDataFlavorSupported(flavor);
    }

    public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException {
        Transferable t = contents();
        if (t == null)
            throw new UnsupportedFlavorException(flavor);
        return t.getTransferData(flavor);
    }
}
