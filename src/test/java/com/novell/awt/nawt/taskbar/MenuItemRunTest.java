/*
 * Checks that menu items launch real processes: a command item runs a command line, a class item
 * starts a JVM on a main class, and an applet item starts a viewer on an applet class. Tests that
 * get no process handle wait for a file the child creates. An applet command with options but no
 * class must throw with a message starting "applet: ".
 */
package com.novell.awt.nawt.taskbar;

import static org.junit.Assert.*;

import java.applet.Applet;
import java.io.File;
import java.io.FileWriter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Job 4: menu items start real processes.
 */
public class MenuItemRunTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** The class a class item runs: writes its first argument as a file. */
    public static class Touch {
        public static void main(String[] argv) throws Exception {
            new FileWriter(argv[0]).close();
        }
    }

    /**
     * A fixed path under the system temp folder, because the applet receives no argument naming
     * the test's temporary folder.
     */
    static File appletMark = new File(System.getProperty("java.io.tmpdir"), "nawt-applet-ran");

    /** The applet an applet item shows: marks that init ran. */
    public static class Marker extends Applet {
        public void init() {
            try {
                new FileWriter(appletMark).close();
            }
            catch (Exception e) {
            }
            // Ends the viewer process once the mark is written.
            System.exit(0);
        }
    }

    static void waitFor(File f) throws InterruptedException {
        // Polls every 100 ms, up to 600 times, for the child process to create the file.
        for (int i = 0; i < 600 && !f.exists(); i++)
            Thread.sleep(100);
        assertTrue(f + " was not made", f.exists());
    }

    @Test
    public void commandItemStartsItsProcess() throws Exception {
        File f = new File(tmp.getRoot(), "cmd");
        // Runs a "touch" program found on the path; exit code 0 and the created file confirm it
        // ran.
        NCommandMenuItem item = new NCommandMenuItem("c", null, "touch " + f.getPath());
        item.execute();
        assertEquals(0, item.getProcess().waitFor());
        assertTrue(f.exists());
    }

    @Test
    public void classItemStartsAJvm() throws Exception {
        File f = new File(tmp.getRoot(), "class");
        // The command is the class name followed by its arguments, and Touch creates the file
        // named by argv[0].
        new NClassMenuItem("c", null, Touch.class.getName() + " " + f.getPath()).execute();
        waitFor(f);
    }

    @Test
    public void appletItemStartsTheViewerAndBadOneThrows() throws Exception {
        // Removes a mark left by an earlier run so it cannot satisfy the wait.
        appletMark.delete();
        new NAppletMenuItem("a", null, Marker.class.getName()).execute();
        waitFor(appletMark);
        appletMark.delete();
        try {
            new NAppletMenuItem("a", null, "-classpath onlypath").execute();
            fail("no exception");
        }
        catch (Exception e) {
            assertTrue(e.getMessage().startsWith("applet: "));
        }
    }
}
