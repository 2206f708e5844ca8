package com.novell.awt.nawt.taskbar;

import java.awt.Image;

/**  This will execute a command line      
 */
public class NCommandMenuItem extends NMenuItem {
    Process proc;
    
    /**
     * @param   label the label shown on the widget
     * @param   icon the icon, only loaded once
     * @param   command the command line to run
     */
    public NCommandMenuItem (String label, Image icon, String command) {
        super (label, icon, command);
    }

    /**
     * NMenuName is to allow the referencing of resourced strings
     * @param   label the label shown on the widget
     * @param   icon the icon, only loaded once
     * @param   command the command line to run
     */
    public NCommandMenuItem (NMenuName label, Image icon, String command) {
        super (label, icon, command);
    }

    /**
     * Starts the command line as a new process.
     */

    public synchronized void execute() throws Exception {
        // A null environment means the child inherits this process's environment. The command is
        // split on whitespace, so an argument can't contain spaces. Each call replaces proc.
        proc = Runtime.getRuntime().exec(getCommand(), null);
    }

    /**
     * Returns the process started by the last execute, or null
     * if none was started.
     */
    public synchronized Process getProcess(){
        return proc;
    }

}
