/*
 * Collects a directory name and creates that directory under the file dialog's current directory.
 * The Create button and pressing Enter in the name field both call createBtn_actionPerformed. On
 * success it rebuilds the file dialog's directory and file lists and hides. A failed mkdir or an
 * existing name builds a MessageDialog and leaves this dialog open for another try. Cancel and the
 * window's close box just hide it, and init must run before each showing so the field starts empty
 * and Create starts disabled.
 */
package com.novell.awt.nawt;

import java.awt.AWTEvent;
import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.ListResourceBundle;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Modal dialog that creates a subdirectory of the file dialog's current directory. The owner is
 * the file dialog's own owner, a Frame.
 */
class NewDirDialog extends Dialog
{
    /**
     * Name entry; its text listener keeps createBtn in step with whether the field holds any
     * characters.
     */
    TextField    nameField;
    Button       createBtn;
    Button       cancelBtn;
    /**
     * File dialog whose current directory, lists, location, resources and owner frame this dialog
     * uses.
     */
    NFileDialogWidget fdWidget;

    NewDirDialog(NFileDialogWidget fdWidget)
    {
        // The true argument makes the dialog modal.
        super((Frame)fdWidget.getParent(), "Create New Directory", 
            true);

        // Turns on window events so processWindowEvent sees WINDOW_CLOSING even though no
        // WindowListener is added.
        enableEvents(AWTEvent.WINDOW_EVENT_MASK); 
        this.fdWidget = fdWidget;

        GridBagLayout   gridbag = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();
        // English defaults, used whenever no bundle is loaded or a key is missing.
        String title = "New Directory";
        String cancelLabel = "Cancel";
        String createLabel = "Create";
        String dirLabel = "Name of new directory";
        setResizable(false);

        // Strings come from the bundle only when the file dialog already holds one, which is
        // reloaded here for the target's locale. Keys are read in order inside one try, so if
        // Create is missing, the title and Cancel are already replaced while Create and DirLabel
        // keep their defaults.
        if (fdWidget.dlgResource != null)
        {
            try {
                fdWidget.dlgResource =
                    (ListResourceBundle) ResourceBundle.getBundle(
                        "com.novell.awt.nawt.NFileDialogResources",
                        fdWidget.peer.target.getLocale());
                title = fdWidget.dlgResource.getString("DirTitle");
                cancelLabel = fdWidget.dlgResource.getString("Cancel");
                createLabel = fdWidget.dlgResource.getString("Create");
                dirLabel = fdWidget.dlgResource.getString("DirLabel");
            }
            catch (MissingResourceException e) { }
        }
        
        setTitle(title);
        cancelBtn = new Button(cancelLabel);
        createBtn = new Button(createLabel);
        Label fn = new Label(dirLabel);
        // Four cells: the label across columns 0 and 1 of row 0, the name field across row 1,
        // Create at column 0 and Cancel at column 1 of row 2.
        setLayout(gridbag);

        // Add Directory name label
        addComponent(fn, gridbag, gbc, 0,0,2, GridBagConstraints.NORTHWEST, this,
            1, 0, 
            GridBagConstraints.HORIZONTAL, new Insets(8,8,0,8));
 
        // Add Create button
        createBtn.addActionListener(new java.awt.event.ActionListener() 
            {
                public void actionPerformed(ActionEvent e)
                {
                    createBtn_actionPerformed(e);
                }
            });
        addComponent(createBtn, gridbag, gbc, 0,2,1, GridBagConstraints.NORTH, 
            this, 0, 0, GridBagConstraints.HORIZONTAL, new Insets(8,8,8,8));

        // Add Cancel button
        cancelBtn.addActionListener(new java.awt.event.ActionListener() 
            {
                public void actionPerformed(ActionEvent e)
                {
                    cancelBtn_actionPerformed(e);
                }
            });

        addComponent(cancelBtn, gridbag, gbc, 1,2,1, GridBagConstraints.NORTH, this, 
            0, 0, GridBagConstraints.HORIZONTAL, new Insets(8,8,8,8));

        // Add Name text entry widget
        nameField = new TextField("");
        nameField.addTextListener(new java.awt.event.TextListener()
            {
                public void textValueChanged(TextEvent e)
                {
                    nameField_textValueChanged(e);
                }
            });

        // Add action listener to name field to create dir.
        nameField.addActionListener(new java.awt.event.ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    createBtn_actionPerformed(e);
                }
            });
        addComponent(nameField, gridbag, gbc, 0,1,2, GridBagConstraints.CENTER, 
            this, 1, 0, 
            GridBagConstraints.HORIZONTAL, new Insets(0,8,0,8));
        // Sizes the dialog to its children's preferred sizes; with resizing turned off this stays
        // its size.
        pack();
    }

    void init()
    {
        // Reset for each showing: placed at the file dialog's position, field cleared, and Create
        // disabled so an empty name cannot be submitted.
        setLocation(fdWidget.getLocation());
        toFront();
        nameField.setText("");
        createBtn.setEnabled(false);
    }

    void addComponent(Component c, GridBagLayout gridbag,
        GridBagConstraints gbc, int x, int y, int w, int anchor, Container table,
        int weightx, int weighty, int fill, Insets padding)
    {
        // Every varying constraint field is set on each call, so values left in the shared gbc
        // never carry over, and setConstraints keeps its own copy, so later changes to gbc leave
        // this component alone.
        gbc.gridx = x;
        gbc.gridy = y;
        gbc.gridwidth = w;
        gbc.anchor = anchor;
        gbc.weightx = weightx;
        gbc.weighty = weighty;
        gbc.fill = fill;
        gbc.insets = padding;
        gridbag.setConstraints(c, gbc);
        table.add(c);
    }

    protected void processWindowEvent(WindowEvent e)
    {
        super.processWindowEvent(e);
        if (e.getID() == WindowEvent.WINDOW_CLOSING)
        {
            // Closing the window counts as Cancel; the null event is not used there.
            cancelBtn_actionPerformed(null); 
        }
    }

    /**
     * Length is tested before trimming, so a name of only spaces enables Create, but
     * createBtn_actionPerformed trims it to empty and does nothing.
     */
    public void nameField_textValueChanged(TextEvent e)
    {
        // Enable/Disable create button based on the name field input
        if (((TextField)e.getSource()).getText().length() < 1)
            createBtn.enable(false);
        else
        {    
            if (!createBtn.isEnabled())
                createBtn.enable(true); 
        }    
    }

    public void fileNameTextField_actionPerformed(ActionEvent e)
    {
        createBtn_actionPerformed(e);
    }
    
    public void createBtn_actionPerformed(ActionEvent e)
    {
        // Trimmed so " docs " creates "docs".
        String name = nameField.getText().trim();
        
        if (name != null && name.length() > 0)
        {
            String error = "Error - Unable to create directory.";
            String errorTitle = "Error";
            String okLabel = "OK";
            // Resolved against the file dialog's current directory; mkdir creates only this last
            // level.
            File dir = new File(fdWidget.getCurrentDirectory(), name);
         
            if (!dir.exists())
            {    
                if (!dir.mkdir())
                {
                    // Each key is tried on its own, so one missing string leaves only that default
                    // in place.
                    if (fdWidget.dlgResource != null)
                    {
                        try {
                            error = fdWidget.dlgResource.getString("NoCreateDir");
                        }
                        catch (MissingResourceException f) { }

                        try {
                            errorTitle = fdWidget.dlgResource.getString("Error");
                        }
                        catch (MissingResourceException f) { }

                        try {
                            okLabel = fdWidget.dlgResource.getString("OK");
                        }
                        catch (MissingResourceException f) { }
                    }
                    new MessageDialog((Frame)fdWidget.getParent(), errorTitle, 
                                                         error,okLabel);
                }
                else
                {
                    // Both lists are rebuilt before hiding so the new directory appears in the
                    // file dialog right away.
                    fdWidget.buildDirList(fdWidget.currentDir);
                    fdWidget.buildFileList(fdWidget.currentDir);
                    hide();
                }    
            }
            else
            {
                // Defaults are set again and looked up key by key, as in the mkdir failure branch.
                error = "Error - Directory already exists.";
                errorTitle = "Error";
                okLabel = "OK";
                if (fdWidget.dlgResource != null)
                {
                    try {
                        error = fdWidget.dlgResource.getString("DirExists");
                    }
                    catch (MissingResourceException f) { }
                       
                    try {
                        errorTitle = fdWidget.dlgResource.getString("Error");
                    }
                    catch (MissingResourceException f) { }

                    try {
                        okLabel = fdWidget.dlgResource.getString("OK");
                    }
                    catch (MissingResourceException f) { }
                }
                new MessageDialog((Frame)fdWidget.getParent(), errorTitle,
                    error, okLabel);
            }
        }    
    }

    public void cancelBtn_actionPerformed(ActionEvent e)
    {
        // Only hides, so the same dialog can be shown again after init.
        hide();
    }
}
