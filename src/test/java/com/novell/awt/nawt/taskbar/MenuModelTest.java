/*
 * Checks the menu model: how groups sort and replace items, how groups merge, and how a nomerge
 * group blocks later merges. It also checks how a menu orders its groups with separators, how
 * clones stay independent, and how names resolve through a resource bundle. Results are compared
 * as space-separated item names, with "-" for the null entries a menu's item list holds between
 * groups.
 */
package com.novell.awt.nawt.taskbar;

import static org.junit.Assert.*;

import org.junit.Test;

/**
 * Job 3: the rules of menus, groups and names.
 */
public class MenuModelTest {
    static NMenuItem item(String name, String cmd) {
        return new NCommandMenuItem(name, null, cmd);
    }

    /**
     * Null entries are the separators NMenu.items puts between groups.
     */
    static String names(NMenuItem[] items) {
        StringBuffer b = new StringBuffer();
        for (int i = 0; i < items.length; i++)
            b.append(items[i] == null ? "-" : items[i].getName()).append(' ');
        return b.toString().trim();
    }

    @Test
    public void sortedGroupPutsMenusFirstAndReplacesByName() {
        NMenuGroup g = new NMenuGroup("g");
        g.addItem(item("beta", "1"));
        g.addItem(new NMenu("zulu"));
        g.addItem(item("Alpha", "2"));
        g.addItem(new NMenu("kilo"));
        // A sorted group puts submenus first, then plain items, each ordered alphabetically
        // ignoring case, so "Alpha" comes before "beta".
        assertEquals("kilo zulu Alpha beta", names(g.items()));
        NMenuItem old = g.getItem("beta");
        // Adding an item whose name is taken replaces the old one and returns it; the new item
        // keeps the sorted position.
        assertSame(old, g.addItem(item("beta", "3")));
        assertEquals("kilo zulu Alpha beta", names(g.items()));
        assertEquals("3", g.getItem("beta").getCommand());
        g.removeItem(g.getItem("kilo"));
        g.addItem(item("aardvark", "4"));
        assertEquals("zulu aardvark Alpha beta", names(g.items()));
        // Renaming resorts the item: "ant" now falls between "Alpha" and "b".
        g.changeItemName(g.getItem("beta"), new NMenuName("ant"));
        g.addItem(item("b", "5"));
        assertEquals("zulu aardvark Alpha ant b", names(g.items()));
    }

    @Test
    public void unsortedGroupKeepsOrder() {
        // The two flags are sorted and mergeable, matching the nomerge group built below as (true,
        // false).
        NMenuGroup g = new NMenuGroup("g", false, true);
        g.addItem(item("b", "1"));
        g.addItem(item("a", "2"));
        assertEquals("b a", names(g.items()));
        // Turning sorting on reorders the items already present.
        g.setSorted(true);
        assertEquals("a b", names(g.items()));
    }

    @Test
    public void mergeGroupWithAndWithoutNomerge() {
        NMenuGroup mine = new NMenuGroup("g");
        mine.addItem(item("a", "mine"));
        mine.addItem(item("b", "mine"));
        NMenuGroup other = new NMenuGroup("g");
        other.addItem(item("b", "other"));
        other.addItem(item("c", "other"));
        // Merging adds new names and lets the other group's item replace a same-named one.
        mine.mergeGroup(other);
        assertEquals("a b c", names(mine.items()));
        assertEquals("other", mine.getItem("b").getCommand());

        NMenuGroup kept = new NMenuGroup("g");
        kept.addItem(item("a", "mine"));
        kept.addItem(item("b", "mine"));
        NMenuGroup nomerge = new NMenuGroup("g", true, false);
        nomerge.addItem(item("b", "other"));
        nomerge.addItem(item("c", "other"));
        // Merging a nomerge group replaces the whole content, dropping a, and makes this group
        // unmergeable, so the next merge changes nothing.
        kept.mergeGroup(nomerge);
        assertEquals("b c", names(kept.items()));
        assertFalse(kept.isMergeable());
        kept.mergeGroup(other);
        assertEquals("b c", names(kept.items()));
    }

    @Test
    public void menuGroupsSeparatorsOrderAndClones() throws Exception {
        NMenu m = new NMenu("m");
        m.addItem(item("d", "1"));
        NMenuGroup sys = new NMenuGroup("system");
        sys.addItem(item("s", "2"));
        m.addGroup(sys);
        NMenuGroup tools = new NMenuGroup("tools");
        tools.addItem(item("t", "3"));
        // Items added straight to the menu go to the "default" group; inserting tools at 0 puts it
        // before default.
        m.insertGroupAt(tools, 0);
        assertEquals("t - d - s", names(m.items()));
        // -1 moves the group to the end, 0 back to the front, and an unknown name returns false.
        assertTrue(m.reorderGroup("tools", -1));
        assertEquals("d - s - t", names(m.items()));
        assertTrue(m.reorderGroup("tools", 0));
        assertEquals("t - d - s", names(m.items()));
        assertFalse(m.reorderGroup("none", 0));

        // Adding items to the clone or to its groups leaves the original's items unchanged.
        NMenu copy = (NMenu)m.clone();
        copy.addItem(item("e", "4"));
        copy.getGroup("system").addItem(item("x", "5"));
        assertEquals("t - d - s", names(m.items()));
        assertEquals("t - d e - s x", names(copy.items()));

        NMenu over = new NMenu("o");
        over.addItem(item("d", "new"));
        NMenuGroup extra = new NMenuGroup("extra");
        extra.addItem(item("z", "6"));
        over.addGroup(extra);
        // mergeMenu replaces same-named items in matching groups and appends groups the menu
        // lacks.
        m.mergeMenu(over);
        assertEquals("t - d - s - z", names(m.items()));
        assertEquals("new", m.getGroup("default").getItem("d").getCommand());
    }

    @Test
    public void namesResolveThroughTheBundle() {
        // A leading % looks the name up in the bundle, and an unknown key keeps the raw text.
        assertEquals("Programs", new NMenuName("%programs").getName());
        assertEquals("Settings", new NMenuName("%settings").getName());
        assertEquals("%other", new NMenuName("%other").getName());
        // getNameString writes the key and bundle back in the "$KEY bundle" form that menu files
        // use.
        NMenuName close = new NMenuName("CLOSE_ITEM", "com.novell.awt.nawt.taskbar.TaskbarStrings");
        assertEquals("Close", close.getName());
        assertEquals("$CLOSE_ITEM com.novell.awt.nawt.taskbar.TaskbarStrings",
                     parseMenu.getNameString(close));
    }
}
