/*
 * STAND-IN: the host GUI's services (window list, taskbar registration, launcher) that the
 * native SysMenu of the GUI provided. Here the launcher starts real JVM processes.
 */
package com.novell.awt.nawt.taskbar;

import com.novell.awt.nawt.XServer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Stand-in for the host GUI's services, static methods only.
 */
public class SysMenu {

    static final String[] EXPORTS = {
        "--add-exports", "java.desktop/java.awt.peer=ALL-UNNAMED",
        "--add-exports", "java.desktop/sun.awt=ALL-UNNAMED",
        "--add-exports", "java.desktop/sun.awt.image=ALL-UNNAMED"
    };

    private SysMenu() {
    }

    /**
     * Hides the GUI's own taskbar; there is none here.
     */
    public static void hideTaskbar() {
    }

    /**
     * Tells the window manager the taskbar's place, which windows are not to cover; no window
     * manager places windows here.
     */
    public static void setTaskbarBounds(int x, int y, int width, int height) {
    }

    public static int[] getExistingWindows() {
        return XServer.getExistingWindows();
    }

    public static String getWindowTitle(int xid) {
        return XServer.getWindowTitle(xid);
    }

    /**
     * Gives the window the focus and raises it.
     */
    public static void focusWindow(int xid) {
        XServer.focusWindow(xid);
    }

    /**
     * Ends the GUI; there is nothing to stop here.
     */
    public static void terminateGUI() {
    }

    /**
     * The file that names the running taskbar of this display: its owner's pid and widget ID.
     */
    static File stateFile() {
        String display = String.valueOf(System.getenv("DISPLAY")).replace(':', '_').replace('/', '_');
        return new File(System.getProperty("java.io.tmpdir"), "nawt-taskbar" + display);
    }

    public static synchronized void setTaskbarWidgetID(int id) {
        try {
            FileWriter w = new FileWriter(stateFile());
            w.write(ProcessHandle.current().pid() + " " + id + "\n");
            w.close();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The registered owner's pid and widget ID, with ID 0 when there is none or the owner died.
     */
    static synchronized long[] readState() {
        try {
            BufferedReader r = new BufferedReader(new FileReader(stateFile()));
            String line = r.readLine();
            r.close();
            long pid = Long.parseLong(line.substring(0, line.indexOf(' ')));
            int id = Integer.parseInt(line.substring(line.indexOf(' ') + 1).trim());
            if (ProcessHandle.of(pid).isPresent() && ProcessHandle.of(pid).get().isAlive())
                return new long[] {pid, id};
        }
        catch (Exception e) {
        }
        return new long[] {0, 0};
    }

    public static int getTaskbarWidgetID() {
        return (int) readState()[1];
    }

    public static boolean isTaskbarRunning() {
        return getTaskbarWidgetID() != 0;
    }

    /**
     * Sends a CM_TB_* event about window xid to the taskbar, when it lives in this process.
     */
    public static void sendTaskbarEvent(int event, int xid) {
        long[] state = readState();
        if (state[1] != 0 && state[0] == ProcessHandle.current().pid())
            XServer.sendClientMessage((int) state[1], event, xid);
    }

    /**
     * Starts "java ARGS" or "applet [-classpath CP] CLASS" as a new JVM process. Returns 0 when
     * the process started, -1 when it could not start and -2 when the command is not understood.
     */
    public static int executeJavaClass(int mode, String cmd) {
        StringTokenizer st = new StringTokenizer(cmd);
        if (!st.hasMoreTokens())
            return -2;
        String launcher = st.nextToken();
        Vector args = new Vector();
        while (st.hasMoreTokens())
            args.addElement(st.nextToken());
        String cp = System.getProperty("java.class.path");
        Vector argv = new Vector();
        argv.addElement(System.getProperty("java.home") + File.separator + "bin"
            + File.separator + "java");
        for (int i = 0; i < EXPORTS.length; i++)
            argv.addElement(EXPORTS[i]);
        argv.addElement("-Djava.library.path=" + System.getProperty("java.library.path"));
        if (launcher.equals("java")) {
            if (args.isEmpty())
                return -2;
            if (!args.contains("-cp") && !args.contains("-classpath")) {
                argv.addElement("-cp");
                argv.addElement(cp);
            }
        }
        else if (launcher.equals("applet")) {
            if (args.size() > 1 && args.elementAt(0).equals("-classpath")) {
                cp = cp + File.pathSeparator + args.elementAt(1);
                args.removeElementAt(0);
                args.removeElementAt(0);
            }
            if (args.size() != 1)
                return -2;
            argv.addElement("-cp");
            argv.addElement(cp);
            argv.addElement(AppletViewer.class.getName());
        }
        else {
            return -2;
        }
        for (int i = 0; i < args.size(); i++)
            argv.addElement(args.elementAt(i));
        String[] a = new String[argv.size()];
        argv.copyInto(a);
        try {
            new ProcessBuilder(a).inheritIO().start();
        }
        catch (IOException e) {
            return -1;
        }
        return 0;
    }
}
