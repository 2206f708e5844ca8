/*
 * A Canvas standing for one window in the taskbar, identified by the X window id set through
 * setXID. A mouse press hands this button to the taskbar's replaceCurrentPressed and then asks
 * SysMenu to focus the window. press and release set the flag that paint uses to draw the button
 * sunken or raised. After dispose drops the taskbar link, a press only requests focus.
 */
package com.novell.awt.nawt.taskbar;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * The button of one open window: its title, drawn raised, or sunken while its window has the
 * focus. A click presses it and gives its window the focus.
 */
public class TaskbarButton extends Canvas {
    /**
     * The preferred width. paint cuts the label to whatever width the button is actually given.
     */
    static final int MAX_WIDTH = 160;
    String label;
    int xid;
    boolean pressed;
    Taskbar taskbar;

    public TaskbarButton(String label) {
        this.label = label;
        setFont(new Font("Dialog", Font.PLAIN, 12));
        addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                // taskbar is null before setTaskbar or after dispose; the focus request is sent
                // either way.
                if (taskbar != null)
                    taskbar.replaceCurrentPressed(TaskbarButton.this);
                SysMenu.focusWindow(xid);
            }
        });
    }

    public void setTaskbar(Taskbar t) {
        taskbar = t;
    }

    public void setXID(int xid) {
        this.xid = xid;
    }

    public int getXID() {
        return xid;
    }

    public void setLabel(String label) {
        this.label = label;
        repaint();
    }

    public void press() {
        pressed = true;
        repaint();
    }

    public void release() {
        pressed = false;
        repaint();
    }

    public void dispose() {
        taskbar = null;
    }

    public Dimension getPreferredSize() {
        return new Dimension(MAX_WIDTH, 22);
    }

    public void paint(Graphics g) {
        Dimension d = getSize();
        g.setColor(Color.lightGray);
        g.fillRect(0, 0, d.width, d.height);
        // The light edges go top-left when raised and bottom-right when pressed, which gives the
        // sunken look.
        g.setColor(pressed ? Color.darkGray : Color.white);
        g.drawLine(0, 0, d.width - 1, 0);
        g.drawLine(0, 0, 0, d.height - 1);
        g.setColor(pressed ? Color.white : Color.darkGray);
        g.drawLine(d.width - 1, 0, d.width - 1, d.height - 1);
        g.drawLine(0, d.height - 1, d.width - 1, d.height - 1);
        // The title is cut to fit, ending in "..." when it is cut.
        FontMetrics fm = g.getFontMetrics();
        String s = label == null ? "" : label;
        // This leaves a 4-pixel margin on each side of the text.
        int room = d.width - 8;
        if (fm.stringWidth(s) > room) {
            // Characters are dropped from the end until the text plus "..." fits. If no characters
            // fit, "..." alone is drawn.
            while (s.length() > 0 && fm.stringWidth(s + "...") > room)
                s = s.substring(0, s.length() - 1);
            s = s + "...";
        }
        g.setColor(Color.black);
        // Pressed text is shifted one pixel right and down, so it appears pushed in.
        int off = pressed ? 1 : 0;
        g.drawString(s, 4 + off, (d.height - fm.getHeight()) / 2 + fm.getAscent() + off);
    }
}
