package com.novell.awt.nawt.taskbar;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Menu;
import java.awt.MenuItem;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;

/**
 * Runs a Taskbar in this JVM as its main does, and works it as a user would: finds its windows,
 * chooses menu items, presses dialog buttons. As a main, it runs one script in a JVM of its own:
 * "close" chooses Close and answers Yes; "restart FILE ARGS" reads the menu, breaks FILE with a
 * missing resource and reads it again.
 */
public class TaskbarScript {

    /**
     * Starts Taskbar.main(args) on a thread of its own and returns the Taskbar once it shows.
     */
    static Taskbar start(final String[] args) throws Exception {
        // A taskbar widget ID left by an earlier start in this JVM is cleared before the Taskbar
        // starts.
        SysMenu.setTaskbarWidgetID(0);
        Thread t = new Thread() {
            public void run() {
                Taskbar.main(args);
            }
        };
        // As a daemon, the thread running Taskbar.main does not keep the JVM alive after the
        // caller is done.
        t.setDaemon(true);
        t.start();
        return (Taskbar) await(Taskbar.class);
    }

    /**
     * Waits until a window of the class shows, and returns it.
     */
    public static Window await(Class c) throws Exception {
        // This tries 300 times with a 100 ms sleep each, so it gives up after about 30 s plus the
        // time spent idling.
        for (int i = 0; i < 300; i++) {
            // Events already queued are dispatched first, so a window shown by one of them is
            // counted on this pass.
            idle();
            Window[] w = Window.getWindows();
            for (int j = 0; j < w.length; j++)
                if (c.isInstance(w[j]) && w[j].isShowing())
                    return w[j];
            Thread.sleep(100);
        }
        throw new AssertionError("no " + c.getName() + " showed");
    }

    static MenuItem find(Menu m, String label) {
        for (int i = 0; i < m.getItemCount(); i++) {
            MenuItem item = m.getItem(i);
            if (label.equals(item.getLabel()))
                return item;
            // The search goes depth first through submenus, and the first match in item order
            // wins.
            if (item instanceof Menu && find((Menu) item, label) != null)
                return find((Menu) item, label);
        }
        return null;
    }

    /**
     * An empty task returns only after every event queued ahead of it has been dispatched.
     */
    static void idle() throws Exception {
        EventQueue.invokeAndWait(new Runnable() {
            public void run() {
            }
        });
    }

    /**
     * Chooses the item of the system menu, as a click on it would.
     */
    static void choose(Taskbar t, String label) throws Exception {
        // A label not in the menu gives null here, and the dispatch below then fails through
        // invokeAndWait.
        final MenuItem item = find(t.getSystemMenu(), label);
        EventQueue.invokeAndWait(new Runnable() {
            public void run() {
                item.dispatchEvent(new ActionEvent(item, ActionEvent.ACTION_PERFORMED, item.getLabel()));
            }
        });
    }

    /**
     * Presses the button of the container with the label, as a click on it would.
     */
    static void press(Container c, String label) throws Exception {
        Component[] cs = c.getComponents();
        for (int i = 0; i < cs.length; i++) {
            if (cs[i] instanceof Button && label.equals(((Button) cs[i]).getLabel())) {
                final Button b = (Button) cs[i];
                EventQueue.invokeAndWait(new Runnable() {
                    public void run() {
                        b.dispatchEvent(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, b.getLabel()));
                    }
                });
                return;
            }
        }
        throw new AssertionError("no button " + label);
    }

    public static void main(String[] argv) throws Exception {
        // "close" takes one word and any other script takes two ("restart FILE"); the rest goes to
        // Taskbar. For example, "restart f.menu -f f.menu" gives {"-f", "f.menu"}. An empty argv
        // fails on argv[0].
        String[] args = new String[argv.length - (argv[0].equals("close") ? 1 : 2)];
        System.arraycopy(argv, argv.length - args.length, args, 0, args.length);
        Taskbar t = start(args);
        if (argv[0].equals("close")) {
            choose(t, "Close");
            press((Container) await(CloseDialog.class), "Yes");
        }
        else {
            // This first read sees the file while it is still well formed.
            t.getSystemMenu();
            File f = new File(argv[1]);
            ParseMenuTest.write(f, "menu \"m\"\n item $NOKEY com.novell.awt.nawt.taskbar.TaskbarStrings command x\nendmenu\n");
            // Moving the time 5 s ahead makes it differ from the time at the first read, even when
            // the write falls in the same clock tick.
            f.setLastModified(System.currentTimeMillis() + 5000);
            t.getSystemMenu();
        }
        // The restart test wants exit code 0, so the Taskbar is expected to end this JVM first.
        // Reaching exit(2) after 60 s means it never did.
        Thread.sleep(60000);
        System.exit(2);
    }
}
