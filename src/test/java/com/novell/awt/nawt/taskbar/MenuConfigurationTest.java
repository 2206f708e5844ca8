/*
 * Checks menu configurations that read one menu file or every menu file in a directory, report
 * staleness through isUpToDate, and reread on getMenu. Configurations can be linked into a chain
 * whose merged menu prefers the head's items. A parse failure in a chained file is kept and handed
 * out by getException. Files are written with ParseMenuTest.write, and items are looked up in each
 * menu's "default" group.
 */
package com.novell.awt.nawt.taskbar;

import static org.junit.Assert.*;

import java.io.File;
import java.util.MissingResourceException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Job 2: file and directory configurations, chains and reported failures.
 */
public class MenuConfigurationTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * One-item menu text; the item lands in the default group, which command() reads.
     */
    static String menu(String item, String cmd) {
        return "menu \"m\"\n item \"" + item + "\" command " + cmd + "\nendmenu\n";
    }

    static String command(NMenu m, String name) {
        NMenuItem i = m.getGroup("default").getItem(name);
        return i == null ? null : i.getCommand();
    }

    @Test
    public void fileConfigurationFollowsItsFile() throws Throwable {
        File f = new File(tmp.getRoot(), "x.menu");
        NFileMenuConfiguration cfg = new NFileMenuConfiguration(f.getPath());
        // A missing file yields an empty menu and counts as up to date.
        assertEquals(0, cfg.getMenu().itemCount());
        assertTrue(cfg.isUpToDate());

        ParseMenuTest.write(f, menu("A", "one"));
        // Creating the file makes the configuration stale; getMenu rereads it and makes it current
        // again.
        assertFalse(cfg.isUpToDate());
        assertEquals("one", command(cfg.getMenu(), "A"));
        assertTrue(cfg.isUpToDate());

        ParseMenuTest.write(f, menu("A", "two"));
        // Moving the time stamp 5 seconds ahead makes the second write show as a change to
        // isUpToDate.
        f.setLastModified(f.lastModified() + 5000);
        assertFalse(cfg.isUpToDate());
        assertEquals("two", command(cfg.getMenu(), "A"));

        f.delete();
        // Deleting the file also counts as a change, and the reread menu has no items.
        assertFalse(cfg.isUpToDate());
        assertNull(command(cfg.getMenu(), "A"));
    }

    @Test
    public void directoryMergesMenuFilesOnly() throws Throwable {
        ParseMenuTest.write(tmp.newFile("a.menu"), menu("A", "a"));
        // The extension check ignores case: .MNU is read and .txt is not.
        ParseMenuTest.write(tmp.newFile("b.MNU"), menu("B", "b"));
        ParseMenuTest.write(tmp.newFile("c.txt"), menu("C", "c"));
        NDirMenuConfiguration cfg = new NDirMenuConfiguration(tmp.getRoot().getPath());
        NMenu m = cfg.getMenu();
        assertEquals("a", command(m, "A"));
        assertEquals("b", command(m, "B"));
        assertNull(command(m, "C"));
        assertTrue(cfg.isUpToDate());
        // A new menu file in the directory makes the configuration stale.
        ParseMenuTest.write(tmp.newFile("d.menu"), menu("D", "d"));
        assertFalse(cfg.isUpToDate());
        assertEquals("d", command(cfg.getMenu(), "D"));
    }

    @Test
    public void chainHeadWinsAndFailuresAreReported() throws Throwable {
        NFileMenuConfiguration head = new NFileMenuConfiguration(
            ParseMenuTest.write(tmp.newFile("h.menu"), menu("X", "head")).getPath());
        NFileMenuConfiguration mid = new NFileMenuConfiguration(
            ParseMenuTest.write(tmp.newFile("m.menu"), menu("X", "mid") .replace("endmenu",
                " item \"Y\" command y\nendmenu")).getPath());
        NFileMenuConfiguration bad = new NFileMenuConfiguration(
            ParseMenuTest.write(tmp.newFile("bad.menu"), "menu \"b\"\n item $NOKEY "
                + "com.novell.awt.nawt.taskbar.TaskbarStrings command z\nendmenu\n").getPath());
        // Chain is head, then mid, then bad.
        head.linkCfg(mid);
        mid.linkCfg(bad);
        NMenu m = head.getMenu();
        // X is in both head and mid, and head's command wins; Y exists only in mid and still
        // appears.
        assertEquals("head", command(m, "X"));
        assertEquals("y", command(m, "Y"));
        assertTrue(head.getException() instanceof MissingResourceException);
        // The failure is handed out once and a second call returns null; the configuration stays
        // stale because the bad file did not load.
        assertNull(head.getException());
        assertFalse(head.isUpToDate());

        // Unlinked, mid no longer reaches the bad file, so rebuilding head's menu reports no
        // failure, and mid alone keeps its own command for X.
        mid.unlinkCfg();
        head.getMenu();
        assertNull(head.getException());
        assertEquals("mid", command(mid.getMenu(), "X"));
    }
}
