package com.novell.awt.nawt.taskbar;

import java.awt.Image;

/**  This will launch an applet through the native
 *  Java launcher.
 */
public class NAppletMenuItem extends NMenuItem {
    /**
     * @param   label the label shown on the widget
     * @param   icon the icon, only loaded once
     * @param   command the command, generally a classname
     */
    public NAppletMenuItem (String label, Image icon, String command) {
        super (label, icon, command);
    }

    /**
     * NMenuName is to allow the referencing of resourced strings
     * @param   label the label shown on the widget
     * @param   icon the icon, only loaded once
     * @param   command the command, generally a classname
     */
    public NAppletMenuItem (NMenuName label, Image icon, String command) {
        super (label, icon, command);
    }

    /**
     * @exception Exception if the launcher returns a negative code
     */
    public void execute() throws Exception {

        // Runs "applet <command>". A null or empty command returns 0 without launching anything,
        // so no exception follows.
        int ccode = NClassMenuItem.executeJavaCmd("applet", 
                getCommand());

        // Only negative codes count as failure; zero and positive codes pass.
        if (ccode < 0) {
            throw new Exception ("applet: " + getCommand() +
                "; ccode: " + ccode);
            }

    }
}
