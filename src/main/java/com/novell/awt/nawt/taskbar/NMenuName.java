package com.novell.awt.nawt.taskbar;

import java.util.Hashtable;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/** This object represents the name of a menu.
   The NMenuName is used to look up a built in localized name for a general menu item name.
   @see com.novell.awt.nawt.taskbar.NMenuName#getName
   */
public class NMenuName
{
   /**
    * Maps a "%" name to "key;bundle"; the constructor splits it at sep.
    */
   static Hashtable aliases = new Hashtable();
   static String sep = ";";
   static {
      String bundle = "com.novell.awt.nawt.taskbar.TaskbarStrings";
      try {
         aliases.put("%programs", "PROGRAMS_MENU" + sep + bundle);
         aliases.put("%settings", "SETTINGS_MENU" + sep + bundle);
      }
      catch (MissingResourceException e) {
      }
   }

   String name;
   String rbName;
   transient ResourceBundle b;

   /** Creates a menu name.
      @param name String to look up in resource name
      @exception MissingResourceException if lookup fails.
      @see #getName
      */
   public NMenuName(String name)
      throws MissingResourceException
   {
      this.name = name;
      // A "%" name with no alias stays literal and has no bundle.
      if (name.startsWith("%")) {
         String alias = (String)aliases.get(name);
         if (alias != null) {
            int splitter = alias.indexOf(sep);
            // Text before sep is the resource key, after it the bundle name. Example:
            // "PROGRAMS_MENU;com.novell.awt.nawt.taskbar.TaskbarStrings".
            initRes(alias.substring(0, splitter),
                    alias.substring(splitter + sep.length()));
         }
      }
   }

   /** Creates a local name.
      @param name String to look up in resource file
      @param rbName Resource file to do the lookup in
      @exception MissingResourceException if lookup fails.
      @see #getName
      */
   public NMenuName(String name, String rbName)
      throws MissingResourceException
   {
      initRes(name, rbName);
   }

   private void initRes(String name, String rbName)
      throws MissingResourceException
   {
      this.name = name;
      this.rbName = rbName;
      // The bundle is loaded here, so a missing bundle fails at construction.
      b = ResourceBundle.getBundle(rbName);
   }

   public String getName()
      throws MissingResourceException
   {
      // With a bundle, the key is looked up on every call and a missing key throws. Without one,
      // the text is returned as is.
      if (rbName != null)
         return b.getString(name);
      else
         return name;
   }

   public String getBundleKey()
   {
      return name;
   }

   public String getBundleName()
   {
      return rbName;
   }
}
