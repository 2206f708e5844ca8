package com.novell.awt.nawt;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.Transferable;

/**
 *  An X11 implementation of a clipboard, backed by the
 *  CLIPBOARD selection.
 *
 *  @see X11SelectionHolder
 */
public class X11Clipboard extends java.awt.datatransfer.Clipboard implements X11SelectionHolder
{
    /**
     * While no local contents are set, contents is this selection, so getContents reads whatever
     * the CLIPBOARD selection offers.
     */
    private X11Selection clipboardSelection = new X11Selection("CLIPBOARD");
    /**
     * Construcs an X11Clipboard.
     * @param name  the name of the clipboard.
     */
    public X11Clipboard(String name)
    {
        super(name);
        contents = clipboardSelection;
    }

    synchronized public void setContents(Transferable contents, ClipboardOwner owner)
    {
        /*
         * Clear prior owner
         */
        if (this.owner != null)
        {
            // The previous owner is told first, even when the new claim then fails.
            this.owner.lostOwnership(this, this.contents);
        }
        if (clipboardSelection.getSelectionOwnership(contents, this))
        {
            this.owner = owner;
            this.contents = contents;
        }
        else
        {
            this.owner = null;
            this.contents = clipboardSelection;
            /* If the ownership call returns false, then we failed to set the
             * selection owner.
             */
        }
    }

    synchronized public Transferable getContents(Object requestor)
    {
        return contents;
    }

    /**
     * Drops the local owner and contents, so reads go back to the selection.
     */
    synchronized public void lostSelectionOwnership()
    {
        if (owner != null)
        {
            owner.lostOwnership(this, contents);
            owner = null;
        }
        this.contents = clipboardSelection;
    }

}
