package com.novell.awt.nawt;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.peer.WindowPeer;

public class NWindowPeer extends NContainerPeer implements WindowPeer {

    NWindowPeer(Component target) {
        // Creates no widget, leaving that to subclasses that build their own.
        super((Container) target);
    }

    NWindowPeer(Window target) {
        super(target);
        // Create the window widget for this peer
        widget = new NWindowWidget(this);
        super.initPeer();
    }


    /**
     * Moves this Window to the top of the stacking order and shows it in
     * front of any other Windows in this VM.
     *
     * @see Window#toFront()
     * @see Window#toBack()
     */
    public void toFront() {
        // toFront and toBack share XwinFront; true raises the window and false lowers it.
        widget.XwinFront(true);
    }

    /**
     * Moves this Window to the bottom of the stacking order and shows it
     * behind any other Windows in this VM.
     *
     * @see Window#toBack()
     * @see Window#toFront()
     */
    public void toBack() {
        widget.XwinFront(false);
    }

    public void updateAlwaysOnTopState() {
    }

    public void updateFocusableWindowState() {
    }

    public void setModalBlocked(Dialog blocker, boolean blocked) {
    }

    public void updateMinimumSize() {
    }

    public void updateIconImages() {
    }

    public void setOpacity(float opacity) {
    }

    public void setOpaque(boolean isOpaque) {
    }

    public void updateWindow() {
    }

    public void repositionSecurityWarning() {
    }
}
