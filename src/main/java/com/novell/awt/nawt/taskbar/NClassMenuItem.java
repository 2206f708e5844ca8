package com.novell.awt.nawt.taskbar;

import java.awt.Image;

/**  This will execute a class through the native
 *  Java launcher.
 */
public class NClassMenuItem extends NMenuItem {
    /**
     * @param   label the label shown on the widget
     * @param   icon the icon, only loaded once
     * @param   command the command, generally a classname
     */
    public NClassMenuItem (String label, Image icon, String command) {
        // The plain label is wrapped in an NMenuName.
        this (new NMenuName(label), icon, command);
    }

    /**
     * NMenuName is to allow the referencing of resourced strings
     * @param   label the label shown on the widget
     * @param   icon the icon, only loaded once
     * @param   command the command, generally a classname
     */
    public NClassMenuItem (NMenuName label, Image icon, String command) {
        super (label, icon, command);
    }

    /**
     * Launches the class; the launcher's return code is ignored.
     */
    public void execute() throws Exception {

        // The return code is ignored here, unlike in NAppletMenuItem.
        executeJavaCmd("java", getCommand());

    }

    /**
     * Builds "<launcher> <cmd>", e.g. "java Background". A null or empty cmd returns 0 without
     * calling the launcher.
     */
    protected static int executeJavaCmd (String launcher, String cmd) {

        if ((cmd == null) || (cmd.length() == 0))
            return 0;

        String finalCmd = launcher + " " + cmd;

        int ccode = SysMenu.executeJavaClass(1, finalCmd);
        
        return ccode;
    }

}
