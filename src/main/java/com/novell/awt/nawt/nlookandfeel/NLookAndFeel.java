package com.novell.awt.nawt.nlookandfeel;

import com.novell.awt.nawt.NWidget;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;

/**
 * The look and feel: default colours and font, and the parts that draw each kind of widget.
 */
public class NLookAndFeel {

    public Font font = new Font("Dialog", Font.PLAIN, 12);

    public Window window = new Window();

    public Color getDefaultForeground(NWidget w) {
        return Color.black;
    }

    public Color getDefaultBackground(NWidget w) {
        return Color.lightGray;
    }

    /**
     * Draws a window: its background.
     */
    public static class Window {
        public void render(Graphics g, Color bg, int width, int height) {
            g.setColor(bg);
            g.fillRect(0, 0, width, height);
        }
    }
}
