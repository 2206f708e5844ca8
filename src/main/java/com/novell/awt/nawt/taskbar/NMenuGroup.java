package com.novell.awt.nawt.taskbar;

import java.text.CollationKey;
import java.text.Collator;
import java.util.Hashtable;
import java.util.Vector;

/** Represents a group of menu items that are associated
  with an NMenu.  An NMenuGroup object represents a group
  of NMenuItem objects.  This group of <i>items</i>
  can be manipulated within an
  <i>NMenuGroup</i> as a single object.  Groups can be
  sorted lexicographically.  When an <i>NMenuGroup</i> is sorted, all
  child <i>NMenu</i> objects of this <i>NMenuGroup</i> appear
  before the other items.
  @see com.novell.awt.nawt.taskbar.NMenu
  @see com.novell.awt.nawt.taskbar.NMenuItem
  */
public class NMenuGroup
    implements Cloneable
{
    String name;
    Hashtable itemHash = new Hashtable();
    Vector items = new Vector();
    /**
     * keys holds a CollationKey for the entry of items at the same index, only while sorted.
     */
    Vector keys;
    Collator collator;
    boolean sorted;
    boolean mergeable;
    /**
     * itemStart counts the NMenu entries, which occupy positions 0 to itemStart - 1 when sorted;
     * other items follow.
     */
    int itemStart;

    /** Create an NMenuGroup with the given name.
      By default, groups are sorted and mergeable.
      @param name name for the NMenuGroup.
      */
    public NMenuGroup(String name)
    {
	this(name, true, true);
    }

    /** Create an NMenuGroup with the given name.
      @param name name for the NMenuGroup.
      @param sorted whether to sort the items in the group
      alphabetically, with folders before items.
      @param mergeable allow this group to be merged over an
      existing group with the same name.
      */
    public NMenuGroup(String name, boolean sorted, boolean mergeable)
    {
	super();
	this.name = name;
	this.sorted = sorted;
	this.mergeable = mergeable;
	if (sorted) {
	    keys = new Vector();
	    // Collator.getInstance uses the default locale for ordering.
	    collator = Collator.getInstance();
	}
    }

    /** The name of this NMenuGroup
      @return the name of this NMenuGroup
      */
    public synchronized String getName()
    {
	return name;
    }

    /** Sets the name of this NMenuGroup
      @param name the name of this NMenuGroup
      */
    public synchronized void setName(String name)
    {
	this.name = name;
    }

    /** Checks if the NMenuGroup is sorted.
      When an NMenuGroup is sorted, it is sorted
      lexicographically, with folders coming first,
      then the NMenuItem objects in the NMenuGroup
      object.
      @return Boolean true if the NMenuGroup is sorted.
      */
    public synchronized boolean isSorted()
    {
	return sorted;
    }

    /** Sets whether an NMenuGroup is sorted.
      When an NMenuGroup is sorted, it is sorted
      lexicographically, with folders coming first,
      then the NMenuItem objects in the NMenuGroup
      object.
      @param sort Set true if the NMenuGroup is sorted.
      */
    public synchronized void setSorted(boolean sort)
    {
	if (sorted == sort)
	    return;
	if (sort) {
	    sorted = true;
	    keys = new Vector();
	    collator = Collator.getInstance();
	    // Re-adding each item into fresh containers sorts them and rebuilds keys and itemStart.
	    Vector oldItems = items;
	    items = new Vector();
	    itemHash = new Hashtable();
	    itemStart = 0;
	    for (int i = 0; i < oldItems.size(); i++)
		addItem((NMenuItem)oldItems.elementAt(i));
	} else {
	    sorted = false;
	    keys = null;
	    collator = null;
	}
    }

    /** Checks if an NMenuGroup can be merged
      @return Boolean true if the NMenuGroup is mergeable
      */
    public synchronized boolean isMergeable()
    {
	return mergeable;
    }

    /** Sets whether an NMenuGroup is mergeable.
      @param mergeable whether an NMenuGroup is mergeable.
      */
    public synchronized void setMergeable(boolean mergeable)
    {
	this.mergeable = mergeable;
    }

    /** The NMenuItem objects in this NMenuGroup
      @return an array of all the NMenuItem objects in this NMenuGroup.
      */
    public synchronized NMenuItem[] items()
    {
	NMenuItem[] itemsArray = new NMenuItem[items.size()];
	items.copyInto(itemsArray);
	return itemsArray;
    }

    /** Gets the NMenuItem from this NMenuGroup with
      the given name.
      @param itemName name of the retrieved item.
      @return an NMenuItem from this NMenuGroup with
      the given itemName.
      */
    public synchronized NMenuItem getItem(String itemName)
    {
	return (NMenuItem)itemHash.get(itemName);
    }

    public synchronized void changeItemName(NMenuItem item, NMenuName name)
    {
	NMenuItem current = (NMenuItem)itemHash.get(item.getName());
	if (current != null) {
	    // In a sorted group the item is added again, so it takes its new name's place and key.
	    if (sorted) {
		removeItem(current);
		current.setName(name);
		addItem(current);
		return;
	    }
	    itemHash.remove(item.getName());
	    current.setName(name);
	    itemHash.put(current.getName(), current);
	}
    }

    /** Adds an NMenuItem for this NMenuGroup.
      @param item an NMenuItem to add to this NMenuGroup.
      @return the old existing NMenuItem that was replaced.
      */
    public synchronized NMenuItem addItem(NMenuItem item)
    {
	NMenuItem old = (NMenuItem)itemHash.get(item.getName());
	if (old != null) {
	    // A replacement of another class may belong in the other section when sorted, so it is
	    // re-inserted. Otherwise it takes the old slot; the names match, so the old key stays
	    // valid.
	    if (old.getClass() != item.getClass() && sorted) {
		removeItem(old);
		addItem(item);
	    } else {
		/* Replace in list-preserve ordering */
		items.setElementAt(item, items.indexOf(old));
		itemHash.put(item.getName(), item);
	    }
	} else {
	    if (sorted) {
		CollationKey key;
		int firstI, sectionSize;
		// Menus search positions 0 to itemStart, other items the rest; sectionSize is the length
		// of that section, and itemStart++ passes the old count. Example: with 2 menus and 3
		// items, a menu searches 0..2, an item searches 2..5.
		key = collator.getCollationKey(item.getName());
		if (item instanceof NMenu) {
		    firstI = 0;
		    sectionSize = itemStart++;
		} else {
		    firstI = itemStart;
		    sectionSize = keys.size() - itemStart;
		}
		int middleI = firstI;
		int endI = firstI + sectionSize;
		// Binary search for the first key not less than the new one; equal names go ahead of
		// existing ones.
		while (middleI != endI) {
		    if (endI - middleI == 1) {
			if (key.compareTo((CollationKey)keys.elementAt
					  (middleI)) <= 0)
			    endI = middleI;
			else if (endI == firstI + sectionSize || key.compareTo((CollationKey)keys.elementAt(endI)) <= 0)
			    middleI = endI;
			else
			    middleI = ++endI;
		    } else {
			int judgePoint = middleI + (endI - middleI) / 2;
			if (key.compareTo((CollationKey)keys.elementAt(judgePoint)) <= 0)
			    endI = judgePoint;
			else
			    middleI = judgePoint;
		    }
		}

		// keys and items get the same index so they stay parallel.
		keys.insertElementAt(key, middleI);
		items.insertElementAt(item, middleI);
		itemHash.put(item.getName(), item);
	    } else {
		items.addElement(item);
		itemHash.put(item.getName(), item);
	    }
	}
	return old;
    }

    /** Removes the given NMenuItem.
      @param item the item to remove
      @return The removed NMenuItem.
      */
    public synchronized NMenuItem removeItem(NMenuItem item)
    {
	NMenuItem rm = (NMenuItem)itemHash.remove(item.getName());
	// The position is taken before removal so the matching key can be dropped.
	int keyPos = items.indexOf(item);
	items.removeElement(item);
	if (sorted && keyPos != -1) {
	    keys.removeElementAt(keyPos);
	    // itemStart shrinks only when a menu leaves the front section.
	    if (rm instanceof NMenu)
		itemStart--;
	}
	return rm;
    }

    /** Removes the given NMenuItem.
      @param name the name of the item to remove
      @return The removed NMenuItem.
      */
    public synchronized NMenuItem removeItem(String name)
    {
	NMenuItem rm = (NMenuItem)itemHash.remove(name);
	if (rm != null) {
	    int keyPos = items.indexOf(rm);
	    items.removeElement(rm);
	    if (sorted) {
		keys.removeElementAt(keyPos);
		if (rm instanceof NMenu)
		    itemStart--;
	    }
	}
	return rm;
    }

    /** Removes all NMenuItem objects from this NMenuGroup
      */
    public synchronized void removeAllItems()
    {
	itemHash.clear();
	items.removeAllElements();
	if (sorted) {
	    itemStart = 0;
	    keys.removeAllElements();
	}
    }

    /** Returns the number of NMenuItem objects in this NMenuGroup
      @return the number of NMenuItem objects in this NMenuGroup
      */
    public synchronized int size()
    {
	return items.size();
    }

    /** Merges the given NMenuGroup into this NMenuGroup.
      If the given NMenuGroup is not mergeable, only items of this
      NMenuGroup that are also present in the given NMenuGroup
      are kept.
      @param group The NMenuGroup object to merge into this NMenuGroup.
      */
    public synchronized void mergeGroup(NMenuGroup group)
    {
	if (group == null)
	    return;

	// A non-mergeable group keeps only own items whose names it also lists. mergeable is held true
	// so the loop below can add its items, then set false at the end.
	if (!group.mergeable) {
	    mergeable = true;
	    Vector keepItems = new Vector();

	    NMenuItem[] groupItems = group.items();
	    for (int i = 0; i < groupItems.length; i++) {
		Object mine = itemHash.get(groupItems[i].getName());
		if (mine != null) {
		    keepItems.addElement(mine);
		}
	    }
	    removeAllItems();
	    NMenuItem[] items = new NMenuItem[keepItems.size()];
	    keepItems.copyInto(items);
	    for (int i = 0; i < items.length; i++)
		addItem(items[i]);
	}

	// The other group's sort setting wins. Turning sorting on re-adds items to sort them.
	if (sorted != group.sorted) {
	    if (group.sorted) {
		NMenuItem[] items = items();
		removeAllItems();
		sorted = true;
		itemStart = 0;
		keys = new Vector();
		collator = Collator.getInstance();
		for (int i = 0; i < items.length; i++)
		    addItem(items[i]);
	    } else {
		sorted = false;
		itemStart = 0;
		keys = null;
		collator = null;
	    }
	}

	NMenuItem[] groupItems = group.items();
	for (int i = 0; i < groupItems.length; i++) {
	    NMenuItem item = groupItems[i];
	    // Same-named nested menus merge recursively even when this group is not mergeable.
	    if (item instanceof NMenu) {
		Object mine;
		if ((mine = getItem(item.getName())) instanceof NMenu)
		    ((NMenu)mine).mergeMenu((NMenu)item);
		else if (mergeable)
		    addItem(item);
	    } else if (mergeable)
		addItem(item);
	}

	if (!group.mergeable)
	    mergeable = false;
    }

    /** Duplicates the data structures used to implement this NMenuGroup object.
      This is useful when another object holds a reference to this NMenuGroup.
      @return a duplicate of this object.
      */
    public synchronized Object clone()
	throws CloneNotSupportedException
    {
	// super.clone shares name and collator. Containers are rebuilt, items cloned, and keys
	// recomputed from the clones' names.
	NMenuGroup copy = (NMenuGroup)super.clone();
	copy.itemHash = new Hashtable();
	copy.items = new Vector();
	if (sorted) {
	    copy.keys = new Vector();
	    copy.itemStart = this.itemStart;
	}

	NMenuItem[] itms = new NMenuItem[items.size()];
	items.copyInto(itms);
	for (int i = 0; i < itms.length; i++) {
	    NMenuItem item = (NMenuItem)itms[i].clone();
	    String name = item.getName();
	    copy.items.addElement(item);
	    copy.itemHash.put(name, item);
	    if (sorted)
		copy.keys.addElement(collator.getCollationKey(name));
	}
	return copy;
    }
}
