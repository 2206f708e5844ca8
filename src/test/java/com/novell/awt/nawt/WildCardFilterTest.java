/*
 * Checks a file name filter built from a wildcard pattern. It covers star and question mark
 * matching without regard to case, the collapsing of repeated stars, and an empty pattern that
 * accepts any name. It also checks that an existing directory passes whatever the pattern is, and
 * that a rejection by a second filter wins over a pattern match.
 */
package com.novell.awt.nawt;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FilenameFilter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Job 7: wildcard matching of file names.
 */
public class WildCardFilterTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void matchesStarAndQuestionMarkIgnoringCase() {
        File d = tmp.getRoot();
        WildCardFilter f = new WildCardFilter("*.TXT");
        assertTrue(f.accept(d, "a.txt"));
        assertTrue(f.accept(d, "A.Txt"));
        // A star also matches an empty run, so a name that is only the extension still passes.
        assertTrue(f.accept(d, ".txt"));
        assertFalse(f.accept(d, "a.txt2"));
        WildCardFilter q = new WildCardFilter("a?c**d*");
        // Two adjacent stars are kept as one in the stored pattern, which the test reads through
        // the package-visible field.
        assertEquals("a?c*d*", q.pattern);
        assertTrue(q.accept(d, "abcd"));
        assertTrue(q.accept(d, "aXcYYdZZ"));
        // The question mark needs exactly one character between a and c, and "acd" has none there.
        assertFalse(q.accept(d, "acd"));
        assertTrue(new WildCardFilter("").accept(d, "anything"));
    }

    @Test
    public void directoriesPassAndChainedFilterComesFirst() throws Exception {
        File d = tmp.getRoot();
        tmp.newFolder("sub");
        // "sub" exists as a folder under d, so it is accepted even though it does not end in .txt.
        assertTrue(new WildCardFilter("*.txt").accept(d, "sub"));
        FilenameFilter noB = new FilenameFilter() {
            public boolean accept(File dir, String name) {
                return !name.startsWith("b");
            }
        };
        WildCardFilter f = new WildCardFilter("*.txt", noB);
        assertTrue(f.accept(d, "a.txt"));
        // The chained filter rejects names starting with b, and that holds even though the pattern
        // matches.
        assertFalse(f.accept(d, "b.txt"));
        assertTrue(WildCardFilter.hasWildCards("a*"));
        assertTrue(WildCardFilter.hasWildCards("a?"));
        assertFalse(WildCardFilter.hasWildCards("abc"));
    }
}
