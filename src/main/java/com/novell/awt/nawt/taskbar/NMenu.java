package com.novell.awt.nawt.taskbar;

import java.awt.Image;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/** Represents a popup menu.  This menu contains NMenuGroup and
    NMenuItem objects, and also contains child NMenu objects.
    */
public class NMenu extends NMenuItem
{
    protected static Image ICON_SRC = null;
    /** The name of the menu image file */
    static String IMG_PATH = null;
    /** The menu icon image */
    static Image MENU_ICON = null;

    Hashtable groupHash = new Hashtable();
    Vector groups = new Vector();
    /**
     * clone finds this group again by the name "default". addItem and removeItem always act on it.
     */
    NMenuGroup def = new NMenuGroup("default");

    /** Create a menu with the given name */
    public NMenu(String name)
    {
	super(name, MENU_ICON, null);
	// Every menu starts with one group, the default group.
	addGroup(def);
    }

    /** Create a menu with the given name */
    public NMenu(NMenuName name)
    {
	super(name, MENU_ICON, null);
	addGroup(def);
    }

    /** The menu items
      The menu is implemented as an ordered list of NMenuGroup
      objects.  items() returns an array of all menu items
      in the NMenu's groups separated by null values.
      @returns an array of all menu items, separated by groups with
      null objects.
      */
    public synchronized NMenuItem[] items()
    {
	// Each group counts its size plus one separator slot. The final separator is not stored, hence
	// size - 1. Example: groups of 2 and 3 items give 7, so the array holds 6: two items, null,
	// three items.
	int size = 0;
	for (int i = 0; i < groups.size(); i++)
	    size += ((NMenuGroup)groups.elementAt(i)).size() + 1;
	NMenuItem[] items = new NMenuItem[size - 1];
	int idx = 0;
	for (int i = 0; i < groups.size(); i++) {
	    NMenuItem[] temp = ((NMenuGroup)groups.elementAt(i)).items();
	    System.arraycopy(temp, 0, items, idx, temp.length);
	    idx += temp.length;
	    if (i < groups.size() - 1)
		items[idx++] = null;
	}
	return items;
    }

    /** Adds the NMenuItem <B>newItem</B> into the default
      group for this NMenu.
      @return the item replaced.
      */
    public synchronized NMenuItem addItem(NMenuItem newItem)
    {
	return def.addItem(newItem);
    }

    /** Removes the NMenuItem <B>item</B> from the default
      group of this NMenu.
      @return the item removed.
      */
    public synchronized NMenuItem removeItem(NMenuItem item)
    {
	return def.removeItem(item);
    }

    /** Change the name of the NMenuGroup <B>group</B>
      to the new String <B>name</B>.
      */
    public synchronized void changeGroupName(NMenuGroup group, String name)
    {
	// The lookup uses the name currently registered, and the renamed object is the one stored
	// under it. groups holds the same object, so its order is unchanged.
	NMenuGroup current = (NMenuGroup)groupHash.get(group.getName());
	if (current != null) {
	    groupHash.remove(group.getName());
	    current.setName(name);
	    groupHash.put(current.getName(), current);
	}
    }

    /** Adds an NMenuGroup <B>group</B> to this NMenu
      as the last group.
      @return the group replaced.
      */
    public synchronized NMenuGroup addGroup(NMenuGroup group)
    {
	// Going through insertGroupAt means a group with the same name is replaced, never duplicated.
	return insertGroupAt(group, groups.size());
    }

    /** Removes the NMenuGroup <B>group</B> from this NMenu.
      @return the group removed.
      */
    public synchronized NMenuGroup removeGroup(NMenuGroup group)
    {
	NMenuGroup ret_val = (NMenuGroup)groupHash.remove(group.getName());
	groups.removeElement(group);
	return ret_val;
    }

    /** Returns the NMenuGroup with the String name <B>groupName</B>
      in this NMenu, otherwise returns <B>null</B>.
      */
    public synchronized NMenuGroup getGroup(String groupName)
    {
	return (NMenuGroup)groupHash.get(groupName);
    }

    /** Returns the ordered position of the NMenuGroup
      with the String name <B>groupName</B>, or -1 if the
      group does not exist in this NMenu.  The first group
      in this NMenu is at position 0.
      */
    public synchronized int indexOf(String groupName)
    {
	NMenuGroup group = (NMenuGroup)groupHash.get(groupName);
	if (group == null)
	    return -1;
	return groups.indexOf(group);
    }

    /** Returns the NMenuGroup at the ordered group position
      <B>index</B>.  The first group in this NMenu is at
      position 0.
      @exception ArrayIndexOutOfBoundsException
      */
    public synchronized NMenuGroup groupAt(int index)
    {
	return (NMenuGroup)groups.elementAt(index);
    }

    /** Inserts the NMenuGroup <B>group</B> into this NMenu
      at the ordered index position <B>index</B>.
      @return the group replaced.
      */
    public synchronized NMenuGroup insertGroupAt(NMenuGroup group, int index)
    {
	NMenuGroup oldGroup = null;

	int oldPos = indexOf(group.getName());
	if (oldPos != -1) {
	    // Removing the old entry shifts later groups left by one, so a target past it moves down.
	    // Example: old at 1, target 3, it is inserted at 2.
	    if (oldPos < index)
		index--;
	    oldGroup = removeGroup(groupAt(oldPos));
	}

	groupHash.put(group.getName(), group);
	groups.insertElementAt(group, index);
	return oldGroup;
    }

    /** Moves the NMenuGroup with the String name
      <B>groupName</B> to the ordered index position <B>index</B>.
      If you specify an <B>index</B> of -1, the NMenuGroup is
      added to the end of the list.
      */
    public synchronized boolean reorderGroup(String groupName, int index)
    {
	int oldPos = indexOf(groupName);
	// index may equal groups.size() to move to the end; -1 also appends and is never decremented.
	if (oldPos == -1 || index > groups.size())
	    return false;
	if (oldPos < index)
	    index--;
	Object group = groups.elementAt(oldPos);
	groups.removeElementAt(oldPos);
	if (index == -1)
	    groups.addElement(group);
	else
	    groups.insertElementAt(group, index);
	return true;
    }

    /** The number of groups in an NMenu.
      @return the number of groups in an NMenu.
      */
    public synchronized int groupCount()
    {
	return groups.size();
    }

    /** The number of items in an NMenu.
      @return the total number of items in an NMenu,
      excluding NMenu groups.
      */
    public synchronized int itemCount()
    {
	int i = 0;
	for (Enumeration vE = groups.elements(); vE.hasMoreElements();)
	    i += ((NMenuGroup)vE.nextElement()).size();
	return i;
    }

    /** The Groups in an NMenu
      @return an array of NMenuGroup objects in the NMenu.
      */
    public synchronized NMenuGroup[] groups()
    {
	NMenuGroup[] groupsArray = new NMenuGroup[groups.size()];
	groups.copyInto(groupsArray);
	return groupsArray;
    }

    /** Merges the given NMenu <B>menu</B> into this NMenu.
      All new items from the given <B>menu</B> are added to
      this NMenu, and existing items are changed to the value
      provided in the given <B>menu</B>.
      */
    public synchronized void mergeMenu(NMenu menu)
    {
	if (menu == null)
	    return;

	try {
	    // Merging a clone keeps groups and items added here from being shared with the caller's
	    // menu.
	    menu = (NMenu)menu.clone();
	}
	catch (CloneNotSupportedException e) {
	    throw new IllegalArgumentException("menu");
	}
	NMenuGroup[] groups = menu.groups();
	for (int i = 0; i < groups.length; i++) {
	    NMenuGroup menuGroup = groups[i];
	    int groupPos = indexOf(menuGroup.getName());
	    // A group of the same name is merged; any other is appended as a new group.
	    if (groupPos != -1)
		groupAt(groupPos).mergeGroup(menuGroup);
	    else
		addGroup(menuGroup);
	}
    }

    /** Duplicates the data structures used to implement this
      NMenu.  This is useful when another object holds a
      reference to this NMenu.
      @return a duplicate of this object.
      */
    public synchronized Object clone()
	throws CloneNotSupportedException
    {
	// super.clone copies fields shallowly, so groups, the hash and each group are rebuilt and the
	// copy can change independently.
	NMenu copy = (NMenu)super.clone();

	copy.groupHash = new Hashtable();
	copy.groups = new Vector();
	NMenuGroup[] grps = new NMenuGroup[groups.size()];
	groups.copyInto(grps);
	for (int i = 0; i < grps.length; i++) {
	    NMenuGroup group = (NMenuGroup)grps[i].clone();
	    copy.groups.addElement(group);
	    copy.groupHash.put(group.getName(), group);
	}
	// def points to the copy's own "default" group, or null if the copy has none.
	copy.def = (NMenuGroup)copy.groupHash.get("default");

	return copy;
    }

    /** A utility method for testing.
      Prints the NMenu to the standard error stream.
      */
    public static void printMenu(NMenu menu, String str)
    {
	System.err.println(menu.getName());
	NMenuItem[] items = menu.items();
	for (int i = 0; i < items.length; i++) {
	    if (items[i] == null)
		System.err.println("null");
	    else if (items[i] instanceof NMenu) {
		System.err.print(str + "|+");
		// A nested menu's prefix gets "| " when more items follow and spaces at the end, to draw
		// tree lines.
		printMenu((NMenu)items[i], str + (i < items.length - 1 ? "| " : "  "));
	    }
	    else
		System.err.println(str + "|-" + items[i].getName());
	}
    }
}
