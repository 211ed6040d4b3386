/*
 * Runs the patch editor as an applet inside a frame. main builds the instance and frame; start
 * then builds the info panel and menus, starts the synthesis engine output-only at 44100 Hz, and
 * opens the top patch, loading the file named by the first argument if there is one. The Engine
 * menu switches among off, output-only, input-only and input-and-output modes and two sample
 * rates. Each mode method stops a running engine, ticks its own item, unticks the other three, and
 * replaces the shared clock. Quitting goes through exit, which offers to save, shuts the engine
 * down, removes the shutdown hook and ends the JVM. Static helpers rewrite paths relative to the
 * startup directory or a patch file, and the constants give port colors, capability bits, sizes
 * and code-generation phases.
 */
package com.softsynth.wire;

import com.apple.OSXAdapter;
import com.softsynth.jsyn.AppletFrame;
import com.softsynth.jsyn.Synth;
import com.softsynth.jsyn.SynthException;
import com.softsynth.jsyn.view11x.UsageDisplay;
import com.softsynth.util.TextOutput;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.CheckboxMenuItem;
import java.awt.Color;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

/* Graphical Programmer Interface for JSyn. */

public class Wire extends Applet
{
	// Whether this build is a demo version.
	final static boolean demoVersion = false;

	final static double VERSION = 1.3;
	final static int BUILD_INDEX = 21;

	/** Test for OSX */
	public static boolean MAC_OS_X = (System.getProperty("os.name").toLowerCase().startsWith("mac os x"));
	
	public static boolean drawStraightLines = false;
	public static Wire wireApp;
	/**
	 * Replaced by a new SynthClock each time a mode method starts the engine, and set to null by
	 * engineOff.
	 */
	public static SynthClock clock = null;
	private static final int XPOS_MAIN_FRAME = 10;
	private static final int YPOS_MAIN_FRAME = 10;
	private static final int WIDTH_MAIN_FRAME = 400;
	private static final int HEIGHT_MAIN_FRAME = 250;
	private static final int XPOS_TEXT_OUTPUT = XPOS_MAIN_FRAME;
	/**
	 * The text output position is directly below the main frame: x is 10 and y is 10 + 250 = 260.
	 */
	private static final int YPOS_TEXT_OUTPUT = YPOS_MAIN_FRAME
			+ HEIGHT_MAIN_FRAME;
	
	Patch topPatch;

	/**
	 * Assigned in main, and showMain skips it while it is null.
	 */
	static Frame frame;
	Panel panel;
	MenuBar menuBar;
	Menu fileMenu;
	Menu viewMenu;
	Menu engineMenu;
	MenuItem menuItem; // for general use
	String initialPatchName = null;

	CheckboxMenuItem drawStraightItem;
	CheckboxMenuItem checkItemOff;
	CheckboxMenuItem checkItemOutputOnly;
	CheckboxMenuItem checkItemInputOnly;
	CheckboxMenuItem checkItemInputOutput;
	CheckboxMenuItem checkItem22050;
	CheckboxMenuItem checkItem44100;

	/**
	 * True between a mode method's Synth.start and the next engineOff. While it is true, the mode
	 * methods stop the engine before starting it again.
	 */
	boolean running = false;
	/**
	 * Starts at 0.0, so the first engineSetRate call always counts as a change.
	 */
	double sampleRate;

	private Thread shutdownThread;

	public static void main( String[] args )
	{
		wireApp = new Wire();
		AppletFrame aframe = new AppletFrame( "Wire", wireApp );
		aframe.setSize( WIDTH_MAIN_FRAME, HEIGHT_MAIN_FRAME );
		aframe.setLocation( XPOS_MAIN_FRAME, YPOS_MAIN_FRAME );
		frame = aframe;
		TextOutput.open();
		// The first command-line argument names a patch file that makeTopPatch loads.
		if( args.length > 0 ) {
			wireApp.initialPatchName = args[0];
		}
		Wire.showMain();
		try
		{
			aframe.test();
		}
		catch ( Error err )
		{
			// Errors and exceptions thrown while the frame runs are logged rather than rethrown.
			TextOutput.println( "Caught " + err );
		}
		catch ( Exception e )
		{
			TextOutput.println( "Caught " + e );
		}
	}
	
	public void registerForMacOSXEvents(){
		// Registration happens only on Mac OS X, where a system quit then goes through exit() and
		// its save prompt.
		if (MAC_OS_X) {
			try {
				// Register quit() as the handler for the system quit event.
				OSXAdapter.setQuitHandler(this, getClass().getDeclaredMethod("quit", (Class[])null));
			} catch (Exception e) {
				System.err.println("Error while loading the OSXAdapter:");
				e.printStackTrace();
			}
		}
	}
	
	// Quit handler called by the OSXAdapter when a system quit event occurs.
	public boolean quit() {
		System.out.println( "quit() called from Apple menu");
		exit();
		return true;
	}

	public static void showMain()
	{
		if( frame != null ) frame.show();
	}

	void reportJavaInfo()
	{
		TextOutput.println( "Java version: " + System.getProperty( "java.version" ) );
		TextOutput.println( "Java vendor : " + System.getProperty( "java.vendor" ) );
		TextOutput.println( "CPU, System : " + System.getProperty( "os.arch" ) + ", "
				+ System.getProperty( "os.version" ) );
	}

	public void start()
	{
		registerForMacOSXEvents();

		// Base directory for relative patch paths.
		basePath = new File( "" ).getAbsolutePath() + File.separator;
		
		setLayout( new BorderLayout() );
		setupGUI();
		reportJavaInfo();
		try
		{
			// Order matters here. initialize comes first. engineSetRate(44100) then only stores
			// the rate, because running is still false, and engineOutputOnly starts the engine at
			// that rate before the patch is built.
			Synth.setTrace( 0 );
			Synth.initialize();
			engineSetRate( 44100 );
			engineOutputOnly();
			makeTopPatch();
			panel.add( new UsageDisplay() );
			getParent().validate();
			getToolkit().sync();
		}
		catch ( SynthException e )
		{
			// An engine failure is shown to the user, but the shutdown hook and window listener
			// below are still installed.
			AlertUser.showError( this, e );
		}
		
		// Add a shutdown hook so that we can shut down cleanly, for example if
		// killed from the command line, or kill CTRL-C in a terminal.
		Runtime.getRuntime().addShutdownHook( shutdownThread = new Thread() {
			@Override
			public void run() {
				// The hook runs on JVM termination not started by exit(), such as Ctrl-C, and
				// shuts the engine down through stop().
				Wire.this.onShutdown();
			}
		});

		
		frame.addWindowListener( new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				System.out.println( "Closing main Wire window.");
				// Closing the window follows the same path as the Exit menu, so unsaved patches
				// are offered for saving.
				Wire.this.exit();
			}
		});
	}

	private void onShutdown()
	{
		System.out.println( "onShutdown(): running ShutdownHookThread." );
		stop();
	}

	public void stop()
	{
		System.out.println( "Calling Wire.stop()" );
		removeAll();
		// close synth engine
		try
		{

			// Verbosity is set to zero before stop and terminate so the shutdown prints nothing
			// from the engine.
			Synth.verbosity = 0; // Be silent.
			Synth.stop();
			Synth.terminate();
		}
		catch ( Error err )
		{
			System.err.println( "Caught " + err );
		}
		catch ( Exception e )
		{
			System.err.println( "Caught " + e );
		}
		TextOutput.close();
	}

	void exit()
	{
		System.out.println( "exit() called.");
		boolean cancelled = false;

		if (topPatch != null) {
			// A true result leaves everything running: nothing is stopped and the JVM does not
			// exit.
			cancelled = topPatch.saveTreeIfNeeded();
		}

		if( !cancelled )
		{
			stop();
			// Uninstall the shutdown hook so that we don't run it twice.
			if( shutdownThread != null )
			{
				// Removing the hook before System.exit keeps onShutdown from calling stop() a
				// second time.
				Runtime.getRuntime().removeShutdownHook( shutdownThread );
				shutdownThread = null;
			}
			System.exit( 0 );
		}
	}

	static String stripJSynPackage( String className )
	{
		// A name directly in the JSyn package loses its prefix, for example
		// com.softsynth.jsyn.SineOscillator becomes SineOscillator. A name in a subpackage, such
		// as com.softsynth.jsyn.util.StreamRecorder, would still contain a dot after stripping, so
		// the full name is returned.
		String stripped = stripPrefix( className, "com.softsynth.jsyn." );
		boolean stillHasPackage = stripped.indexOf( '.' ) >= 0;
		return stillHasPackage ? className : stripped;
	}

	static String makePathRelative( String path ) {
		// Returns the path unchanged if basePath is not yet set or the path lies outside it.
		return stripPrefix( path, basePath );
	}
	
	static String makePathPortable( String path ) {
		return convertFileSeparatorsToJava(stripPrefix( path, basePath ));
	}
	
	public static String makePathRelative( String path, File containerFile ) {
		if( containerFile != null ) {
			// Example: for container /a/b/p.xml and path /a/b/sub/x.wav, the prefix is /a/b/ and
			// the result is sub/x.wav. A path outside that folder falls back to being relative to
			// basePath.
			String filePath = containerFile.getParent() + File.separator;
			if( path.startsWith( filePath )) {
				path = path.substring( filePath.length(), path.length() );
				return convertFileSeparatorsToJava( path );
			}
		}
		return makePathPortable( path );
	}
	
	static String stripPrefix( String longString, String prefix ) {
		// Return the text unchanged if it does not start with the prefix.
		if( prefix != null ) {
			// Only a leading match is removed, and the prefix may be empty or the whole string.
			if( longString.startsWith(prefix) ) {
				String shortString = longString.substring( prefix.length(),
													       longString.length() );
				longString = shortString;
			}
		}
		return longString;
	}
		
	static String convertChars( String path, char realSep, char asciiSep ) {
		// Null passes through, and every occurrence of realSep is replaced, not just the first.
		if( path == null ) return path;
		StringBuffer sbuf = new StringBuffer( path );
		for( int i=0; i<sbuf.length(); i++) {
			char c = sbuf.charAt( i );
			if( c == realSep ) {
				sbuf.setCharAt( i, asciiSep );
			}
		}

		return sbuf.toString();
	}
	static String convertFileSeparatorsToJava( String path ) {
		return convertChars( path, File.separatorChar, '/' );
	}
	
	/**
	 * The reverse of convertFileSeparatorsToJava, turning stored '/' separators back into the
	 * host's separator.
	 */
	public static String convertFileSeparatorsToHost( String path ) {
		return convertChars( path, '/', File.separatorChar );
	}
	
	/* Base path for relative file names. */
	static String basePath;

	public static File browseSave( File target )
	{
		return browseForFile( target, "Save As...", FileDialog.SAVE );
	}
	
	public static File browseLoad( File target )
	{
		return browseForFile( target, "Select Wire XML File", FileDialog.LOAD );
	}
	
	/** Browse the filesystem of the host machine and select a file.
		
		@param target "suggestion" pointing to a file the browser will open on
		@param title Text that will appear in the browser's title bar
		@param mode Either FileDialog.LOAD or FileDialog.SAVE
	    @return A File object representing what file the user selected, or <CODE>null</CODE> if none was
	*/
	public static File browseForFile( File target, String title, int mode )
	{
		// The dialog is modal, so show() below blocks until the user picks a file or cancels.
		FileDialog fileDlg =
			new FileDialog( frame, title, mode );
		
		if( target != null )
		{
			fileDlg.setDirectory( target.getParent() );
			fileDlg.setFile( target.getName() );
		}

		fileDlg.show();

		File file = null;
		
		String fileLocation = fileDlg.getDirectory();
		String fileName = fileDlg.getFile();
		
		// getFile returns null on cancel, and the method then returns null.
		if( fileName != null )
		{
			if( fileLocation != null )
			{
				file = new File( fileLocation, fileName );
			}
			else
			{
				// Without a directory, the name resolves against the working directory.
				file = new File( fileName );
			}
		}
		
		return file;
	}
	
	void makeTopPatch()
	{
		topPatch = new Patch();
		topPatch.setName( "top" );
		topPatch.setupPatchWindow();
		if( initialPatchName != null ) {
			// Loading happens after the patch window is set up and before edit() is called.
			topPatch.loadFromFile( new File( initialPatchName ) );
		}
		topPatch.edit();
	}

	void setupGUI()
	{
		frame.setLayout( new FlowLayout() );
		panel = new Panel();
		// Zero rows with one column stacks every label vertically, one per row.
		panel.setLayout( new GridLayout( 0, 1 ) );
		frame.add( panel, BorderLayout.CENTER );
		
		Label label;
		panel.add( label = new Label( "Wire - Patch Editor for JSyn" ) );
		label.setForeground( Color.blue );
		Font bigFont = new Font( "Times", Font.BOLD, 16 );
		label.setFont( bigFont );
		Font littleFont = new Font( "Times", Font.PLAIN, 14 );
		panel.setFont(littleFont);
		panel.add( new Label( "Version " + VERSION + ", build(" + BUILD_INDEX + ")" ) );
		panel.add( new Label( "From http://www.synthpatch.example/wire/" ) );

		panel.add(
				label = new Label( "Full version. Java code export enabled." ) );
		panel.add( label = new Label( "Do NOT redistribute this software." ) );
		label.setForeground( Color.red );
		panel.add( new Label( "\u00a9 2000-2008 Example Audio Ltd, All Rights Reserved" ) );
		panel.validate();

		// Setup Menus.
		menuBar = new MenuBar();

		// FILE MENU
		fileMenu = new Menu( "File", true );
		MenuItem exitItem = new MenuItem( "Exit" );
		exitItem.addActionListener( new ActionListener() {
			public void actionPerformed( ActionEvent e )
			{
				Wire.this.exit();
			}
		} );
		fileMenu.add( exitItem );
		menuBar.add( fileMenu );

		// VIEW MENU
		viewMenu = new Menu( "View", true );
		menuItem = new MenuItem( "Top Patch" );
		menuItem.addActionListener( new ActionListener() {
			public void actionPerformed( ActionEvent e )
			{
				Wire.this.topPatch.show();
			}
		} );
		viewMenu.add( menuItem );
		
		menuItem = new MenuItem( "Debug Log" );
		menuItem.addActionListener( new ActionListener() {
			public void actionPerformed( ActionEvent e )
			{
				TextOutput.bringToFront();
			}
		} );
		viewMenu.add( menuItem );
		
		// The item starts from the static flag, and its listener copies each toggle back into
		// drawStraightLines.
		drawStraightItem = new CheckboxMenuItem( "Straight Lines", drawStraightLines  );
		drawStraightItem.addItemListener( new ItemListener() {
			public void itemStateChanged( ItemEvent e )
			{
				drawStraightLines = drawStraightItem.getState();
			}
		} );
		viewMenu.add( drawStraightItem );
		
		menuBar.add( viewMenu );

		// ENGINE MENU
		engineMenu = new Menu( "Engine", true );

		checkItemOff = new CheckboxMenuItem( "Off" );
		checkItemOff.addItemListener( new ItemListener() {
			public void itemStateChanged( ItemEvent e )
			{
				Wire.this.engineOff();
			}
		} );
		engineMenu.add( checkItemOff );

		checkItemOutputOnly = new CheckboxMenuItem( "Output Only" );
		checkItemOutputOnly.addItemListener( new ItemListener()
		{
			public void itemStateChanged( ItemEvent e )
			{
				Wire.this.engineOutputOnly();
			}
		} );
		engineMenu.add( checkItemOutputOnly );

		checkItemInputOnly = new CheckboxMenuItem( "Input Only" );
		checkItemInputOnly.addItemListener( new ItemListener()
		{
			public void itemStateChanged( ItemEvent e )
			{
				Wire.this.engineInputOnly();
			}
		} );
		engineMenu.add( checkItemInputOnly );

		checkItemInputOutput = new CheckboxMenuItem( "Input and Output" );
		checkItemInputOutput.addItemListener( new ItemListener()
		{
			public void itemStateChanged( ItemEvent e )
			{
				Wire.this.engineInputOutput();
			}
		} );
		engineMenu.add( checkItemInputOutput );
		// AWT draws a menu item labelled "-" as a separator line.
		engineMenu.add( new MenuItem( "-" ) );

		checkItem22050 = new CheckboxMenuItem( "22050 Hz" );
		checkItem22050.addItemListener( new ItemListener()
		{
			public void itemStateChanged( ItemEvent e )
			{
				Wire.this.engineSetRate( 22050 );
			}
		} );
		engineMenu.add( checkItem22050 );

		checkItem44100 = new CheckboxMenuItem( "44100 Hz" );
		checkItem44100.addItemListener( new ItemListener()
		{
			public void itemStateChanged( ItemEvent e )
			{
				Wire.this.engineSetRate( 44100 );
			}
		} );
		engineMenu.add( checkItem44100 );

		menuBar.add( engineMenu );

		frame.setMenuBar( menuBar );
	}

	public boolean isInputEnabled()
	{
		// True in either mode that enables input, and false when the engine is off or output-only.
		return checkItemInputOnly.getState() || checkItemInputOutput.getState();
	}

	public boolean isOutputEnabled()
	{
		return checkItemOutputOnly.getState() || checkItemInputOutput.getState();
	}

	void engineSetRate( double rate )
	{
		// Example: running output-only at 44100 Hz, choosing 22050 sets changed to true, ticks
		// 22050, unticks 44100, stores the rate and restarts through engineOutputOnly. When the
		// engine is off, the rate is only stored for the next start.
		boolean changed = (rate != sampleRate);
		// Ticked even when unchanged, since picking the ticked item unticks it.
		checkItem22050.setState( rate == 22050 );
		checkItem44100.setState( rate == 44100 );
		if( changed )
		{
			sampleRate = rate;
			// If we are running, restart at the new rate.
			if( running )
			{
				if( checkItemOutputOnly.getState() )
					engineOutputOnly();
				else if( checkItemInputOnly.getState() )
					engineInputOnly();
				else if( checkItemInputOutput.getState() )
					engineInputOutput();
			}
		}

	}

	void engineOff()
	{
		// Stopping first keeps the engine from being started twice. All four mode items are set
		// together, so exactly one stays ticked.
		if( running ) Synth.stop();
		checkItemOff.setState( true );
		checkItemOutputOnly.setState( false );
		checkItemInputOnly.setState( false );
		checkItemInputOutput.setState( false );
		clock = null;
		running = false;
	}

	void engineOutputOnly()
	{
		if( running ) Synth.stop();
		checkItemOff.setState( false );
		checkItemOutputOnly.setState( true );
		checkItemInputOnly.setState( false );
		checkItemInputOutput.setState( false );
		// Starts at the stored sampleRate, which engineSetRate may have changed.
		Synth.start( 0, sampleRate );
		clock = new SynthClock();
		running = true;
	}

	void engineInputOnly()
	{
		if( running ) Synth.stop();
		checkItemOff.setState( false );
		checkItemOutputOnly.setState( false );
		checkItemInputOnly.setState( true );
		checkItemInputOutput.setState( false );
		Synth.start( 96, sampleRate ); // input only flags
		clock = new SynthClock();
		running = true;
	}

	void engineInputOutput()
	{
		if( running ) Synth.stop();
		checkItemOff.setState( false );
		checkItemOutputOnly.setState( false );
		checkItemInputOnly.setState( false );
		checkItemInputOutput.setState( true );
		Synth.start( 32, sampleRate ); // input and output flags
		clock = new SynthClock();
		running = true;
	}

	static final Color EXT_PORT_COLOR = Color.green.brighter();
	static final Color SET_PORT_COLOR = Color.cyan;
	static final Color CONNECT_PORT_COLOR = Color.yellow;
	static final Color ENVQUEUE_PORT_COLOR = Color.magenta;
	static final Color SAMPQUEUE_PORT_COLOR = Color.lightGray;
	static final Color HIGHLIGHT_COLOR = Color.orange;
	static final Color CONNECTOR_COLOR = Color.red;
	static final Color KNOB_BACKGROUND_COLOR = new Color( 230, 240, 255 );

	static int index = 0;

	/**
	 * Single-bit values, so jacks can OR several capabilities into one mask, as orSupportMask does
	 * with DOES_SET.
	 */
	static final int DOES_SET = 1;
	static final int DOES_CONNECT = 2;
	static final int DOES_ENVQUEUE = 4;
	static final int DOES_SAMPQUEUE = 8;

	/**
	 * The height of a single port row, also used as the preferred height of jack canvases and drag
	 * bars.
	 */
	static final int PORT_HEIGHT = 18;
	static final int PORT_WIDTH = 70;

	/**
	 * Passed as the phase argument to generateSource, which acts only in the phases it handles,
	 * for example a variable jack writes only in PHASE_CONNECT.
	 */
	static final int PHASE_DECLARE = 0;
	static final int PHASE_CREATE = 1;
	static final int PHASE_CONNECT = 2; /* connect Sound ports */
	static final int PHASE_METHODS = 3; /* set, sampq, add, envQ, etc. */

	static final int PHASE_STAGE = 4;
	static final int PHASE_STAGE0 = 5;
	static final int PHASE_STAGE1 = 6;
}
