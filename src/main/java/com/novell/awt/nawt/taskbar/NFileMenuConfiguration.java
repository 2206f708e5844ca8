package com.novell.awt.nawt.taskbar;

import java.io.File;

/** A class that represents a saved menu configuration in
  an XML file.
  @see com.novell.awt.nawt.taskbar.NMenuConfiguration
  */
public class NFileMenuConfiguration extends NMenuConfiguration
    implements Cloneable
{
    String menuPath;
    File menuFile;
    long lastTime;

    /** Constructor to build an NFileMenuConfiguration
      with the configuration path <B>menuPath</B>.
      @param menuPath file name of the XML menu configuration
      file.
      */
    public NFileMenuConfiguration(String menuPath)
    {
	this(menuPath, new File(menuPath));
    }

    /** Constructor to build an NFileMenuConfiguration
      with the configuration path referenced by <B>menuFile</B>.
      @param menuFile XML menu configuration file.
      */
    public NFileMenuConfiguration(File menuFile)
    {
	this(menuFile.getAbsolutePath(), menuFile);
    }

    NFileMenuConfiguration(String menuPath, File menuFile)
    {
	super();
	this.menuPath = menuPath;
	this.menuFile = menuFile;
    }

    protected synchronized NMenu read() throws Throwable
    {
	NMenu thisMenu;
	if (menuFile.exists()) {
	    // The modification time is taken before parsing, so needsUpdate reports an edit made
	    // while parsing.
	    lastTime = menuFile.lastModified();
	    thisMenu = new parseMenu().parseMenu(menuFile);
	} else {
	    thisMenu = new NMenu("empty");
	    // Zero marks an absent file; needsUpdate then reports a change once the file appears.
	    lastTime = 0;
	}
	return thisMenu;
    }

    protected synchronized void write(NMenu menu) throws Throwable
    {
	parseMenu.writeMenu(menuFile, menu);
    }

    /**
     * Reload when the file is newer than the last read, or when it vanished after having been
     * read.
     */
    protected synchronized boolean needsUpdate()
    {
	if (menuFile.exists()) {
	    if (lastTime >= menuFile.lastModified())
		return false;
	} else {
	    if (lastTime == 0)
		return false;
	}
	return true;
    }
}
