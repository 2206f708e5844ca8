/*
 * Lets the user pick a file for an AWT FileDialog. showFor loads a starting directory and shows
 * this modal dialog, open rebuilds the label and both lists whenever the directory changes, and
 * close writes the chosen directory and file back to the FileDialog. currentDir and pattern are
 * shared state, read by every list rebuild and by close, and showFor runs open before showing, so
 * currentDir is set before any button can act. Double-clicking a directory moves into it and
 * selecting a file copies its name to the field. OK, Enter in the field, or double-clicking a file
 * chooses whatever name the field holds.
 */
package com.novell.awt.nawt;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.Arrays;
import java.util.ListResourceBundle;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The dialog that a FileDialog shows: the current directory's subdirectories in one list, its
 * files, filtered by the FileDialog's wildcard pattern and filename filter, in the other, a name
 * field, and OK, New Directory and Cancel.
 */
class NFileDialogWidget extends Dialog {
    NFileDialogPeer peer;
    ListResourceBundle dlgResource;
    File currentDir;
    /**
     * An empty pattern means the files are filtered only by the FileDialog's own filename filter.
     */
    String pattern = "";
    Label dirLabel = new Label();
    List dirList = new List(10);
    List fileList = new List(10);
    TextField nameField = new TextField(30);
    NewDirDialog newDirDialog;

    NFileDialogWidget(NFileDialogPeer peer) {
        // The JVM's toolkit makes a Dialog only for an owner with a peer of its own.
        super(new Frame(), ((FileDialog) peer.target).getTitle(), true);
        this.peer = peer;
        try {
            // A missing bundle leaves dlgResource null rather than failing construction.
            dlgResource = (ListResourceBundle) ResourceBundle.getBundle(
                "com.novell.awt.nawt.NFileDialogResources", peer.target.getLocale());
        }
        catch (MissingResourceException e) {
            dlgResource = null;
        }

        Panel lists = new Panel(new GridLayout(1, 2, 8, 0));
        lists.add(dirList);
        lists.add(fileList);
        Panel name = new Panel(new BorderLayout());
        name.add(new Label("File name:"), BorderLayout.WEST);
        name.add(nameField, BorderLayout.CENTER);
        Panel buttons = new Panel();
        Button ok = new Button("OK");
        Button newDir = new Button("New Directory");
        Button cancel = new Button("Cancel");
        buttons.add(ok);
        buttons.add(newDir);
        buttons.add(cancel);
        Panel south = new Panel(new BorderLayout());
        south.add(name, BorderLayout.NORTH);
        south.add(buttons, BorderLayout.SOUTH);
        add(dirLabel, BorderLayout.NORTH);
        add(lists, BorderLayout.CENTER);
        add(south, BorderLayout.SOUTH);

        dirList.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The ".." entry climbs to the parent; any other entry names a subdirectory of
                // currentDir, so "src" under /home/u opens /home/u/src.
                File dir = e.getActionCommand().equals("..") ? currentDir.getParentFile()
                    : new File(currentDir, e.getActionCommand());
                if (dir != null)
                    open(dir);
            }
        });
        fileList.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                if (fileList.getSelectedItem() != null)
                    nameField.setText(fileList.getSelectedItem());
            }
        });
        ActionListener choose = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // An empty name field chooses nothing, so pressing OK with no name leaves the
                // dialog open.
                if (nameField.getText().length() > 0)
                    close(nameField.getText());
            }
        };
        fileList.addActionListener(choose);
        nameField.addActionListener(choose);
        ok.addActionListener(choose);
        cancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                close(null);
            }
        });
        newDir.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The new-directory dialog is made once and reused; init runs before each showing.
                if (newDirDialog == null)
                    newDirDialog = new NewDirDialog(NFileDialogWidget.this);
                newDirDialog.init();
                newDirDialog.show();
            }
        });
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                close(null);
            }
        });
        setSize(480, 360);
    }

    /**
     * Shows the FileDialog's directory (or the current one) and its file, which filters the
     * files when it holds wildcards.
     */
    void showFor(FileDialog fd) {
        String dir = fd.getDirectory();
        String file = fd.getFile();
        // A name with wildcards becomes the filter and leaves the field empty, and a plain name
        // goes into the field with no pattern. A null name leaves both empty.
        pattern = file != null && WildCardFilter.hasWildCards(file) ? file : "";
        nameField.setText(file == null || pattern.length() > 0 ? "" : file);
        // Without a directory, the process's working directory (the user.dir property) is shown.
        open(new File(dir != null ? dir : System.getProperty("user.dir")));
        setLocation(fd.getLocation());
        show();
    }

    void open(File dir) {
        try {
            // Canonicalising resolves ".." and links so the label shows a resolved path; if it
            // fails, the directory is used as given.
            dir = dir.getCanonicalFile();
        }
        catch (IOException e) {
        }
        currentDir = dir;
        dirLabel.setText(dir.getPath());
        buildDirList(dir);
        buildFileList(dir);
    }

    File getCurrentDirectory() {
        return currentDir;
    }

    void buildDirList(File dir) {
        dirList.removeAll();
        // The ".." entry appears only when there is a parent, so a root lists just its
        // subdirectories.
        if (dir.getParentFile() != null)
            dirList.add("..");
        String[] names = dir.list();
        // dir.list returns null when the path is not a readable directory, which leaves the list
        // empty apart from "..".
        if (names == null)
            return;
        Arrays.sort(names);
        for (int i = 0; i < names.length; i++)
            if (new File(dir, names[i]).isDirectory())
                dirList.add(names[i]);
    }

    void buildFileList(File dir) {
        fileList.removeAll();
        FilenameFilter filter = ((FileDialog) peer.target).getFilenameFilter();
        // A wildcard pattern wraps the FileDialog's filter in a WildCardFilter. Otherwise the
        // FileDialog's filter, possibly null, is used alone, and a null filter lists every name.
        String[] names = dir.list(pattern.length() > 0 ? new WildCardFilter(pattern, filter) : filter);
        if (names == null)
            return;
        Arrays.sort(names);
        // Directories are dropped here because they belong in dirList.
        for (int i = 0; i < names.length; i++)
            if (!new File(dir, names[i]).isDirectory())
                fileList.add(names[i]);
    }

    /**
     * Gives the FileDialog the chosen file and directory (a null file on cancel) and closes it;
     * its peer hides this dialog.
     */
    void close(String file) {
        FileDialog fd = (FileDialog) peer.target;
        // The directory is handed back with a trailing separator, so /home/u becomes /home/u/.
        fd.setDirectory(currentDir.getPath() + File.separator);
        fd.setFile(file);
        fd.setVisible(false);
    }
}
