/*
 * Checks the menu file reader and writer on a sample with comments, quoted and bare names, a
 * bundle-key name, command, class and applet items, a submenu and groups with flags. The parsed
 * menu is checked item by item, then written and reread twice, and each reread must dump the same
 * as the first parse. A group whose name has a space must keep that name and its nosort flag
 * through writing. The write helper here is also used by other tests to create menu files.
 */
package com.novell.awt.nawt.taskbar;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Job 1: a menu file is read, written back and read again.
 */
public class ParseMenuTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Replaces the file's content and returns the same File, so callers can chain getPath() or
     * parsing onto it.
     */
    static File write(File f, String text) throws IOException {
        FileWriter w = new FileWriter(f);
        w.write(text);
        w.close();
        return f;
    }

    /** One line per item: name, class and command; groups in brackets with their flags. */
    static String dump(NMenu m) {
        // Recurses into submenus, so two menus dump equal only if names, item classes, commands
        // and group flags agree through the whole tree.
        StringBuffer b = new StringBuffer("menu " + m.getName() + "\n");
        NMenuGroup[] g = m.groups();
        for (int i = 0; i < g.length; i++) {
            b.append("[" + g[i].getName() + " " + g[i].isSorted() + " " + g[i].isMergeable() + "]\n");
            NMenuItem[] items = g[i].items();
            for (int j = 0; j < items.length; j++) {
                if (items[j] instanceof NMenu)
                    b.append(dump((NMenu)items[j]));
                else
                    b.append(items[j].getName() + "|" + items[j].getClass().getName() + "|"
                             + items[j].getCommand() + "\n");
            }
        }
        return b.append("endmenu\n").toString();
    }

    static final String MENU =
        "# a comment\n"
        + "menu \"Launch Pad\"\n"
        + "    item \"My Item\" command echo  hi\n"
        + "    # another comment\n"
        + "    item $CLOSE_ITEM com.novell.awt.nawt.taskbar.TaskbarStrings class Foo arg\n"
        + "    menu \"Sub Menu\"\n"
        + "        item \"Applet One\" applet -classpath x Applet1\n"
        + "    endmenu\n"
        + "    group tools nosort nomerge\n"
        + "        item \"Zed\" command z\n"
        + "        item \"Alpha\" command a\n"
        + "    endgroup\n"
        + "    group \"solo\"\n"
        + "        item \"Solo\" command s\n"
        + "    endgroup\n"
        + "endmenu\n";

    @Test
    public void readsWritesAndRereadsAMenuFile() throws Exception {
        NMenu menu = parseMenu.parseMenu(write(tmp.newFile("a.menu"), MENU));
        NMenuItem[] items = menu.items();
        // Eight entries: the default group's submenu and two items, a null separator, the two
        // tools items, another separator and the solo item.
        assertEquals(8, items.length);
        // The default group is sorted, so the submenu comes first and "Close" sorts before "My
        // Item".
        assertTrue(items[0] instanceof NMenu);
        assertEquals("Sub Menu", items[0].getName());
        NMenuItem applet = ((NMenu)items[0]).items()[0];
        assertTrue(applet instanceof NAppletMenuItem);
        assertEquals("-classpath x Applet1", applet.getCommand());
        // The $ name resolves through the bundle to "Close", and the class item's command holds
        // the class and its arguments.
        assertEquals("Close", items[1].getName());
        assertTrue(items[1] instanceof NClassMenuItem);
        assertEquals("Foo arg", items[1].getCommand());
        assertEquals("My Item", items[2].getName());
        // The double space in the file is collapsed when the command is read.
        assertEquals("echo hi", items[2].getCommand());
        assertNull(items[3]);
        // tools is nosort, so Zed stays before Alpha.
        assertEquals("Zed", items[4].getName());
        assertEquals("Alpha", items[5].getName());
        assertFalse(menu.getGroup("tools").isSorted());
        assertFalse(menu.getGroup("tools").isMergeable());
        assertEquals("Launch Pad", menu.getName());
        assertEquals("Solo", menu.getGroup("solo").items()[0].getName());

        File out = tmp.newFile("b.menu");
        parseMenu.writeMenu(out, menu);
        NMenu again = parseMenu.parseMenu(out);
        assertEquals(dump(menu), dump(again));
        // Writing the reread menu and reading it once more checks that the writer's output is
        // stable.
        parseMenu.writeMenu(out, again);
        assertEquals(dump(menu), dump(parseMenu.parseMenu(out)));

        // "Two Words" must be quoted on writing to come back as one name with its flags.
        parseMenu.writeMenu(out, parseMenu.parseMenu(write(tmp.newFile("c.menu"), "menu \"m\"\n"
            + "group \"Two Words\" nosort\nitem \"T\" command t\nendgroup\nendmenu\n")));
        NMenuGroup two = parseMenu.parseMenu(out).getGroup("Two Words");
        assertFalse(two.isSorted());
        assertTrue(two.isMergeable());
        assertEquals("T", two.items()[0].getName());
    }
}
