/*
 * STAND-IN: the renderer. An NGraphics draws into the framebuffer that XServer keeps for the
 * widget's window, following the window when a resize replaces its framebuffer.
 */
package com.novell.awt.nawt;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;
import java.text.AttributedCharacterIterator;

/**
 * A graphics context that draws into a widget's framebuffer.
 */
public class NGraphics extends Graphics {
    NWidget widget;
    BufferedImage image;
    Graphics2D g;

    public NGraphics(NWidget widget) {
        this.widget = widget;
        image = XServer.framebuffer(widget);
        if (image == null)
            image = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB);
        g = image.createGraphics();
        g.setColor(widget.getForeground());
        g.setBackground(widget.getBackground());
        if (widget.font != null)
            g.setFont(widget.font);
    }

    NGraphics(NGraphics from) {
        widget = from.widget;
        image = from.image;
        g = (Graphics2D) from.g().create();
    }

    /**
     * The context, moved to the window's current framebuffer with its state kept.
     */
    Graphics2D g() {
        BufferedImage now = XServer.framebuffer(widget);
        if (now != null && now != image) {
            Graphics2D n = now.createGraphics();
            n.setColor(g.getColor());
            n.setBackground(g.getBackground());
            n.setFont(g.getFont());
            n.setTransform(g.getTransform());
            n.setClip(g.getClip());
            g.dispose();
            g = n;
            image = now;
        }
        return g;
    }

    public NGraphics copy() {
        return new NGraphics(this);
    }

    public Graphics create() {
        return copy();
    }

    public void translate(int x, int y) {
        g().translate(x, y);
    }

    public Color getColor() {
        return g().getColor();
    }

    public void setColor(Color c) {
        g().setColor(c);
    }

    public void setPaintMode() {
        g().setPaintMode();
    }

    public void setXORMode(Color c) {
        g().setXORMode(c);
    }

    public Font getFont() {
        return g().getFont();
    }

    public void setFont(Font font) {
        g().setFont(font);
    }

    public FontMetrics getFontMetrics(Font f) {
        return NFontMetrics.getFontMetrics(f);
    }

    public Rectangle getClipBounds() {
        return g().getClipBounds();
    }

    public void clipRect(int x, int y, int width, int height) {
        g().clipRect(x, y, width, height);
    }

    public void setClip(int x, int y, int width, int height) {
        g().setClip(x, y, width, height);
    }

    public Shape getClip() {
        return g().getClip();
    }

    public void setClip(Shape clip) {
        g().setClip(clip);
    }

    public void copyArea(int x, int y, int width, int height, int dx, int dy) {
        g().copyArea(x, y, width, height, dx, dy);
    }

    public void drawLine(int x1, int y1, int x2, int y2) {
        g().drawLine(x1, y1, x2, y2);
    }

    public void fillRect(int x, int y, int width, int height) {
        g().fillRect(x, y, width, height);
    }

    public void clearRect(int x, int y, int width, int height) {
        g().clearRect(x, y, width, height);
    }

    public void drawRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
        g().drawRoundRect(x, y, width, height, arcWidth, arcHeight);
    }

    public void fillRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
        g().fillRoundRect(x, y, width, height, arcWidth, arcHeight);
    }

    public void drawOval(int x, int y, int width, int height) {
        g().drawOval(x, y, width, height);
    }

    public void fillOval(int x, int y, int width, int height) {
        g().fillOval(x, y, width, height);
    }

    public void drawArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
        g().drawArc(x, y, width, height, startAngle, arcAngle);
    }

    public void fillArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
        g().fillArc(x, y, width, height, startAngle, arcAngle);
    }

    public void drawPolyline(int[] xPoints, int[] yPoints, int nPoints) {
        g().drawPolyline(xPoints, yPoints, nPoints);
    }

    public void drawPolygon(int[] xPoints, int[] yPoints, int nPoints) {
        g().drawPolygon(xPoints, yPoints, nPoints);
    }

    public void fillPolygon(int[] xPoints, int[] yPoints, int nPoints) {
        g().fillPolygon(xPoints, yPoints, nPoints);
    }

    public void drawString(String str, int x, int y) {
        g().drawString(str, x, y);
    }

    public void drawString(AttributedCharacterIterator iterator, int x, int y) {
        g().drawString(iterator, x, y);
    }

    public boolean drawImage(Image img, int x, int y, ImageObserver observer) {
        return g().drawImage(img, x, y, observer);
    }

    public boolean drawImage(Image img, int x, int y, int width, int height, ImageObserver observer) {
        return g().drawImage(img, x, y, width, height, observer);
    }

    public boolean drawImage(Image img, int x, int y, Color bgcolor, ImageObserver observer) {
        return g().drawImage(img, x, y, bgcolor, observer);
    }

    public boolean drawImage(Image img, int x, int y, int width, int height, Color bgcolor,
                             ImageObserver observer) {
        return g().drawImage(img, x, y, width, height, bgcolor, observer);
    }

    public boolean drawImage(Image img, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1,
                             int sx2, int sy2, ImageObserver observer) {
        return g().drawImage(img, dx1, dy1, dx2, dy2, sx1, sy1, sx2, sy2, observer);
    }

    public boolean drawImage(Image img, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1,
                             int sx2, int sy2, Color bgcolor, ImageObserver observer) {
        return g().drawImage(img, dx1, dy1, dx2, dy2, sx1, sy1, sx2, sy2, bgcolor, observer);
    }

    public void dispose() {
        g.dispose();
    }
}
