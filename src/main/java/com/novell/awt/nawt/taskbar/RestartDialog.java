/*
 * Builds a non-modal, fixed-size AWT dialog that tells the user a restart is needed, using the
 * restart title and message from Taskbar's strings. The message sits in a TextCanvas, centred with
 * padding on each side.
 */
package com.novell.awt.nawt.taskbar;

import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

/**
   This dialog is used for letting the user know that a restart
   is needed.
*/
class RestartDialog
   extends Dialog
{
   public RestartDialog(Taskbar t)
   {
      // Without a Taskbar, a new Frame is created to act as the owner.
      super((t == null ? new Frame() : t.getTaskbarFrame()), 
            Taskbar.getString("RESTART_STR"),
            false);
      
      setResizable(false);
      
      GridBagLayout layout = new GridBagLayout();
      GridBagConstraints cnst = new GridBagConstraints();
      setLayout(layout);
      
      TextCanvas canvas = new TextCanvas(Taskbar.getString("RESTART_MSG"), 
                                         5,
                                         180);
      canvas.setFont(new Font("Dialog", Font.PLAIN, 12));
      cnst.anchor = GridBagConstraints.CENTER;
      cnst.insets = new Insets(15,18,15,18);
      layout.setConstraints(canvas, cnst);
      add(canvas);
      
      // Sizes the dialog to the canvas's preferred size plus its insets.
      pack();                   
   }
}
