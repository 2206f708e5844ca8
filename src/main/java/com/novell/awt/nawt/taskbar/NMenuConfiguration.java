package com.novell.awt.nawt.taskbar;

import java.util.Stack;

/** A class that represents a configuration of NMenus.
  This is the abstract superclass for menu configurations.
  NMenuConfigurations can be cascaded together with the linkCfg
  method into a single NMenu instance with overridden menu
  items.
  @see com.novell.awt.nawt.taskbar.NFileMenuConfiguration
  @see com.novell.awt.nawt.taskbar.NDirMenuConfiguration
  */

public abstract class NMenuConfiguration
    implements Cloneable
{
    /**
     * link points to the next configuration toward the base; the chain ends at null.
     */
    NMenuConfiguration link;
    boolean menuRead = false;
    /**
     * menuRead means thisMenu holds the last read or write. upToDate means mergedMenu, when
     * present, reflects the whole chain.
     */
    boolean upToDate = false;
    NMenu thisMenu;
    NMenu mergedMenu;
    Throwable exc;

    /** Protected method that reads and parses the current
      configuration.
      @see com.novell.awt.nawt.taskbar.NMenuConfiguration#write
      @exception Throwable
      */
    protected abstract NMenu read() throws Throwable;

    /** Protected method that writes the menu parameter
      to the current configuration.
      @see com.novell.awt.nawt.taskbar.NMenuConfiguration#read
      @exception Throwable
      */
    protected abstract void write(NMenu menu) throws Throwable;

    /** Method that checks to see if the menu needs to be
      reloaded from the configuration file.  This method
      returns true if the menu needs to be reloaded.
      @see com.novell.awt.nawt.taskbar.NMenuConfiguration#isUpToDate
      @exception Throwable
      */
    protected abstract boolean needsUpdate() throws Throwable;

    /** This method returns the NMenu without linking any
      further menu configurations.  This method does not consider
      linked configurations first created with linkCfg.
      @see #getCfgMenu
      @return the NMenu object represented by this instance.
      @exception Throwable
      */
    public NMenu getCfgMenu() throws Throwable
    {
	if (!menuRead || needsUpdate()) {
	    // Cleared first, so a throwing read leaves it false and the next call retries.
	    menuRead = false;
	    thisMenu = read();
	    menuRead = true;
	}
	return thisMenu;
    }

    /** Sets the configuration with the given NMenu object.
      This method does not consider
      linked configurations first created with linkCfg.
      @see #getCfgMenu
      @param thisMenu the NMenu to write to the configuration.
      @exception Throwable
      */
    public void setCfgMenu(NMenu thisMenu) throws Throwable
    {
	// Written first, so a failed write leaves the cached menu and flag unchanged.
	write(thisMenu);
	this.thisMenu = thisMenu;
	menuRead = true;
    }

    /** This method returns the NMenu merged over configurations
      linked in with linkCfg.  Base configurations are merged in
      first with later configurations overriding last configurations.
      Any exceptions that occur are buffered and can be accessed with
      getException.  Configurations linked in to this instance are
      checked to see if they're up to date with isUpToDate.
      @see #getException
      @see #linkCfg
      @see #isUpToDate
      @see #getCfgMenu
      @see #setCfgMenu
      @return the NMenu object represented by this instance and all linked
      instances.
      */
    public NMenu getMenu() throws Throwable
    {
	// Cleared here, so getException reports only failures from this call.
	exc = null;
	if (isUpToDate() && mergedMenu != null)
	    return mergedMenu;

	if (link == null) {
	    /* There are no other configurations.  Simply read this one */
	    mergedMenu = getCfgMenu();
	    upToDate = true;
	    return mergedMenu;
	}

	NMenuConfiguration currCfg = this;

	/* Find the base configuration */
	Stack cfgStack = new Stack();
	// The stack pops the configuration nearest the base first, so configurations closer to this
	// one are merged later and win.
	while (currCfg.link != null) {
	    cfgStack.push(currCfg);
	    currCfg = currCfg.link;
	}
	try {
	    /*
	      Read base configuration.  Create an empty menu if the
	      configuration cannot be read.
	      */
	    mergedMenu = (NMenu)currCfg.getCfgMenu().clone();
	}
	catch (Throwable e) {
	    exc = e;
	    mergedMenu = new NMenu("");
	}
	/*
	  Pop off each configuration and merge in its NMenu over
	  the current merged menu.
	  */
	while (!cfgStack.empty()) {
	    currCfg = (NMenuConfiguration)cfgStack.pop();
	    NMenu tmpMenu;
	    try {
		tmpMenu = currCfg.getCfgMenu();
	    }
	    catch (Throwable e) {
		exc = e;
		// A configuration that fails is skipped; when several fail, exc holds the last failure.
		continue;
	    }
	    mergedMenu.mergeMenu(tmpMenu);
	}
	/*
	  Mark each configuration as up to date.  If something bad
	  happened, mark each configuration as out of date
	  so that they will be read in the next time getMenu is called.
	  A linked configuration's own merged menu was not built here, so
	  it is dropped and its getMenu merges again.
	*/
	for (currCfg = this; currCfg != null; currCfg = currCfg.link) {
	    currCfg.upToDate = (exc == null);
	    if (currCfg != this)
		currCfg.mergedMenu = null;
	}
	return mergedMenu;
    }

    /** Gets the last exception to occur when getMenu was called.
      The returned exception is the last exception to occur when
      reading the menu or one of the linked menu configurations
      with getMenu.
      @return the last exception to occur
      @see #getMenu
      */
    public Throwable getException()
    {
	Throwable e = exc;
	// Reading clears it; a second call returns null.
	exc = null;
	return e;
    }

    /** Links another NMenuConfiguration to this NMenuConfiguration.
      This links an NMenuConfiguration to be merged with this current
      NMenuConfiguration.  To get the resulting NMenu with linked
      configuration NMenu objects merged in, you use getMenu.
      @see #getMenu
      @see #unlinkCfg
      @param aCfg the NMenuConfiguration to be linked with this
      configuration.
      */
    public void linkCfg(NMenuConfiguration aCfg)
    {
	link = aCfg;
	// A new link makes the merged result stale.
	upToDate = false;
    }

    /** Unlinks all other NMenuConfigurations from this NMenuConfiguration.
      Note that this method does not unlink further linked NMenuConfigurations
      from other NMenuConfigurations.
      @see #linkCfg
      @see #getMenu
      */
    public void unlinkCfg()
    {
	link = null;
	upToDate = false;
    }

    /** Public method that checks to see if the merged NMenu from this
      configuration and all linked configurations is up to date.
      @return <I>true</I> if this menu is up to date; <I>false</I> if
      not.
      @exception Throwable
      */
    public boolean isUpToDate()
	throws Throwable
    {
	// Recurses down the chain, calling needsUpdate on every configuration each time.
	if (menuRead && upToDate && !needsUpdate()
	    && (link == null || link.isUpToDate()))
	    return true;
	return false;
    }
}
