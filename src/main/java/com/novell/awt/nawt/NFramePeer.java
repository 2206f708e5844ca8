/*
 * Connects an AWT Frame to an NFrameWidget and forwards the title and private bounds to it. Menu
 * bars, resizing, state and maximized bounds are accepted but do nothing, and the state always
 * reads as NORMAL.
 */
package com.novell.awt.nawt;

import java.awt.Component;
import java.awt.Frame;
import java.awt.MenuBar;
import java.awt.Rectangle;
import java.awt.peer.FramePeer;

/**
 * Peer of a Frame, shown by an NFrameWidget.
 */
public class NFramePeer extends NWindowPeer implements FramePeer {

    NFramePeer(Frame target) {
        super((Component) target);
        // The widget must exist before initPeer, which copies the frame's bounds, font, colours
        // and state onto it.
        widget = new NFrameWidget(this);
        initPeer();
        setTitle(target.getTitle());
    }

    public void setTitle(String title) {
        // A null title is sent as an empty string.
        widget.XwinSetTitle(title == null ? "" : title, widget.isVisible);
    }

    public void setMenuBar(MenuBar mb) {
    }

    public void setResizable(boolean resizeable) {
    }

    public void setState(int state) {
    }

    public int getState() {
        return Frame.NORMAL;
    }

    public void setMaximizedBounds(Rectangle bounds) {
    }

    public void setBoundsPrivate(int x, int y, int width, int height) {
        widget.setBounds(x, y, width, height);
    }

    public Rectangle getBoundsPrivate() {
        return new Rectangle(widget.x, widget.y, widget.width, widget.height);
    }

    public void emulateActivation(boolean activate) {
    }
}
