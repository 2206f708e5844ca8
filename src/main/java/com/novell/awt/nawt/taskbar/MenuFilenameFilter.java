package com.novell.awt.nawt.taskbar;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts menu files, whose names end in ".menu" or ".mnu"
 * in any case.
 */
class MenuFilenameFilter implements FilenameFilter {
    /**
     * dir is ignored. The match ignores case, so "Apps.MNU" is accepted.
     */
    public boolean accept(File dir, String val) {
        if (!val.toLowerCase().endsWith(".menu") &&
            !val.toLowerCase().endsWith(".mnu")) {
            return false;
        }
        return true;
    }
}
