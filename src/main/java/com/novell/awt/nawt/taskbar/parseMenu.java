/*
 * Reads a line-based menu description from a file into a tree of NMenu, NMenuGroup and menu item
 * objects, and writes such a tree back out in the same format. parseMenu opens the file, skips to
 * the first "menu" line and hands the shared reader to addMenu. addMenu and addGroup then consume
 * one block each, recursing for nested "menu" lines until "endmenu" or "endgroup". Item lines go
 * through addItem and doAdd, names through getMenuName. writeMenu walks the tree with writeItem,
 * using four spaces of indent per level; parse state lives in static fields, so one parse must
 * finish before another starts.
 */
package com.novell.awt.nawt.taskbar;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.MissingResourceException;
import java.util.NoSuchElementException;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

public class parseMenu {
	
 	/**
 	 * Compared with the empty string in doAdd to pick the NMenuName constructor, with or without a
 	 * bundle name.
 	 */
 	static String menuRes = new String();
	static String menuName = new String();
	/**
	 * Opened by parseMenu and advanced by addMenu and addGroup, so each nested call consumes the
	 * lines of its own block before control returns to its caller.
	 */
	static BufferedReader in;
	/**
	 * The line most recently read by parseMenu or addMenu.
	 */
	static String temp = new String();
	/**
	 * Bundle name taken from the most recent "$key bundle" item.
	 */
	static String res = new String();
	static StringTokenizer commands;


 	public parseMenu() {}

	public static NMenu parseMenu(File inputFile) throws IOException {

		// This name is what is returned when no line begins with "menu".
		NMenu menu = new NMenu("novellDefault");

		try {
			FileReader reader = new FileReader(inputFile);
			in = new BufferedReader(reader);


			// Lines before the first "menu" line are skipped. The tokenizer returns spaces as
			// tokens, so a "menu" line with leading spaces is not recognized here; the name is
			// read by a tokenizer that skips them.
			while ((temp = in.readLine()) != null) {
				commands = new StringTokenizer(temp," ",true);
				if (commands.hasMoreElements()){
					String current = new String(commands.nextToken(" "));
					if (current.equals("menu")) {
						// For the line menu "File Tools", the substring is  "File Tools", which
						// getMenuName turns into File Tools.
						String currentMenuName = getMenuName(new StringTokenizer(temp.substring(current.length())));
						menu = new NMenu(currentMenuName);
						break;
					}
				}
			}



			// Reading resumes at the line after the header; if the file has ended, addMenu returns
			// the menu unchanged.
			menu = addMenu(commands, menu);
			
		} finally {
			try {
				if (in != null) {
					in.close();
				}
			}
			catch (Exception e) {
		            // Ignore
			}		
		}
		return menu;	
	}

	/**
	 * Reads lines until "endmenu" or end of file and adds each parsed entry to submenu, which it
	 * returns. Blank lines are ignored, and "endgroup" outside a group is ignored too.
	 */
	public static NMenu addMenu(StringTokenizer commands, NMenu submenu) throws MissingResourceException {

		try {
			while ((temp = in.readLine()) != null) {
				commands = new StringTokenizer(temp);
				if ((commands.hasMoreTokens()) && (temp.length() > 0)) {
					try {
						String current = new String(commands.nextToken(" "));
						// Only a "#" standing as its own token marks a comment line; "#text" falls
						// through every branch and is ignored.
						if (current.equals("#")) {
							continue;
						}
						if (current.equals("menu")) {
							// getMenuName takes the name from the rest of this line, and the
							// recursive call then consumes lines through the nested menu's
							// "endmenu".
							NMenu newMenu = addMenu(commands, new NMenu(getMenuName(commands)));

							submenu.addItem(newMenu);
						}
						else if (current.equals("item")) {
							addItem(commands, submenu);
						}
						else if (current.equals("group")) {
							addGroup(commands, submenu);
						}
						else if (current.equals("endgroup")) {
						}
						else if (current.equals("endmenu")) {
							// The lines after this one belong to the caller's block.
							return submenu;
						}
					}
					catch (NoSuchElementException e) {
						// A line with too few tokens is reported and skipped, and parsing
						// continues.
						e.printStackTrace();
					}
					
				}
			}
		
		} catch (IOException e) {
			e.printStackTrace();
		}
	
		return submenu;
	}


	/**
	 * Parses a quoted or "$key bundle" name, then lets doAdd read the type and command. Example:
	 * for item "My App" command run, the next token is "My; nextToken with the quote delimiter
	 * returns  App, and buf becomes "My App".
	 */
	public static void addItem(StringTokenizer commands, NMenu submenu) throws MissingResourceException {
		String temp = commands.nextToken(" ");
		StringBuffer buf = new StringBuffer();

		try{
			if (temp.startsWith("\"")) {
				if (temp.endsWith("\"")) { 
					buf.append(temp);
				}
				else if (commands.hasMoreTokens()) {
					buf.append(temp);
					temp = commands.nextToken("\"");
					buf.append(temp);
					buf.append("\"");
				}
				// Copies buf without its first and last characters, dropping the surrounding
				// quotes.
				char[] name = new char[buf.length()-2];
				buf.getChars(1, buf.length() -1, name, 0);
				doAdd(new String(name), commands, submenu);
			}
			else if (temp.charAt(0) == '$') {
				res = commands.nextToken(" ");
				String key = new String(temp).substring(1);
				ResourceBundle bundle = ResourceBundle.getBundle(res);
				String name = bundle.getString(key);
				doAdd(name, commands, submenu);		

			}
		} catch (NoSuchElementException e) {
			System.out.println("NoSuchElement: " + temp);
		}
	}


	/**
	 * Parses the name the same way as the NMenu overload, but passes it to the group version of
	 * doAdd.
	 */
	public static void addItem(StringTokenizer commands, NMenuGroup submenugroup) throws MissingResourceException {
		String temp = commands.nextToken(" ");
		StringBuffer buf = new StringBuffer();

		try {
			if (temp.startsWith("\"")) {
				if (temp.endsWith("\"")) { 
					buf.append(temp);
				}
				else if (commands.hasMoreTokens()) {
					buf.append(temp);
					temp = commands.nextToken("\"");
					buf.append(temp);
					buf.append("\"");
				}
				char[] name = new char[buf.length()-2];
				buf.getChars(1, buf.length() - 1, name, 0);
				doAdd(new String(name), commands, submenugroup);
			}
			else if (temp.charAt(0) == '$') {
				res = commands.nextToken(" ");
				String key = new String(temp);
				key = key.substring(1);
				ResourceBundle bundle = ResourceBundle.getBundle(res);
				String name = bundle.getString(key);
				doAdd(name, commands, submenugroup);
			}
		} catch (NoSuchElementException e) {
			System.out.println("NoSuchElement: " + temp);
		}
	}


	/**
	 * Builds a group from its header line and the following lines, then adds it to submenu. The
	 * group is sorted and mergeable unless "nosort" or "nomerge" follows the name. An unquoted
	 * name is used as it stands.
	 */
	public static NMenu addGroup(StringTokenizer commands, NMenu submenu) {
		StringBuffer groupName = new StringBuffer();

		boolean           sorted    = true;
		boolean           mergeable = true;
		String            name     = commands.nextToken(" ");
		String fullName;
		
		if (name.startsWith("\"")) {
			groupName.append(name);
			if (!name.endsWith("\"") && commands.hasMoreTokens()) {
				name = commands.nextToken("\"");
				groupName.append(name);
				groupName.append(" ");
			}
			fullName = groupName.toString();
			// The appended space stands in for the closing quote, so for "My Tools" the substring
			// of "My Tools  gives My Tools.
			name = fullName.substring(1, fullName.length() - 1);
		}
		
		// A lone quote left over after a multi-word name matches neither option and is ignored.
		while (commands.hasMoreTokens()) {
			String s = new String(commands.nextToken(" "));

			if (s.equals("nosort"))  sorted = false;
			if (s.equals("nomerge")) mergeable = false;
		}

		NMenuGroup group = new NMenuGroup(name, sorted, mergeable);

		try {
			String line;
			while ((line = in.readLine()) != null) {
				commands = new StringTokenizer(line);
				if ((commands.hasMoreTokens()) && (line.length() > 0)) {
					try {
						String current = new String(commands.nextToken(" "));
						if (current.equals("#")) {
							continue;
						}
						if (current.equals("menu")) {
							NMenu newMenu = addMenu(commands, new NMenu(getMenuName(commands)));
							group.addItem(newMenu);
						}
						else if (current.equals("item")) {
							addItem(commands, group);
						}
						else if (current.equals("group")) {
							// A group line inside a group starts another group, which is attached
							// to the enclosing menu.
							addGroup(commands, submenu);
						}
						else if (current.equals("endgroup") || current.equals("endmenu")) {
							// The group is attached to the enclosing menu only when its "endgroup",
							// or the menu's "endmenu", is reached.
							submenu.addGroup(group);
							// The terminating line is consumed here, so the caller resumes with
							// the line after it.
							break;
						}
					} catch (NoSuchElementException e) {
						e.printStackTrace();
					}
				} 
			}
		
		} catch (IOException e) {
			e.printStackTrace();
		}
		return submenu;
	}


	

	/**
	 * Returns a menu name from the remaining tokens: quoted text without its quotes, or a
	 * ResourceBundle lookup for "$key bundle". Otherwise it returns an empty string.
	 */
	static String getMenuName(StringTokenizer commands)  throws MissingResourceException {
		String menuNameTemp = new String();
		String s = new String();

		try {
				menuNameTemp = commands.nextToken(" ");
		} catch (Exception e) {
			System.out.println ("caught exception getting menu name");
		}
		StringBuffer buf = new StringBuffer(menuNameTemp);
		if (menuNameTemp.startsWith("\"")) {
			if (commands.hasMoreTokens()) {
				menuNameTemp = commands.nextToken("\"");
				buf.append(menuNameTemp);
				buf.append(" ");
			}
			s = buf.toString();
			// For "File Tools" the buffer holds "File Tools  with a trailing space, and the
			// substring drops both outer characters.
			s = s.substring(1, s.length() - 1);

		}
		else if (menuNameTemp.startsWith("$")) {
			if (commands.hasMoreTokens()) {
				String bundleName = commands.nextToken(" ");
				String key = new String(buf).substring(1);
				ResourceBundle bundle = ResourceBundle.getBundle(bundleName);
				s = bundle.getString(key);
			}
		}
		return s;
	}


	/**
	 * Reads the item type and command from the tokens left on the line and adds a matching item to
	 * menu. An unrecognized type adds nothing.
	 */
	static void doAdd(String name, StringTokenizer commands, NMenu menu){
		String type = new String();
		StringBuffer buf = new StringBuffer();
		try {
			type = commands.nextToken(" ");
			// After a multi-word quoted name, the tokenizer stops at the closing quote, so the
			// first space-delimited token is that quote and the type comes after it.
			if(type.equals("\"")) {
				type = commands.nextToken(" ");
			}
			// The command is the rest of the line, rejoined with single spaces.
			buf.append(commands.nextToken());
			while (commands.hasMoreTokens()) { 
				buf.append(" "); 
				buf.append(commands.nextToken());  
			}
		} catch ( NoSuchElementException e ) {}

		String command = buf.toString();
		if (type.equals("class")) {
			menu.addItem(new NClassMenuItem(new NMenuName(name), null, command));
		}else if (type.equals("class")) {
			menu.addItem(new NClassMenuItem(new NMenuName(name, menuRes), null, command));
		}else if (type.equals("applet")) {
			if (menuRes.equals("")) {
				menu.addItem(new NAppletMenuItem(new NMenuName(name), null, command));
			}else {
				menu.addItem(new NAppletMenuItem(new NMenuName(name, menuRes), null, command));
			}
		} else if (type.equals("command")) {
			if (menuRes.equals("")) {
				menu.addItem(new NCommandMenuItem(new NMenuName(name), null, command));
			}else {
				menu.addItem(new NCommandMenuItem(new NMenuName(name, menuRes), null, command));
			}
		}
	}
 

	/**
	 * Same as the NMenu overload, except that the type "runnable" is also accepted and added as an
	 * NCommandMenuItem.
	 */
	static void doAdd(String name, StringTokenizer commands, NMenuGroup group) {
		String type = new String();
		StringBuffer buf = new StringBuffer();
		try {
			type = commands.nextToken(" ");
			if (type.equals("\"")) {
				type = commands.nextToken(" ");
			}
			buf.append(commands.nextToken());
			while (commands.hasMoreTokens()) { 
				buf.append(" "); 
				buf.append(commands.nextToken()); 
			}
		} catch ( NoSuchElementException e ) {}

		String command = buf.toString();
		if (type.equals("class")) {
			group.addItem(new NClassMenuItem(new NMenuName(name), null, command));
		} else if (type.equals("class")) {
			group.addItem(new NClassMenuItem(new NMenuName(name), null, command));
		} else if (type.equals("applet")) {
			if(menuRes.equals("")) {
				group.addItem(new NAppletMenuItem(new NMenuName(name), null, command));
			}else {
				group.addItem(new NAppletMenuItem(new NMenuName(name), null, command));
			}
		} else if (type.equals("command")) {
			if (menuRes.equals(""))
				group.addItem(new NCommandMenuItem(new NMenuName(name), null, command));
			else
				group.addItem(new NCommandMenuItem(new NMenuName(name), null, command));
		} else if (type.equals("runnable")) {
			if (menuRes.equals("")) {
				group.addItem(new NCommandMenuItem(new NMenuName(name), null, command));
			}else {
				group.addItem(new NCommandMenuItem(new NMenuName(name, menuRes), null, command));
			}
		}
	}

	
	/**
	 * Writes publicMenu and everything under it to file, replacing its contents.
	 */
	public static void writeMenu(File file, NMenu publicMenu) throws IOException {
		PrintWriter out = new PrintWriter(new FileWriter(file));

		try {
			writeItem(out, publicMenu, "");

			out.flush();
		} finally {
			out.close();
		}
		// PrintWriter does not throw on write errors, so the error state is checked after closing
		// and turned into an IOException.
		if (out.checkError()) {
			throw new IOException();
		}
	}
	


	/**
	 * Formats a name the way the parser reads it, for example $key bundle for a bundle name, or
	 * "key" in quotes otherwise.
	 */
	static String getNameString(NMenuName name) {
		String bundleName;
		String nameString;

		bundleName = name.getBundleName();
		if (bundleName != null) {
			nameString = "$" + name.getBundleKey() + " " + bundleName;
		}
		else {
			nameString = "\"" + name.getBundleKey() + "\"";
		}

		return nameString;
	}


	/**
	Recursively write information about a NMenuItem to a file.

	@param  out     the PrintWriter where output should be written.
	@param  n       the item whose information should be written.
	@param  prefix  the indentation put before each written line.
	 */
	static void writeItem(PrintWriter out, NMenuItem n, String prefix) {
		String nameString;
		String indent;

		nameString = getNameString(n.getNameObject());

		if (n instanceof NMenu) {
			NMenu         submenu     = (NMenu) n;
			NMenuGroup[]  submenuGroups    = submenu.groups();
			NMenuGroup    defaultGroup = submenu.getGroup("default");

			// Items of the "default" group are written directly under the menu line, four spaces
			// deeper.
			out.println(prefix + "menu " + nameString);

			NMenuItem[] items = defaultGroup.items();
			
			// write out the first level menu items
			for (int i = 0; i < items.length; i++) {
				writeItem(out, items[i], prefix + "    ");
			}
				// write out each groups members 
				indent = prefix + "    ";
				// Every other group is written as a group block, with its members indented a
				// further four spaces.
				for (int i = 0; i < submenuGroups.length; i++) {
					if (!(submenuGroups[i].getName().equals("default"))) {
						NMenuItem[] groupMembers = submenuGroups[i].items();
						String options = "";
						if (!submenuGroups[i].isSorted()) options = options + " nosort";
						if (!submenuGroups[i].isMergeable()) options = options + " nomerge";
						// For example: group "Tools" nosort nomerge, with options only when they
						// differ from the parser defaults.
						out.println(indent + "group \"" + submenuGroups[i].getName() + "\"" + options);
						for (int j = 0; j < groupMembers.length; j++){
							writeItem(out, groupMembers[j], indent + "    ");
						}
						out.println(indent + "endgroup");
					}
				}
				// indent is prefix plus four spaces, so this puts "endmenu" at the menu line's own
				// indent.
				out.println(indent.substring(0, indent.length() - 4) + "endmenu");

		}
		else if (n instanceof NMenuItem) {
			String type;
		
			NMenuItem cmdItem = (NMenuItem) n;
			String command    = cmdItem.getCommand();

			// Items read as "runnable" are NCommandMenuItem objects and are therefore written back
			// as "command".
			if (n instanceof NClassMenuItem) {
				type = "class";
			}
			else if (n instanceof NCommandMenuItem) {
				type = "command";
			}
			else if (n instanceof NAppletMenuItem) {
				type = "applet";
			
			}
			else {
				// Only class, command and applet items can be saved; any other item type stops the
				// write.
				throw new IllegalStateException("saving invalid item type");
			}

			// For example: item "Editor" command edit, which addItem and doAdd parse back into the
			// same item.
			out.println(prefix + "item " + nameString + " " + type + " " + command);
			}
	}

}
