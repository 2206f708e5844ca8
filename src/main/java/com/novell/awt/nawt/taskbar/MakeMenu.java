/*
 * Builds the system menu once and caches it in a static field. The top-level menu holds a "system"
 * group with Programs and Settings submenus and a "shutdown" group with the close item. Settings
 * gets two items: one that runs xsetup.ncf as a command line, and one that starts the Background
 * class through the Java launcher. Every label is a key looked up in the TaskbarStrings resource
 * bundle.
 */
package com.novell.awt.nawt.taskbar;

/** The system menu is built in code here, so changing it
    means recompiling this class. */

public class MakeMenu {
    static NMenu sysMenu = null;
    public MakeMenu() {
    }

    public static NMenu makeSystemMenu() throws Exception {
        // Later calls return the same instance, including anything added to it since.
        if (sysMenu != null)
            return sysMenu;

        NMenu  novellDefault = new NMenu("novellDefault") ;

        // System group with the programs and settings submenus

        NMenuGroup staticSystemMenuGroup = 
                new NMenuGroup("system", false, false);
        NMenu programsMenu = new NMenu (new NMenuName ("PROGRAMS_MENU",
            "com.novell.awt.nawt.taskbar.TaskbarStrings"));

        NMenu settingsMenu = new NMenu (new NMenuName ("SETTINGS_MENU", 
            "com.novell.awt.nawt.taskbar.TaskbarStrings"));

        staticSystemMenuGroup.addItem(programsMenu);
        staticSystemMenuGroup.addItem(settingsMenu);
        novellDefault.addGroup(staticSystemMenuGroup);

        // Shutdown group holding the close item

        NMenuGroup closeGroup = new NMenuGroup("shutdown");
        NCloseMenuItem closeItem = new NCloseMenuItem (new NMenuName ("CLOSE_ITEM",
            "com.novell.awt.nawt.taskbar.TaskbarStrings"), null);
        closeGroup.addItem(closeItem);
        novellDefault.addGroup(closeGroup);

        settingsMenu.addItem(new NCommandMenuItem(new NMenuName ("DISPLAY_ITEM",
            "com.novell.awt.nawt.taskbar.TaskbarStrings"), null, "xsetup.ncf"));

        // NClassMenuItem prefixes this string with "java ", so the launcher receives a classpath
        // option followed by the class name.
        settingsMenu.addItem(new NClassMenuItem( new NMenuName ("BACKGROUND_ITEM", 
            "com.novell.awt.nawt.taskbar.TaskbarStrings"), null, 
            "-classpath $JAVA_HOME\\classes\\Background.jar;$JAVA_HOME\\classes\\background.zip;$JAVA_HOME\\lib\\classes.zip;$JAVA_HOME\\lib\\swing.jar;$JAVA_HOME\\lib\\jh.jar Background"));

        // The cache is set only after a complete build, so an exception above leaves it null and
        // the next call builds again.
        sysMenu = novellDefault;
        return sysMenu;
    }
}
