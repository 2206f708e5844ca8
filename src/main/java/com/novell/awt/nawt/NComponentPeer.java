/*
 * Bridges an AWT component to its NAWT widget. Most ComponentPeer calls go straight to the widget
 * field inherited from NPeer, and widget events come back through postEvent, which queues them for
 * the component. initPeer can only run after a subclass has assigned widget, because it copies the
 * target's current state onto it. Buffering, reparenting, shaping and obscurity checks are
 * reported as unsupported or do nothing.
 */
package com.novell.awt.nawt;

import java.awt.AWTEvent;
import java.awt.BufferCapabilities;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.FocusEvent;
import java.awt.event.PaintEvent;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.VolatileImage;
import java.awt.peer.ComponentPeer;
import java.awt.peer.ContainerPeer;
import java.awt.peer.KeyboardFocusManagerPeer;

import sun.awt.KeyboardFocusManagerPeerProvider;

/**
 * Peer of a heavyweight component. AWT's calls are handed to the widget, and events from the
 * widget are delivered to the component on the AWT event thread.
 */
public class NComponentPeer extends NPeer implements ComponentPeer {

    /**
     * Stores only the target; widget stays null until a subclass constructor assigns one.
     */
    NComponentPeer(Component target) {
        this.target = target;
    }

    /**
     * Applies the target's bounds, font, colours, enabled and visible state to the widget.
     */
    void initPeer() {
        Rectangle b = target.getBounds();
        widget.setBounds(b.x, b.y, b.width, b.height);
        // Goes through setFont, so a null font leaves the widget's own font untouched.
        setFont(target.getFont());
        // A null colour, one that neither the target nor any ancestor sets, leaves the widget's
        // colour as it is.
        if (target.getForeground() != null)
            widget.setForeground(target.getForeground());
        if (target.getBackground() != null)
            widget.setBackground(target.getBackground());
        widget.setEnabled(target.isEnabled());
        widget.setVisible(target.isVisible());
    }

    /**
     * Delivers the event on the AWT event thread; AWT then hands it back to handleEvent. AWT's
     * focus manager tells the JVM's own toolkit of a new focus owner, which that toolkit takes to
     * be one of its windows; an NAWT component is taken back from it.
     */
    public void postEvent(final AWTEvent e) {
        // Runs on the AWT event thread, so listeners see the event there, in queue order with
        // other AWT events.
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                target.dispatchEvent(e);
                if (e instanceof FocusEvent) {
                    KeyboardFocusManagerPeer kfm = ((KeyboardFocusManagerPeerProvider)
                        Toolkit.getDefaultToolkit()).getKeyboardFocusManagerPeer();
                    Component owner = kfm.getCurrentFocusOwner();
                    // Only a focus owner whose peer is an NAWT peer is cleared; components of the
                    // JVM's own toolkit keep their focus.
                    if (owner != null && NToolkit.getPeer(owner) instanceof NPeer)
                        kfm.setCurrentFocusOwner(null);
                }
            }
        });
    }

    public boolean isObscured() {
        return false;
    }

    public boolean canDetermineObscurity() {
        return false;
    }

    public void setVisible(boolean b) {
        widget.setVisible(b);
    }

    public void setEnabled(boolean b) {
        widget.setEnabled(b);
    }

    public void paint(Graphics g) {
        // The Graphics argument is ignored; the widget redraws itself through its own window.
        widget.render();
    }

    public void print(Graphics g) {
    }

    public void setBounds(int x, int y, int width, int height, int op) {
        widget.setBounds(x, y, width, height);
    }

    public void handleEvent(AWTEvent e) {
        widget.handleEvent(e);
    }

    public void coalescePaintEvent(PaintEvent e) {
    }

    public Point getLocationOnScreen() {
        return widget.getLocationOnScreen();
    }

    public Dimension getPreferredSize() {
        // The preferred size is the widget's current size, so a widget at 320 by 200 prefers 320
        // by 200 and layout keeps the bounds it already has.
        return getMinimumSize();
    }

    public Dimension getMinimumSize() {
        return new Dimension(widget.width, widget.height);
    }

    public ColorModel getColorModel() {
        return ColorModel.getRGBdefault();
    }

    public Graphics getGraphics() {
        // Each call makes a fresh NGraphics on the widget, started with the widget's foreground
        // colour and, when one is set, its font.
        NGraphics g = new NGraphics(widget);
        g.setColor(widget.getForeground());
        if (widget.font != null)
            g.setFont(widget.font);
        return g;
    }

    public FontMetrics getFontMetrics(Font font) {
        return NFontMetrics.getFontMetrics(font);
    }

    public void dispose() {
        widget.dispose();
    }

    public void setForeground(Color c) {
        widget.setForeground(c);
    }

    public void setBackground(Color c) {
        widget.setBackground(c);
    }

    public void setFont(Font f) {
        if (f != null)
            widget.setFont(f);
    }

    public void updateCursorImmediately() {
    }

    public boolean requestFocus(Component lightweightChild, boolean temporary,
                                boolean focusedWindowChangeAllowed, long time,
                                FocusEvent.Cause cause) {
        widget.requestFocus();
        // Reports success as soon as the widget is asked, without waiting for a focus event.
        return true;
    }

    public boolean isFocusable() {
        return true;
    }

    public Image createImage(int width, int height) {
        // Off-screen images are plain RGB buffers with no alpha channel.
        return new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
    }

    public VolatileImage createVolatileImage(int width, int height) {
        return null;
    }

    public GraphicsConfiguration getGraphicsConfiguration() {
        // Every NComponentPeer reports the default configuration of the local default screen
        // device.
        return GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice()
            .getDefaultConfiguration();
    }

    public boolean handlesWheelScrolling() {
        return false;
    }

    public void createBuffers(int numBuffers, BufferCapabilities caps) {
    }

    public Image getBackBuffer() {
        return null;
    }

    public void flip(int x1, int y1, int x2, int y2, BufferCapabilities.FlipContents flipAction) {
    }

    public void destroyBuffers() {
    }

    public void reparent(ContainerPeer newContainer) {
    }

    public boolean isReparentSupported() {
        return false;
    }

    public void layout() {
    }

    public void applyShape(sun.java2d.pipe.Region shape) {
    }

    public void setZOrder(ComponentPeer above) {
    }

    public boolean updateGraphicsData(GraphicsConfiguration gc) {
        return false;
    }
}
