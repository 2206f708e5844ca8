package com.novell.awt.nawt.taskbar;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.Toolkit;

/**
 * The Close item: asks whether to close the GUI.
 */
public class NCloseMenuItem extends NMenuItem {

    public NCloseMenuItem(NMenuName label, Image icon) {
        super(label, icon, null);
    }

    /**
     * Shows the close dialog in the middle of the screen; it ends the program on Yes.
     */
    public void execute() throws Exception {
        CloseDialog dialog = new CloseDialog();
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension size = dialog.getSize();
        // Centred on the screen; a 1024-pixel screen and a 300-pixel dialog put it at x 362.
        dialog.setLocation((screen.width - size.width) / 2, (screen.height - size.height) / 2);
        dialog.show();
    }
}
