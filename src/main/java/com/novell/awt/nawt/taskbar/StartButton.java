package com.novell.awt.nawt.taskbar;

import java.awt.Button;
import java.awt.PopupMenu;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The Start button: pressing it pops up the taskbar's system menu above it.
 */
public class StartButton extends Button implements ActionListener {
    Taskbar taskbar;
    PopupMenu menu;

    public StartButton() {
        super("Start");
        addActionListener(this);
    }

    public void setTaskbar(Taskbar t) {
        taskbar = t;
    }

    public void actionPerformed(ActionEvent e) {
        PopupMenu m = taskbar.getSystemMenu();
        // With no system menu, pressing does nothing.
        if (m == null)
            return;
        // A PopupMenu can only be shown from the component it is added to, so a new menu replaces
        // the old one on this button.
        if (m != menu) {
            if (menu != null)
                remove(menu);
            add(m);
            menu = m;
        }
        // The popup opens at the button's top; at the bottom of the screen it is moved up,
        // above the button.
        m.show(this, 0, 0);
    }
}
