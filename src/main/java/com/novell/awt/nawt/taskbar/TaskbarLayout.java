/*
 * Places the taskbar's buttons left to right using the space the Taskbar reports as free for them,
 * not the container's own size. Both size queries return that same size. layoutContainer splits
 * its width into equal slots and caps each button at its preferred width plus the gaps on either
 * side.
 */
package com.novell.awt.nawt.taskbar;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;

/**
 * Lays out the window buttons side by side in the taskbar's button area. They share it evenly,
 * each at most its preferred width, and shrink as more come.
 */
public class TaskbarLayout implements LayoutManager {
    Taskbar taskbar;

    public TaskbarLayout(Taskbar taskbar) {
        this.taskbar = taskbar;
    }

    public void addLayoutComponent(String name, Component comp) {
    }

    public void removeLayoutComponent(Component comp) {
    }

    public Dimension preferredLayoutSize(Container parent) {
        return taskbar.getButtonBarAvailSize();
    }

    public Dimension minimumLayoutSize(Container parent) {
        return taskbar.getButtonBarAvailSize();
    }

    public void layoutContainer(Container parent) {
        Component[] buttons = parent.getComponents();
        if (buttons.length == 0)
            return;
        Dimension avail = taskbar.getButtonBarAvailSize();
        // Integer division drops the remainder. For example, width 500 with 3 buttons gives slots
        // of 166 and leaves 2 pixels unused at the right.
        int each = avail.width / buttons.length;
        int x = 0;
        for (int i = 0; i < buttons.length; i++) {
            // The gaps count as part of the slot, so a button narrower than its share takes only
            // its preferred width plus both gaps, and x advances by that smaller amount.
            int w = Math.min(each, buttons[i].getPreferredSize().width
                             + Taskbar.BEFORE_BUTTON_SPACE + Taskbar.AFTER_BUTTON_SPACE);
            buttons[i].setBounds(x + Taskbar.BEFORE_BUTTON_SPACE, 0,
                                 w - Taskbar.BEFORE_BUTTON_SPACE - Taskbar.AFTER_BUTTON_SPACE,
                                 avail.height);
            x += w;
        }
    }
}
