package com.novell.awt.nawt.taskbar;

import java.awt.Image;

/** Represents an item in a menu.
    */
public class NMenuItem
    implements Cloneable
{
    /** The default menu item icon */
    static Image ITEM_ICON = null;

    /** The name to use for this NMenuItem */
    NMenuName name;
    /** The icon to use for this NMenuItem. */
    transient Image icon;
    /** The command to be executed when this item is chosen. */
    String cmd;

    /** Create a menu item.
      @param name the name to display for this item.
      @param icon the icon to display for this item.
      @param cmd the command to run when this item is executed
      */
    public NMenuItem(String name, Image icon, String cmd)
    {
	// A null name leaves the field unset. The NMenuName constructor relies on this and assigns
	// right after.
	if (name != null)
	    this.name = new NMenuName(name);
	this.cmd = cmd;
	// A null icon falls back to ITEM_ICON, which may itself be null.
	if (icon == null)
	    this.icon = ITEM_ICON;
	else
	    this.icon = icon;
    }

    /** Create a menu item.
      @param name the name to display for this item.
      @param icon the icon to display for this item.
      @param cmd the command to run when this item is executed
      */
    public NMenuItem(NMenuName name, Image icon, String cmd)
    {
	this((String)null, icon, cmd);
	this.name = name;
    }

    /**
     * May throw MissingResourceException when the localized lookup fails.
     */
    public synchronized String getName()
    {
	return name.getName();
    }

    public synchronized void setName(NMenuName name)
    {
	this.name = name;
    }

    public synchronized NMenuName getNameObject()
    {
	return name;
    }

    public Image getIcon()
    {
	return icon;
    }

    public String getCommand()
    {
	return cmd;
    }

    public void setCommand(String cmd)
    {
	this.cmd = cmd;
    }

    /** Runs the command for this menu item.
      Does nothing here; subclasses of NMenuItem may override
      it to provide execution semantics.
      */
    public void execute()
	throws Exception
    {
    }

    /** @return a duplicate of this object.
      */
    public Object clone()
	throws CloneNotSupportedException
    {
	// Shallow copy: name object, icon and command are shared. setName replaces the reference, so
	// renaming one leaves the other alone.
	return super.clone();
    }
}
