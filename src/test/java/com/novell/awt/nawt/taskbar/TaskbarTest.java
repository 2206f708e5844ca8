/*
 * Tests the Taskbar by starting it through TaskbarScript in this JVM, with menu files written to a
 * temporary folder, and by working it as a user would. Cases that must end a process or be refused
 * at start run in child JVMs built by java, and are judged by their exit code and captured output.
 * Each test keeps its Taskbar in t, which stop disposes afterwards before resetting the SysMenu
 * widget id that the next start relies on. The shared toolkit tk lets idle flush native work
 * before the tests check buttons, focus or bounds.
 */
package com.novell.awt.nawt.taskbar;

import static org.junit.Assert.*;

import com.novell.awt.nawt.NToolkit;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Menu;
import java.awt.MenuItem;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.text.DateFormat;
import java.util.Date;
import java.util.Vector;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The Taskbar's jobs, run from its main.
 */
public class TaskbarTest {
    /**
     * Holds the menu files and the captured output of child JVMs; JUnit deletes it after each
     * test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * One toolkit for all tests: frame builds NAWT peers through it and idle syncs it.
     */
    static NToolkit tk = new NToolkit();

    /**
     * Set by the test that starts a Taskbar; left null by tests that never start one, so stop
     * skips them.
     */
    Taskbar t;

    @After
    public void stop() throws Exception {
        if (t != null)
            t.dispose();
        // Reset even when the test failed before starting a Taskbar, so the next start begins from
        // the same id as TaskbarScript.start sets.
        SysMenu.setTaskbarWidgetID(0);
    }

    static void idle() throws Exception {
        // Each round flushes the toolkit, then waits until the AWT queue has run everything posted
        // before it; repeating lets work one round queues be handled in the next.
        for (int i = 0; i < 4; i++) {
            tk.sync();
            TaskbarScript.idle();
        }
    }

    /** The labels of a menu, "-" for a separator, submenus in brackets. */
    static String labels(Menu m) {
        // Example: items A, a disabled X, then a submenu S holding one disabled "(Empty)" give "A
        // X(off) S[(Empty)(off)]".
        StringBuffer b = new StringBuffer();
        for (int i = 0; i < m.getItemCount(); i++) {
            MenuItem item = m.getItem(i);
            b.append(i == 0 ? "" : " ").append(item.getLabel());
            if (!item.isEnabled())
                b.append("(off)");
            if (item instanceof Menu)
                b.append("[").append(labels((Menu) item)).append("]");
        }
        return b.toString();
    }

    File menu(String name, String body) throws Exception {
        // Writing a name again overwrites that file, which is how tests edit a menu; each body
        // line must end in a newline to sit before endmenu.
        return ParseMenuTest.write(new File(tmp.getRoot(), name), "menu \"m\"\n" + body + "endmenu\n");
    }

    /**
     * The child gets the same java.home, the SysMenu.EXPORTS options, the library path and the
     * classpath, so it runs this build under the same settings; its stdout and stderr both land in
     * out.
     */
    static Process java(File out, String main, String[] args) throws Exception {
        Vector cmd = new Vector();
        cmd.addElement(System.getProperty("java.home") + "/bin/java");
        for (int i = 0; i < SysMenu.EXPORTS.length; i++)
            cmd.addElement(SysMenu.EXPORTS[i]);
        cmd.addElement("-Djava.library.path=" + System.getProperty("java.library.path"));
        cmd.addElement("-cp");
        cmd.addElement(System.getProperty("java.class.path"));
        cmd.addElement(main);
        for (int i = 0; i < args.length; i++)
            cmd.addElement(args[i]);
        String[] a = new String[cmd.size()];
        cmd.copyInto(a);
        return new ProcessBuilder(a).redirectErrorStream(true).redirectOutput(out).start();
    }

    static String read(File f) throws Exception {
        BufferedReader r = new BufferedReader(new FileReader(f));
        StringBuffer b = new StringBuffer();
        for (String line; (line = r.readLine()) != null;)
            b.append(line).append('\n');
        r.close();
        return b.toString();
    }

    /**
     * Three refused starts, each expected to exit 1 with its message: -f with no file, an unknown
     * option, and no arguments while a Taskbar already runs. Then checks the layout: for a
     * 1024x768 screen the bar is (0, 741, 1024, 27).
     */
    @Test
    public void startsAsBarAlongTheBottomAndRefusesBadStarts() throws Exception {
        String[][] bad = {{"-f"}, {"-x"}, {}};
        String[] said = {"-f needs a menu file name", "Invalid option", "already running"};
        for (int i = 0; i < bad.length; i++) {
            // Only the third case needs a Taskbar running, so it is started here, after the first
            // two children have run with none.
            if (i == 2)
                t = TaskbarScript.start(new String[] {"-nodefault", "-f", menu("a.menu", " item \"A\" command a\n").getPath()});
            File out = tmp.newFile();
            assertEquals(1, java(out, Taskbar.class.getName(), bad[i]).waitFor());
            // The child's output is the failure message, so a wrong refusal shows what it said.
            assertTrue(read(out), read(out).contains(said[i]));
        }
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        assertEquals(new Rectangle(0, screen.height - 27, screen.width, 27), t.getBounds());
        Component[] c = t.getComponents();
        assertTrue(c[0] instanceof StartButton && c[1] instanceof Panel && c[2] instanceof ClockCanvas);
        assertTrue(c[0].getX() < c[1].getX() && c[1].getX() + c[1].getWidth() <= c[2].getX());
        // The clock's right edge sits 3 pixels short of the screen's right edge.
        assertEquals(screen.width - 3, c[2].getX() + c[2].getWidth());
    }

    @Test
    public void startMenuMergesFilesAndBuiltInsAndRereadsEdits() throws Exception {
        // Zed is in both a and b with different commands, to show which file wins.
        File a = menu("a.menu", " item \"Zed\" command z\n menu \"Sub\"\n endmenu\n group tools\n  item \"T\" command t\n endgroup\n");
        File b = menu("b.menu", " item \"Zed\" command other\n item \"Alpha\" command a\n");
        File c = menu("c.menu", " item \"Mid\" command m\n");
        // Two files joined by ';' in one -f, plus a second -f: all three must be merged.
        t = TaskbarScript.start(new String[] {"-f", a.getPath() + ";" + b.getPath(), "-f", c.getPath()});
        final StartButton start = t.start;
        EventQueue.invokeAndWait(new Runnable() {
            public void run() {
                start.dispatchEvent(new ActionEvent(start, ActionEvent.ACTION_PERFORMED, "Start"));
            }
        });
        // The expected order puts the submenu first, then the file items alphabetically whatever
        // their file, then the group between separators, then the built-in Programs, Settings and
        // Close.
        assertEquals("Sub[(Empty)(off)] Alpha Mid Zed - T - Programs[(Empty)(off)] Settings[Background Display] - Close",
                     labels(start.menu));
        // The Zed kept is the one from a, the first file named.
        assertEquals("z", ((NMenuItem) t.itemHash.get(TaskbarScript.find(start.menu, "Zed"))).getCommand());

        menu("c.menu", " item \"Mid\" command m\n item \"New\" command n\n");
        // Moves the file's time 5 s ahead so it differs from the time seen at the first read, even
        // when both writes fall in one tick of the file system's clock.
        c.setLastModified(System.currentTimeMillis() + 5000);
        EventQueue.invokeAndWait(new Runnable() {
            public void run() {
                start.dispatchEvent(new ActionEvent(start, ActionEvent.ACTION_PERFORMED, "Start"));
            }
        });
        // The second press rereads the edited file, so its new item appears.
        assertNotNull(TaskbarScript.find(start.menu, "New"));
    }

    @Test
    public void chosenItemsRunAndFailuresAreShownAndLogged() throws Exception {
        // Makes the log's directory, and deletes any old log, so the later read sees only this
        // run's entry.
        new File("sys:/etc").mkdirs();
        File log = new File(Taskbar.LOG_FILE);
        log.delete();
        File touched = new File(tmp.getRoot(), "touched");
        t = TaskbarScript.start(new String[] {"-nodefault", "-f", menu("a.menu",
            " item \"Touch\" command touch " + touched.getPath() + "\n item \"Bad\" command /no/such/program\n").getPath()});
        TaskbarScript.choose(t, "Touch");
        // The Touch command making the file proves the chosen item ran.
        MenuItemRunTest.waitFor(touched);

        TaskbarScript.choose(t, "Bad");
        ExceptionDialog d = (ExceptionDialog) TaskbarScript.await(ExceptionDialog.class);
        String shown = "";
        Component[] c = d.getComponents();
        for (int i = 0; i < c.length; i++)
            if (c[i] instanceof TextCanvas)
                shown += ((TextCanvas) c[i]).text + "|";
        // Text lines are joined with '|', so this fixes their order: message, exception class,
        // then the quoted command.
        assertTrue(shown, shown.startsWith("The menu item could not be run.|Exception: java.io.IOException|\""));
        assertTrue(shown, shown.contains("/no/such/program"));
        assertTrue(shown, shown.endsWith("Details were logged to \"sys:/etc/taskbar.log\"|"));
        assertTrue(read(log).contains("java.io.IOException"));
        TaskbarScript.press(d, "OK");
        assertFalse(d.isShowing());
        // OK closes only the dialog; the Taskbar keeps running.
        assertTrue(t.isShowing());
    }

    @Test
    public void closeAsksAndOnlyYesEnds() throws Exception {
        t = TaskbarScript.start(new String[] {"-f", menu("a.menu", "").getPath()});
        TaskbarScript.choose(t, "Close");
        CloseDialog d = (CloseDialog) TaskbarScript.await(CloseDialog.class);
        // Both No and closing the window must hide the dialog and leave the Taskbar up.
        TaskbarScript.press(d, "No");
        assertFalse(d.isShowing());
        TaskbarScript.choose(t, "Close");
        final CloseDialog d2 = (CloseDialog) TaskbarScript.await(CloseDialog.class);
        EventQueue.invokeAndWait(new Runnable() {
            public void run() {
                d2.dispatchEvent(new WindowEvent(d2, WindowEvent.WINDOW_CLOSING));
            }
        });
        assertFalse(d2.isShowing());
        assertTrue(t.isShowing());
        // Disposed here and t cleared, so stop does not dispose it twice, and the id reset before
        // the child runs.
        t.dispose();
        t = null;
        SysMenu.setTaskbarWidgetID(0);

        File out = tmp.newFile();
        // Yes must end the whole JVM, so it runs in a child; exit 0 means the Taskbar ended it,
        // since TaskbarScript itself exits 2 after 60 s.
        assertEquals(0, java(out, TaskbarScript.class.getName(),
                             new String[] {"close", "-f", menu("b.menu", "").getPath()}).waitFor());
    }

    /**
     * Finds a button by the frame's current title; null when none has it.
     */
    static TaskbarButton button(Taskbar t, Frame f) {
        TaskbarButton[] b = t.getButtons();
        for (int i = 0; i < b.length; i++)
            if (b[i].label.equals(f.getTitle()))
                return b[i];
        return null;
    }

    static Frame frame(String title) {
        Frame f = new Frame(title);
        // Gives the frame its NAWT peer through the shared toolkit before it shows.
        tk.createFrame(f);
        f.setBounds(100, 100, 200, 100);
        f.setVisible(true);
        return f;
    }

    @Test
    public void windowButtonsFollowTheWindows() throws Exception {
        Frame one = frame("One");
        idle();
        // One exists before the Taskbar starts, so its button shows that windows open at start are
        // picked up.
        t = TaskbarScript.start(new String[] {"-nodefault", "-f", menu("a.menu", " item \"A\" command a\n").getPath()});
        idle();
        assertNotNull(button(t, one));
        Frame two = frame("Two");
        idle();
        assertEquals(2, t.getButtons().length);
        // A new title must relabel the existing button, leaving the count at 2.
        two.setTitle("Deux");
        idle();
        assertNotNull(button(t, two));
        assertEquals(2, t.getButtons().length);

        one.requestFocus();
        idle();
        assertTrue(button(t, one).pressed);
        two.requestFocus();
        idle();
        assertTrue(button(t, two).pressed);
        assertFalse(button(t, one).pressed);

        final Vector activated = new Vector();
        one.addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowActivated(WindowEvent e) {
                activated.addElement(e);
            }
        });
        final TaskbarButton b = button(t, one);
        EventQueue.invokeAndWait(new Runnable() {
            public void run() {
                // A press at (5, 5) with click count 1 on One's button must activate One exactly
                // once and move the pressed state to it.
                b.dispatchEvent(new MouseEvent(b, MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1, false));
            }
        });
        idle();
        assertTrue(b.pressed);
        assertFalse(button(t, two).pressed);
        assertEquals(1, activated.size());

        Frame[] more = new Frame[10];
        for (int i = 0; i < more.length; i++)
            more[i] = frame("More " + i);
        idle();
        TaskbarButton[] all = t.getButtons();
        // One, Two and ten more: 12 buttons.
        assertEquals(12, all.length);
        int avail = t.getButtonBarAvailSize().width;
        for (int i = 0; i < all.length; i++) {
            assertEquals(all[0].getWidth(), all[i].getWidth());
            assertTrue(all[i].getX() + all[i].getWidth() <= avail);
        }
        // With 12 buttons they share the bar at one width, narrower than the widest a button may
        // be.
        assertTrue(all[0].getWidth() < TaskbarButton.MAX_WIDTH);

        two.dispose();
        for (int i = 0; i < more.length; i++)
            more[i].dispose();
        idle();
        // Only One remains after Two and the ten others go.
        assertEquals(1, t.getButtons().length);
        one.dispose();
    }

    @Test
    public void clockTurnsWithTheMinute() throws Exception {
        t = TaskbarScript.start(new String[] {"-nodefault", "-f", menu("a.menu", " item \"A\" command a\n").getPath()});
        DateFormat df = DateFormat.getTimeInstance(DateFormat.SHORT);
        String now = df.format(new Date());
        // First waits up to 2 s (20 steps of 100 ms) for the clock to show the current minute.
        for (int i = 0; i < 20 && !now.equals(t.clock.clockText); i++) {
            Thread.sleep(100);
            now = df.format(new Date());
        }
        assertEquals(now, t.clock.clockText);
        // Then waits up to 70 s for the text to change, longer than one minute, and checks it
        // turned to the new time.
        for (int i = 0; i < 700 && now.equals(t.clock.clockText); i++)
            Thread.sleep(100);
        assertEquals(df.format(new Date()), t.clock.clockText);
        assertFalse(now.equals(t.clock.clockText));
    }

    @Test
    public void restartStartsANewTaskbarWithTheSameArguments() throws Exception {
        File good = menu("good.menu", " item \"G\" command g\n");
        File later = menu("later.menu", " item \"L\" command l\n");
        File out = tmp.newFile();
        // The child reads the menu, breaks later.menu with a missing resource and reads again;
        // TaskbarScript drops "restart" and the file name, passing the last five arguments to the
        // Taskbar.
        Process old = java(out, TaskbarScript.class.getName(), new String[] {
            "restart", later.getPath(), "-nodefault", "-f", good.getPath(), "-f", later.getPath()});
        // Exit 0 means the Taskbar ended the child before TaskbarScript's 60 s exit with 2.
        assertEquals(read(out), 0, old.waitFor());
        long[] state = SysMenu.readState();
        assertTrue(state[1] != 0);
        // state[0] is used as the process id of the new Taskbar.
        ProcessHandle next = ProcessHandle.of(state[0]).get();
        try {
            String[] args = next.info().arguments().get();
            String tail = "";
            // The last six arguments must be the class name and the same five arguments, e.g.
            // "...Taskbar -nodefault -f good.menu -f later.menu ".
            for (int i = args.length - 6; i < args.length; i++)
                tail += args[i] + " ";
            assertEquals(Taskbar.class.getName() + " -nodefault -f " + good.getPath() + " -f "
                         + later.getPath() + " ", tail);
        }
        finally {
            // Ends the new Taskbar whether or not the check passed, so it does not outlive the
            // test.
            next.destroy();
        }
    }
}
