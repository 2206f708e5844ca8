/*
 * Reads the filter-accepted regular files of a directory as one chained menu configuration and
 * reports when that directory has changed. read() lists the directory, records each file and its
 * modification time in files, times and fileHash, then links one NFileMenuConfiguration per file
 * so the first heads the chain. Because getMenu merges from the chain's tail, earlier files in the
 * listing override later ones. needsUpdate() checks a fresh listing against those recorded fields,
 * and write() stores nothing.
 */
package com.novell.awt.nawt.taskbar;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Hashtable;
import java.util.Vector;

/** A class that represents a configuration of NMenus
  that is read from a directory of NFileMenuConfigurations.
  This class merges together NMenus read from XML files in a
  directory of files.  Each file must be a valid menu
  configuration file in XML format.
  @see com.novell.awt.nawt.taskbar.NFileMenuConfiguration
  @see com.novell.awt.nawt.taskbar.NMenuConfiguration
  */
public class NDirMenuConfiguration extends NMenuConfiguration
    implements Cloneable
{
    private static FilenameFilter myFilter = new MenuFilenameFilter();

    String menuPath;
    File menuDir;

    /**
     * Whether the directory existed at construction or at the last read; needsUpdate compares it
     * with the present state.
     */
    boolean existed;
    Vector files = new Vector();
    /**
     * Parallel to files: times[i] is the modification time of files element i.
     */
    long[] times = new long[0];
    /**
     * Maps each listed name to its File; needsUpdate clones it to find files that have vanished.
     */
    Hashtable fileHash = new Hashtable();

    /** Constructor to build an NDirMenuConfiguration for the
      directory <B>menuPath</B>.
      @param menuPath directory where the XML configuration files
      are located.
      */
    public NDirMenuConfiguration(String menuPath)
    {
	super();
	this.menuPath = menuPath;
	menuDir = new File(menuPath);
	existed = doesExistNow();
    }

    private boolean doesExistNow()
    {
	if (menuDir.exists()) {
	    if (menuDir.isDirectory())
		return true;
	}
	return false;
    }

    protected NMenu read() throws Throwable
    {
	existed = doesExistNow();
	if (existed) {
	    String[] fileList = menuDir.list(myFilter);
	    int fileListLength = fileList.length;
	    files = new Vector(fileListLength);
	    times = new long[fileListLength];
	    if (fileListLength == 0)
		fileHash = new Hashtable();
	    else
		fileHash = new Hashtable(fileListLength);

	    // ti counts only regular files, so times stays aligned with files; skipped entries leave
	    // unused zeros at the end of times.
	    for (int i = 0, ti = 0; i < fileListLength; i++) {
		File f = new File(menuDir, fileList[i]);
		if (f.isFile()) {
		    files.addElement(f);
		    times[ti++] = f.lastModified();
		    fileHash.put(fileList[i], f);
		}
	    }
	} else {
	    files = new Vector();
	    times = new long[0];
	    fileHash = new Hashtable();
	}

	NMenuConfiguration cfg = null;
	NMenuConfiguration firstCfg = null;
	NMenuConfiguration oldCfg = null;
	for (int i = 0; i < files.size(); i++) {
	    oldCfg = cfg;
	    File f = (File)files.elementAt(i);
	    cfg = new NFileMenuConfiguration(f.getAbsolutePath());
	    // Refreshes the time taken during listing, since i here is the same index into files and
	    // times.
	    times[i] = f.lastModified();
	    if (i == 0)
		firstCfg = cfg;
	    else
		oldCfg.linkCfg(cfg);
	}
	if (firstCfg == null)
	    return new NMenu("empty");
	NMenu menu = firstCfg.getMenu();
	// getMenu buffers read failures of any linked file rather than throwing; the last one is
	// rethrown here and the merged menu is dropped.
	Throwable e = firstCfg.getException();
	if (e != null)
	    throw e;
	return menu;
    }

    protected void write(NMenu menu) throws Throwable
    {
    }

    protected boolean needsUpdate()
    {
	if (existed != doesExistNow())
	    return true;
	else if (doesExistNow()) {
	    byte foundDiff = 0;
	    int j;
	    String[] fileList = menuDir.list(myFilter);
	    long[] newtimes = new long[fileList.length];
	    Hashtable myFiles = (Hashtable)fileHash.clone();
	    File f;
	    for (int i = 0, ti = 0; i < fileList.length; i++) {
		f = new File(menuDir, fileList[i]);
		if (f.isFile()) {
		    newtimes[ti] = f.lastModified();
		    // Removing from the clone leaves, after the loop, only names that were recorded but
		    // are no longer listed.
		    File origF = (File)myFiles.remove(fileList[i]);
		    if (origF == null) {
			foundDiff = 1;
			break;
		    }
		    else {
			j = files.indexOf(origF);
			if (j > -1) {
			    // Only a newer time counts as a change; an older time does not.
			    if (times[j] < newtimes[ti]) {
				foundDiff = 1;
				break;
			    }
			}
			ti++;
		    }
		}
	    }
	    if (foundDiff == 0) {
		int size = myFiles.size();
		// Leftover entries are files deleted since the last read.
		if (size > 0)
		    foundDiff = 1;
	    }
	    if (foundDiff == 0)
		return false;
	    if (foundDiff == 1)
		return true;
	}
	return false;
    }
}
