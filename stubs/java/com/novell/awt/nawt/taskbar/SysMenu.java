/*
 * STAND-IN: the host GUI's services (window list, taskbar registration, launcher) that the
 * native SysMenu of the GUI provided. Here the launcher starts real JVM processes.
 */
package com.novell.awt.nawt.taskbar;

import java.io.File;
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
