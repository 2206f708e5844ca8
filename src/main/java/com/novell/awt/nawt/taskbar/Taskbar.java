/*
 * Runs a desktop taskbar window along the bottom of the screen, holding a start button, a panel of
 * buttons keyed by native window ID, and a clock. `main` parses command-line menu sources into a
 * linked chain of menu configurations, and the constructor hands that chain to a background job
 * that builds the start menu. Two job queues, each drained by a worker, keep slow work off the AWT
 * event thread. `menuQ` carries menu loading, menu-item execution and self-restart; `redrawQ` is
 * drained on the main thread once the window is shown. Menu items map back to their configuration
 * entries through `itemHash`.
 */
package com.novell.awt.nawt.taskbar;

import com.novell.awt.nawt.NTaskbarWidget;
import com.novell.awt.nawt.NToolkit;
import com.novell.awt.nawt.NWindowManager;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Menu;
import java.awt.MenuItem;
import java.awt.Panel;
import java.awt.PopupMenu;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * The window's parent is a fresh invisible `Frame`; `getTaskbarFrame` casts the parent back to
 * reach it.
 */
public class Taskbar
extends Window
implements ActionListener {

	static final String LOG_FILE = "sys:/etc/taskbar.log";
	static final String MENU_PATH = System.getProperty("java.home")+"/lib/taskbar.menu";
	static final String CFG_PATH = System.getProperty("java.home")+"/lib/taskbar";
	/**
	 * Pixel gaps around the start button, clock and task buttons, used both as `GridBagLayout`
	 * insets and in `getButtonBarAvailSize`.
	 */
	static final int BEFORE_START_SPACE = 2;
	static final int AFTER_START_SPACE = 2;
	/**
	 * Filled in once, by the first constructed taskbar, from the clock's preferred width.
	 */
	static int CLOCK_SPACE;
	static final int BEFORE_CLOCK = 1;
	static final int AFTER_CLOCK = 3;
	static final int ABOVE_SPACE = 3;
	static final int BELOW_SPACE = 2;
	static final int BEFORE_BUTTON_SPACE = 2;
	static final int AFTER_BUTTON_SPACE = 1;

	static String [] saveArgv = null;

	/**
	 * The full screen width by 27 pixels; `pack()` sizes the window from this, since it is
	 * returned as the preferred size.
	 */
	static Dimension myMinSize = new Dimension (
		Toolkit.getDefaultToolkit().getScreenSize().width, 
		27
	);

	Vector buttons = new Vector ();
	Panel buttonPanel;
	StartButton start;
	ClockCanvas clock;
	GridBagLayout bag = new GridBagLayout();
	int xid;
	PopupMenu sysMenu;
	boolean sysMenuLoaded = false;
	Job menuLoadJob;

	boolean useDefault = false;
	NMenuConfiguration menuCfg;
	NTaskbarWidget eventWidget;
	
	boolean canRestart = true;
	int restartCount = 5;

	/**
	 * `menuQ` serialises menu reads, item actions and restart; `redrawQ`'s worker is run on the
	 * main thread at the end of `main`.
	 */
	protected JobQueue menuQ = new JobQueue ();
	protected JobQueue redrawQ = new JobQueue ();
	JobWorker menuWorker = new JobWorker (menuQ);
	JobWorker redrawWorker = new JobWorker (redrawQ);

	public Taskbar (boolean useDefault, NMenuConfiguration menuCfg) {

		super (new Frame ());

		SysMenu.hideTaskbar ();
		this.useDefault = useDefault;

		menuWorker.start ();
		redrawWorker.start ();
		(new Thread (menuWorker)).start ();
		this.menuCfg = menuCfg;
		// Loads the menu off the constructor's thread; `getSystemMenu` blocks on this same job
		// object until it completes.
		menuLoadJob = new Job () {
			public void perform () {
				sysMenu = readSystemMenu ();
				sysMenuLoaded = true;
			}
			public void cancel () {}
		};
		menuQ.postJob (menuLoadJob);

		setBackground (Color.lightGray);
		setLayout (bag);

		GridBagConstraints constraints = new GridBagConstraints ();
		constraints.anchor = GridBagConstraints.WEST;
		constraints.insets = new Insets (
			ABOVE_SPACE,BEFORE_START_SPACE,
			BELOW_SPACE,AFTER_START_SPACE
		);
		constraints.weightx = 0;
		start = new StartButton ();
		start.setTaskbar (this);
		bag.setConstraints (start,constraints);
		add (start);
		constraints.insets = new Insets (
			ABOVE_SPACE,0,
			BELOW_SPACE,0
		);
		// The button panel ends its row just before the clock, which takes the remainder.
		constraints.gridwidth = GridBagConstraints.RELATIVE;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.weightx = 1;
		buttonPanel = new Panel ();
		bag.setConstraints (buttonPanel,constraints);
		add (buttonPanel);
		buttonPanel.setLayout (new TaskbarLayout (this));
		constraints.anchor = GridBagConstraints.EAST;
		constraints.insets = new Insets (
			ABOVE_SPACE,BEFORE_CLOCK,
			BELOW_SPACE,AFTER_CLOCK
		);
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.fill = GridBagConstraints.NONE;
		constraints.weightx = 0;
		clock = new ClockCanvas ();
		bag.setConstraints (clock,constraints);
		add (clock);

		// `CLOCK_SPACE` is static, so later instances reuse the first clock's width.
		if (CLOCK_SPACE == 0) {
			CLOCK_SPACE = BEFORE_CLOCK + clock.getPreferredSize().width +
				AFTER_CLOCK;
		}

		// The packed height is 27 from `getPreferredSize`, so on a 600-pixel-high screen the
		// window lands at y = 573.
		pack ();
		setLocation (
			0, 
			Toolkit.getDefaultToolkit().getScreenSize().height-getSize().height
		);

		Rectangle bds;
		// A missing property counts as true; otherwise `SysMenu` is given a zero-height rectangle
		// on the bottom screen edge instead of the real bounds.
		String stayOnTop = NToolkit.LAFProps.getProperty (
			"taskbar.stayontop"
		);
		if (stayOnTop == null || stayOnTop.equals ("true")) {
			NWindowManager.setStayOnTop (this,true);
			bds = getBounds ();
		}
		else {
			Dimension scrSz = Toolkit.getDefaultToolkit().getScreenSize ();
			bds = new Rectangle (0,scrSz.height,scrSz.width,0);
		}
		SysMenu.setTaskbarBounds (
			bds.x, bds.y,
			bds.width, bds.height
		);

		eventWidget = new NTaskbarWidget (this);

		// Set override et al
		NWindowManager.setOverrideRedirect (getTaskbarFrame(), true);
		NWindowManager.setOverrideRedirect (eventWidget, true);

		// Adopts windows that already exist, skipping zero IDs and untitled windows; `addButton`
		// drops repeated IDs.
		int existingWindows[] = SysMenu.getExistingWindows ();
		if (existingWindows != null) {
			for (int i = 0; i < existingWindows.length; i++) {
				if (existingWindows [i] != 0) {
					String name = SysMenu.getWindowTitle (existingWindows [i]);
					if (name != null && name.length () > 0) {
						TaskbarButton b = new TaskbarButton (name);
						b.setXID (existingWindows [i]);
						addButton (b);
					}
				}
			}
		}

	}

	public Frame getTaskbarFrame () {
		return (Frame)getParent ();
	}

	static ResourceBundle res = ResourceBundle.getBundle ("com.novell.awt.nawt.taskbar.TaskbarStrings");


	public static String getString (String name) {
		return res.getString(name);
	}

	TaskbarButton pressed;

	/**
	 * Buttons are unique by XID: a second button with an existing XID is silently ignored, though
	 * it has already been given this taskbar.
	 */
	public synchronized void addButton (TaskbarButton newb) {
		newb.setTaskbar (this);
		for (int i = 0; i < buttons.size(); i++) {
			if (
				((TaskbarButton)buttons.elementAt (i)).getXID() == newb.getXID ()
			) {
				return;
			}
		}
		buttons.addElement (newb);
		buttonPanel.add (newb);
		validate ();
	}

	/**
	 * Returns a snapshot array; later adds or removes do not change it.
	 */
	public TaskbarButton[] getButtons () {
		TaskbarButton[] result = new TaskbarButton [buttons.size()];
		buttons.copyInto (result);
		return result;
	}

	/**
	 * Unlike `addButton` and `findButton` this is not synchronized; it also disposes the removed
	 * button.
	 */
	public void removeButton (TaskbarButton b) {
		buttons.removeElement (b);
		buttonPanel.remove (b);
		b.dispose ();
		validate ();
	}

	/**
	 * Linear search by the button's `xid` field; returns null when no button matches.
	 */
	public synchronized TaskbarButton findButton (int xid) {
		TaskbarButton b;
		Enumeration e = buttons.elements();
		while (e.hasMoreElements ()) {
			b = (TaskbarButton)e.nextElement ();
			if (b.xid == xid) {
				return b;
			}
		}
		return null;
	}

	/**
	 * Ignores buttons not in the list; otherwise releases the previous pressed button unless it is
	 * the same one, then presses the new one.
	 */
	public synchronized void replaceCurrentPressed (TaskbarButton nb) {
		if (buttons.contains (nb)) {
			if (pressed != null && pressed != nb) {
				pressed.release();
			}
			nb.press();
			pressed = nb;
		}
	}

	/**
	 * Paints the children first, then frames the edges: one black line on top and two light-gray
	 * lines on each other edge.
	 */
	public void paint (Graphics g) {
		super.paint (g);
		Dimension size = getSize ();
		g.setClip (0,0,size.width,size.height);

		g.setColor (Color.black);
		g.drawLine (0,0,size.width,0);

		g.setColor (Color.lightGray);
		g.drawLine (0,1,size.width,1);
		g.drawLine (0,2,size.width,2);
		g.drawLine (
			0,size.height-2,size.width,size.height-2
		);
		g.drawLine (
			0,size.height-1,size.width,size.height-1
		);

		g.drawLine (0,1,0,size.height-1);
		g.drawLine (1,1,1,size.height-1);
		g.drawLine (size.width-2,1,size.width-2,size.height-1);
		g.drawLine (size.width-1,1,size.width-1,size.height-1);
	}

	/**
	 * Returns the one shared static `Dimension`, not a copy; `getPreferredSize` and
	 * `getTaskbarSize` return the same object.
	 */
	public Dimension getMinimumSize () {
		return myMinSize;
	}

	public Dimension getPreferredSize () {
		return myMinSize;
	}

	protected static Dimension getTaskbarSize () {
		return myMinSize;
	}
	
	/**
	 * Example: screen 800, start button 60, `CLOCK_SPACE` 44 gives width 800-2-60-2-44 = 692 and
	 * height 27-3-2 = 22.
	 */
	protected Dimension getButtonBarAvailSize () {
		Dimension result = new Dimension ();
		result.width = myMinSize.width;
		result.width -= BEFORE_START_SPACE;
		result.width -= start.getPreferredSize().width;
		result.width -= AFTER_START_SPACE;
		result.width -= CLOCK_SPACE;
		result.height = myMinSize.height;
		result.height -= ABOVE_SPACE;
		result.height -= BELOW_SPACE;
		return result;
	}

	/**
	 * Looks up the configuration item behind the clicked AWT item, then runs it on `menuQ` so
	 * `execute()` does not block the event thread; failures raise a non-fatal dialog.
	 */
	public void actionPerformed (ActionEvent evt) {

		NMenuItem item=null;
		try {
			item = (NMenuItem)itemHash.get (evt.getSource());
		}
		catch (Exception e) {
			error (this,getString("ITEMEXCEPTION_MSG"),e,LOG_FILE,false);
		}

		final NMenuItem fitem = item;
		menuQ.postJob (
			new Job () {
				public void perform () {
					try {
						fitem.execute ();
					}
					catch (Exception e) {
						error (
							Taskbar.this,
							getString ("ITEMEXCEPTION_MSG"),
							e,
							LOG_FILE,
							false
						);
					}
				}
				public void cancel () {}
			}
		);

	}

	/**
	 * Maps each AWT `MenuItem` built by `getMenuItem` to the `NMenuItem` it came from, for
	 * `actionPerformed`.
	 */
	Hashtable itemHash = new Hashtable();
	private MenuItem getMenuItem (NMenuItem item) {
		MenuItem result = new MenuItem (item.getName ());
		itemHash.put (result,item);
		result.addActionListener (this);
		return result;
	}

	/**
	 * Null entries mark separators: leading ones and runs collapse, and trailing ones are dropped.
	 * Example: [null, A, null, null, B, null] yields A, separator, B. Submenus recurse, and an
	 * empty submenu gets one disabled placeholder item.
	 */
	private void convertSystemMenu (Menu into, NMenu from) {
		boolean before = true;
		NMenuItem[] items = from.items ();
		for (int i = 0; i < items.length; i++) {
			if (items[i] == null) {
				if (!before) {
					before = true;
					boolean end = true;
					for (int j = i + 1; j < items.length && end; j++) {
						end = end && items[j] == null;
					}
					if (!end) {
						into.addSeparator ();
					}
				}
			}
			else {
				before = false;
				if (items[i] instanceof NMenu) {
					NMenu item = (NMenu)items[i];
					Menu menuItem = new Menu (item.getName ());
					into.add (menuItem);
					if (item.itemCount () == 0) {
						MenuItem nullItem=new MenuItem(getString("EMPTY_STR"));  
						nullItem.disable();
						menuItem.add(nullItem);  //if menu is empty add a disabled item
                                        }
					else {
						convertSystemMenu(menuItem,item);
					}
				}
				else {
					into.add (getMenuItem(items[i]));
				}
			}
		}
	}

	/**
	 * Moves the named group to the end when `where` is -1, or to index `where` otherwise; does
	 * nothing if the name is not found.
	 */
	private void relocateGroup (NMenu list, String gName, int where) {
		int indGroup = list.indexOf(gName);
		if (indGroup != -1) {
			NMenuGroup tempGroup = list.removeGroup (list.groupAt (indGroup));
			if (where == -1) {
				list.addGroup (tempGroup);
			}
			else {
				list.insertGroupAt (tempGroup,where);
			}
		}
	}

	/**
	 * Builds the popup from the configuration chain, optionally merged with the built-in system
	 * menu. `first` is true only until the constructor's load job sets `sysMenuLoaded`. It returns
	 * null on any throwable, and an empty popup when a restart has been scheduled.
	 */
	protected PopupMenu readSystemMenu () {

		boolean first = !sysMenuLoaded;
		boolean skipPop = false;

		NMenu tLst = null;					// the final NMenu
		Throwable tException = null;

		try {
			tLst = menuCfg.getMenu ();		// read menu config

			if (useDefault) {
				NMenu systemList = MakeMenu.makeSystemMenu ();
				tLst.mergeMenu (systemList);
			}

			// Reordering runs after the merge so it also positions groups that came from the
			// built-in system menu.
			tLst.reorderGroup ("default",0);
			tLst.reorderGroup ("system",-1);
			tLst.reorderGroup ("shutdown",-1);

			tException = menuCfg.getException ();
			// A missing resource on a later reload can trigger a restart. After a failed first
			// load, `restartCount` counts down on each later failure: old values 5 through 1 fail
			// the test, and the sixth such reload sets `canRestart`.
			if (tException instanceof MissingResourceException) {
				if (first) {
					canRestart = false;	// we can only restart if the first try was perfect
				}
				else {
					if (!canRestart) {
						if (restartCount-- == 0) {	// if canRestart already, don't re-inc
							canRestart = true;
						}
					}
					if (canRestart) {
						RestartDialog dialog = new RestartDialog (this);
						Dimension screen = Toolkit.getDefaultToolkit ().getScreenSize ();
						Dimension dialSize = dialog.getSize ();
						dialog.setLocation (
							(screen.width-dialSize.width)/2,
							(screen.height-dialSize.height)/2
						);
						dialog.show ();
						// Starts a new taskbar process with the saved arguments and polls every
						// 100 ms until a nonzero widget ID appears, then exits. The ID is zeroed
						// first so the old instance's ID cannot end the wait.
						menuQ.postJob (
							new Job () {
								public void perform () {
									StringBuffer allArgs = new StringBuffer();
									for (int i = 0; saveArgv != null && i < saveArgv.length; i++) {
										allArgs.append(" "+saveArgv[i]);
									}
									SysMenu.setTaskbarWidgetID (0);
									SysMenu.executeJavaClass (
										1,
										"java com.novell.awt.nawt.taskbar.Taskbar"+allArgs.toString()
									);
									while (SysMenu.getTaskbarWidgetID() == 0) {
										try {
											Thread.sleep (100);
										}
										catch (InterruptedException ie) {
										}
									}
									System.exit (0);
								}
								public void cancel () {
								}
							}
						);
						skipPop = true;
					}
					// Clearing the exception on later reloads suppresses the error dialog below.
					tException = null;
				}
			}
			else {
				canRestart = true;
			}
			if (tException != null) {
				error (
					this,
					getString("MENUREADEXCEPTION_MSG"),
					tException,
					LOG_FILE,
					false
				);
				try {
					Thread.sleep (100);
				}
				catch (InterruptedException ie) {
				}
			}

		}
		catch (Throwable t) {
			error (
				this,
				getString("MENUREADEXCEPTION_MSG"),
				t,
				LOG_FILE,
				false
			);

			return null;
		}

		PopupMenu tReturn = new PopupMenu ();
		if (!skipPop) {
			convertSystemMenu (tReturn,tLst);

			// On the first load an empty menu is fatal: the private `error` prints and exits with
			// status 1.
			if (first && tReturn.getItemCount() == 0) {
				error (
					getString("ERROR_PREFIX") + 
					getString("TASKBARNOMENU_MSG")
				);
			}
		}
		return tReturn;
	}

	/**
	 * Waits for the initial load job, treating an interrupt as fatal (`die` is true). It then
	 * re-reads the menu whenever the configuration reports it is not up to date, and returns null
	 * on failure.
	 */
	protected PopupMenu getSystemMenu () {
		try {
			if (!sysMenuLoaded) {
				menuQ.waitForJob (menuLoadJob);
				sysMenuLoaded = true;
			}
		}
		catch (InterruptedException e) {
			error (
				this,
				getString("MENUWAITEXCEPTION_MSG"),
				e,
				LOG_FILE,
				true
			);
			return null;
		}
		try {
			if (!menuCfg.isUpToDate()) {
				sysMenu = readSystemMenu ();
			}
			return sysMenu;
		}
		catch (Throwable t) {
			error (
				this,
				getString("MENUREADEXCEPTION_MSG"),
				t,
				LOG_FILE,
				false
			);
			return null;
		}
	}

	// static methods

	public static void error (Taskbar t, String txt, Throwable e, String logFile, boolean die) {
		// Centres the dialog: for a 300-wide dialog on an 800-wide screen, x = (800-300)/2 = 250;
		// `die` is passed through to the dialog.
		ExceptionDialog ed = new ExceptionDialog (t,txt,e,logFile,die);
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize ();
		Dimension dialSize = ed.getSize ();
		ed.setLocation (
			(screen.width-dialSize.width)/2,
			(screen.height-dialSize.height)/2
		);
		ed.show ();
	}

	/**
	 * Reports to standard error and ends the process with status 1; used for command-line errors
	 * and an empty first menu.
	 */
	private static void error (String txt) {
		System.err.println ("Taskbar: "+txt);
		System.exit (1);
	}

	/**
	 * Reads a system class-path resource into memory in 1 KB blocks and builds an image from the
	 * bytes. A missing resource prints a message and returns null, and an empty one returns null.
	 * An `IOException` from closing either stream is thrown even after a successful read.
	 */
	public static Image loadImage (String name)
	throws IOException {

		InputStream fInput = null;
		OutputStream fOutput = null;
		IOException ioe = null;

		try {
			InputStream fileSource = ClassLoader.getSystemResourceAsStream (name);
			if (fileSource == null) {
				System.err.println ("Taskbar: " + getString("ERROR_PREFIX") + getString("EXCEPTIONGIFMISSING_MSG") + name);
				return null;
			}
			boolean eof = false;
			ByteArrayOutputStream buffer = new ByteArrayOutputStream ();

			byte[] blk = new byte[ 1024 ];
			fInput = new BufferedInputStream(fileSource);
			fOutput = new BufferedOutputStream (buffer);

			while ( ! eof ) {
				int byteCount = fInput.read( blk );
				if ( byteCount != -1 ) {
					fOutput.write( blk, 0, byteCount);
				}
				else {
					eof = true;
				}
			}

			fOutput.flush();

			byte[] theImage = buffer.toByteArray ();   

			return (theImage == null || theImage.length <= 0)
				? null
				: Toolkit.getDefaultToolkit().createImage (theImage);
			}
			catch ( IOException e ) {
				ioe = e;
				throw ioe;
			}
			finally {
				if ( fInput != null ) {
					try { 
					   fInput.close(); 
					}
					catch ( IOException e2 ) {
					   ioe = e2; 
					}
				}

				if ( fOutput != null ) {
					try { 
					   fOutput.close(); 
					}
					catch ( IOException e2 ) { 
					   ioe = e2; 
					}
				}

				if (ioe != null) {
					throw ioe;
				}
			}
	}

	/**
	 * A spec without '@' names a file-based configuration. With "cls@arg", for example
	 * "pkg.Cfg@/menus", it loads `pkg.Cfg` and checks that it is an `NMenuConfiguration`. It then
	 * tries the `String` constructor with "/menus", then the no-argument constructor. Every
	 * failure raises a dialog and returns null.
	 */
	private static NMenuConfiguration getMenuCfg (Taskbar t, String clsName) {
		int atPos = clsName.indexOf('@');
		if (atPos == -1) {
			return new NFileMenuConfiguration (clsName);
		}
		try {
			String s = clsName.substring (0,atPos);
			Class tClass = Class.forName (s);
			Class nMenuClass = Class.forName ("com.novell.awt.nawt.taskbar.NMenuConfiguration");
			if (!nMenuClass.isAssignableFrom (tClass)) {
				error (t, getString ("MENUCFGEXCEPTION_MSG"), new ClassCastException (s), LOG_FILE, false);
				return null;
			}
			try {
				Constructor c = tClass.getConstructor (new Class[] {Class.forName ("java.lang.String")});
				return (NMenuConfiguration)c.newInstance (new Object[] {clsName.substring (atPos+1)});
			}
			catch (NoSuchMethodException e) {
			}
			try {
				Constructor c = tClass.getConstructor (new Class[0]);
				return (NMenuConfiguration)c.newInstance (new Object[] {});
			}
			catch (NoSuchMethodException e2) {
			}

			error (t, getString ("MENUCFGEXCEPTION_MSG"), new IllegalArgumentException (s), LOG_FILE, false);

		}
		catch (ClassNotFoundException e) {
			error (t, getString("MENUCFGEXCEPTION_MSG"), e, LOG_FILE, false);
		}
		catch (InstantiationException e) {
			error (t, getString("MENUCFGEXCEPTION_MSG"), e, LOG_FILE, false);
		}
		catch (InvocationTargetException e) {
			error (t, getString("MENUCFGEXCEPTION_MSG"), e, LOG_FILE, false);
		}
		catch (IllegalAccessException e) {
			error (t, getString("MENUCFGEXCEPTION_MSG"), e, LOG_FILE, false);
		}
		catch (IllegalArgumentException e) {
			error (t, getString("MENUCFGEXCEPTION_MSG"), e, LOG_FILE, false);
		}	

		return null;
	}

	// main

	public static void main (String[] argv) {

		// Only one taskbar may run; a second instance exits with status 1.
		if (SysMenu.isTaskbarRunning ()) {
			System.err.println ("Taskbar: "+getString("ERROR_PREFIX")+getString("ALREADYRUNNING_MSG"));
			System.exit (1);
		}

		// Kept so that a restart can relaunch with the same options.
		Taskbar.saveArgv = argv;

		/*
		 * Passed into this Vector are the menu files read.
		 */

		Vector inProps = new Vector ();
		boolean useDefault = true;

		// Accepts only "-f <path>" and "-nodefault"; a trailing "-f" or any other word is fatal.
		for (int i = 0; i < argv.length; i++) {
			if (argv[i].equals ("-f")) {
				if (i < argv.length - 1) {
					inProps.addElement (argv[++i]);
				}
				else {
					error(getString("ERROR_PREFIX")+getString("TASKBARNOFILE_MSG"));
				}
			}
			else if (argv[i].equals ("-nodefault")) {
				useDefault = false;
			}
			else {
				error(getString("ERROR_PREFIX") + getString("TASKBARINVALIDOPTION_MSG"));
			}
		}
		// The default menu file goes last, after every -f source.
		if (useDefault) {
			inProps.addElement (MENU_PATH);
		}

		// Each source may list several specs separated by ';': "a;b;c" yields a, b and c, and "a;"
		// yields "a" and an empty string.
		Vector args = new Vector ();
		for (int i = 0; i < inProps.size(); i++) {
			String s = (String)inProps.elementAt (i);
			int semi;
			while ((semi = s.indexOf (';')) != -1) {
				args.addElement (s.substring (0,semi));
				s = s.substring (semi+1,s.length ());
			}
			args.addElement (s);
		}

		NMenuConfiguration cfg = null;
		NMenuConfiguration first = null;
		// Specs that fail to load are skipped; the rest are chained in order with `linkCfg`, and
		// `first` is the head of the chain.
		for (int i = 0; i < args.size(); i++) {
			NMenuConfiguration newCfg = getMenuCfg (null,(String)args.elementAt(i));
			if (newCfg != null) {
				if (first == null) {
					first = newCfg;
					cfg = newCfg;
				}
				else {
					cfg.linkCfg (newCfg);
					cfg = newCfg;
				}
			}
		}

		// The directory configuration always ends the chain, or is the whole chain when nothing
		// else loaded.
		NDirMenuConfiguration defaultCfg = new NDirMenuConfiguration (CFG_PATH);
		if (first == null) {
			first = defaultCfg;
		}
		else {
			cfg.linkCfg (defaultCfg);
		}

		Taskbar t = new Taskbar (useDefault,first);

		t.show ();

	// The main thread itself drains the redraw queue instead of starting another thread.
	t.redrawWorker.run ();		// not split off

	}

}
