package com.softsynth.wire;

import com.softsynth.util.IndentingWriter;

import java.awt.BorderLayout;
import java.awt.Label;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;

/**
 * A patch of modules. It is a module itself (a sub-patch shows as a box in its parent patch, with
 * the jacks of its OutputPorts), and it has a window of its own where its modules are added,
 * connected, moved, edited and deleted. Modules run (start) while they are in the patch.
 */
class Patch extends Module
{
	Vector modules = new Vector();
	JFrame frame;
	PatchPanel patchPanel;
	JMenuBar menuBar;
	Label status;
	Module selectedModule;
	/* The file this patch was last saved to. */
	File file;
	int placeIndex = 0;

	String getTagName() { return "patch"; }

	/* A sub-patch gets its window as it is set up in its parent. */
	public void setupJacks()
	{
		setupPatchWindow();
	}

	void setupPatchWindow()
	{
		frame = new JFrame( "Patch: " + getName() );
		frame.setDefaultCloseOperation( JFrame.HIDE_ON_CLOSE );
		patchPanel = new PatchPanel( this );
		frame.add( new JScrollPane( patchPanel ), BorderLayout.CENTER );
		frame.add( status = new Label( " " ), BorderLayout.SOUTH );
		menuBar = new JMenuBar();
		JMenu menu = new JMenu( "File" );
		menu.add( item( "Open...", e -> {
			File chosen = Wire.browseLoad( file );
			if( chosen != null ) loadFromFile( chosen );
		} ) );
		menu.add( item( "Save", e -> save() ) );
		menu.add( item( "Save As...", e -> saveTo( Wire.browseSave( defaultFile( ".xml" ) ) ) ) );
		menu.add( item( "Export Java Source...", e -> exportSource( Wire.browseSave( defaultFile( ".java" ) ) ) ) );
		menuBar.add( menu );
		menu = new JMenu( "Add" );
		menu.add( item( "Unit...", e -> addUnit( new UnitModule(), "Unit class name:", "SineOscillator" ) ) );
		menu.add( item( "Circuit...", e -> addUnit( new CircuitModule(), "Circuit class name:",
				"com.softsynth.jsyn.circuits.RingModBell" ) ) );
		menu.add( item( "Patch", e -> addNewModule( new Patch(), "patch", "patch" ) ) );
		menu.addSeparator();
		menu.add( item( "Fader", e -> addNewModule( new NumericFaderModule(), "fader", "NumericFaderModule" ) ) );
		menu.add( item( "Knob", e -> addNewModule( new NumericKnobModule(), "knob", "NumericKnobModule" ) ) );
		menu.add( item( "Number Field", e -> addNewModule( new NumericTextModule(), "number", "NumericTextModule" ) ) );
		menu.add( item( "VU Display", e -> addNewModule( new VuDisplayModule(), "vu", "VuDisplayModule" ) ) );
		menu.add( item( "WAV Recorder", e -> addNewModule( new WAVRecorder(), "recorder", "WAVRecorder" ) ) );
		menu.add( item( "Output Port", e -> addNewModule( new OutputPort(), "output", "OutputPort" ) ) );
		menu.add( item( "Envelope", e -> addNewModule( new EnvelopeModule(), "envelope", "EnvelopeModule" ) ) );
		menu.add( item( "Sample...", e -> addNewModule( new SampleModule(), "sample", "SampleModule" ) ) );
		menuBar.add( menu );
		menu = new JMenu( "Edit" );
		menu.add( item( "Edit Module", e -> {
			if( selectedModule != null && selectedModule.edit() ) setModified( true );
		} ) );
		menu.add( item( "Delete Module", e -> {
			if( selectedModule != null ) selectedModule.delete();
		} ) );
		menuBar.add( menu );
		frame.setJMenuBar( menuBar );
		frame.setSize( 640, 480 );
		int offset = (patch == null) ? 0 : 30;
		frame.setLocation( 420 + offset, 10 + offset );
	}

	static JMenuItem item( String label, ActionListener listener )
	{
		JMenuItem item = new JMenuItem( label );
		item.addActionListener( listener );
		return item;
	}

	PatchPanel getPatchPanel() { return patchPanel; }

	public void setName( String name )
	{
		super.setName( name );
		if( frame != null ) frame.setTitle( "Patch: " + name );
	}

	/** Shows the patch window. */
	boolean edit()
	{
		show();
		return false;
	}

	boolean editAfterMake()
	{
		edit();
		return true;
	}

	void show()
	{
		frame.setVisible( true );
		frame.toFront();
	}

	/** Returns name itself when no module of this patch has it, else name with a number added. */
	String makeNameUnique( String name )
	{
		String unique = name;
		for( int i = 1; findModule( unique ) != null; i++ ) unique = name + i;
		return unique;
	}

	Module findModule( String name )
	{
		for( int i = 0; i < modules.size(); i++ )
		{
			Module module = (Module) modules.elementAt( i );
			if( name.equals( module.getName() ) ) return module;
		}
		return null;
	}

	void addUnit( UnitModule module, String question, String suggestion )
	{
		String type = JOptionPane.showInputDialog( frame, question, suggestion );
		if( type != null && type.trim().length() > 0 )
		{
			type = type.trim();
			addNewModule( module, type.substring( type.lastIndexOf( '.' ) + 1 ), type );
		}
	}

	/** Sets up a module the user asked for, places it, and opens its editor if it has one. */
	void addNewModule( Module module, String name, String type )
	{
		try
		{
			module.setup( this, makeNameUnique( name ), type );
		} catch( RuntimeException e )
		{
			AlertUser.showError( frame, e.getMessage() );
			return;
		}
		placeIndex = (placeIndex + 1) % 15;
		module.setLocation( 20 + 120 * (placeIndex % 4), 20 + 40 * placeIndex );
		addModule( module );
		selectModule( module );
		// Cancelling the first edit takes the new module away again.
		if( module.editAfterMake() ) setModified( true );
		else module.delete();
	}

	/** Puts a set-up module into this patch and starts it. */
	void addModule( Module module )
	{
		modules.addElement( module );
		patchPanel.add( module.getPanel() );
		module.getPanel().validate();
		module.start();
		patchPanel.repaint();
	}

	void removeModule( Module module )
	{
		modules.removeElement( module );
		module.stop();
		if( selectedModule == module ) selectedModule = null;
		patchPanel.remove( module.getPanel() );
		patchPanel.repaint();
		setModified( true );
	}

	void bringModuleToFront( Module module )
	{
		patchPanel.setComponentZOrder( module.getPanel(), 0 );
		patchPanel.repaint();
	}

	void selectModule( Module module )
	{
		if( selectedModule != null && selectedModule != module ) selectedModule.setSelected( false );
		selectedModule = module;
		if( module != null ) module.setSelected( true );
		patchPanel.repaint();
	}

	void showFaderValue( String name, double value )
	{
		status.setText( name + " = " + value );
	}

	public void start()
	{
		for( int i = 0; i < modules.size(); i++ ) ((Module) modules.elementAt( i )).start();
	}

	public void stop()
	{
		for( int i = 0; i < modules.size(); i++ ) ((Module) modules.elementAt( i )).stop();
	}

	boolean delete()
	{
		while( modules.size() > 0 ) ((Module) modules.lastElement()).delete();
		frame.dispose();
		return super.delete();
	}

	/**
	 * Asks whether to save this patch when it or a sub-patch (saved within it) has changed.
	 * Returns true when the user cancels.
	 */
	public boolean saveTreeIfNeeded()
	{
		if( !isTreeModified() ) return false;
		int answer = JOptionPane.showConfirmDialog( frame, "Save changes to patch " + getName() + "?",
				"Wire", JOptionPane.YES_NO_CANCEL_OPTION );
		if( answer == JOptionPane.YES_OPTION ) return !save();
		return answer != JOptionPane.NO_OPTION;
	}

	boolean isTreeModified()
	{
		boolean modified = getModified();
		for( int i = 0; i < modules.size(); i++ )
		{
			Object module = modules.elementAt( i );
			if( module instanceof Patch ) modified |= ((Patch) module).isTreeModified();
		}
		return modified;
	}

	File defaultFile( String suffix )
	{
		String base = (file != null) ? file.getPath().replaceFirst( "\\.xml$", "" ) : getName();
		return new File( base + suffix ).getAbsoluteFile();
	}

	/** Saves to the patch's file, asking for one first if it has none. Returns whether it saved. */
	boolean save()
	{
		return saveTo( (file != null) ? file : Wire.browseSave( defaultFile( ".xml" ) ) );
	}

	boolean saveTo( File target )
	{
		if( target == null ) return false;
		target = target.getAbsoluteFile();
		try( Writer writer = new FileWriter( target ) )
		{
			SaveAsStream out = new SaveAsStream( writer, target );
			out.println( "<?xml version=\"1.0\"?>" );
			out.println( "<patch name=" + SaveAsStream.quote( getName() ) + " type=\"patch\">" );
			saveContentToStream( out );
			out.endModule( "patch" );
		} catch( IOException e )
		{
			AlertUser.showError( frame, e );
			return false;
		}
		file = target;
		setModified( false );
		return true;
	}

	/**
	 * Adds the modules and connections of a saved patch to this one, renaming those whose names
	 * are taken. Into an empty patch it loads the file as this patch's own; else the loaded modules
	 * are selected. Returns whether the whole file loaded; on an error it tells the user.
	 */
	boolean loadFromFile( File source )
	{
		boolean empty = modules.isEmpty();
		try
		{
			new ModuleGroupLoader( "patch", new LoaderContext( this, source, !empty ) ).parse( source );
		} catch( Exception e )
		{
			AlertUser.showError( frame, "Can't load " + source + ": " + e.getMessage() );
			return false;
		}
		if( empty ) file = source.getAbsoluteFile();
		if( empty ) setTreeModified( false );
		else setModified( true );
		patchPanel.repaint();
		return true;
	}

	void setTreeModified( boolean flag )
	{
		setModified( flag );
		for( int i = 0; i < modules.size(); i++ )
		{
			Object module = modules.elementAt( i );
			if( module instanceof Patch ) ((Patch) module).setTreeModified( flag );
		}
	}

	/** Writes this patch as the Java source of a SynthNote class named after the file. */
	boolean exportSource( File target )
	{
		if( target == null ) return false;
		String className = target.getName().replaceFirst( "\\.java$", "" );
		try( OutputStream stream = new FileOutputStream( target ) )
		{
			IndentingWriter out = new IndentingWriter( stream );
			out.println( "import com.softsynth.jsyn.*;" );
			out.println();
			out.println( "/** Exported from the Wire patch " + getName() + ". */" );
			generateClass( out, "public class", className );
			out.close();
		} catch( IOException e )
		{
			AlertUser.showError( frame, e );
			return false;
		}
		return true;
	}

	void generateClass( IndentingWriter out, String declaration, String className ) throws IOException
	{
		out.println( declaration + " " + className + " extends SynthNote {" );
		out.indent();
		generateModuleSource( out, Wire.PHASE_DECLARE );
		out.println();
		out.println( "public " + className + "()" );
		out.println( "{" );
		out.indent();
		out.println( "this(Synth.getSharedContext());" );
		out.undent();
		out.println( "}" );
		out.println();
		out.println( "public " + className + "(SynthContext context)" );
		out.println( "{" );
		out.indent();
		out.println( "super(context);" );
		generateModuleSource( out, Wire.PHASE_CREATE );
		generateModuleSource( out, Wire.PHASE_CONNECT );
		generateModuleSource( out, Wire.PHASE_METHODS );
		out.undent();
		out.println( "}" );
		out.println();
		out.println( "public void setStage(int time, int stateIndex) {" );
		out.indent();
		generateModuleSource( out, Wire.PHASE_STAGE );
		out.println( "switch(stateIndex) {" );
		out.println( "case 0:" );
		out.indent();
		generateModuleSource( out, Wire.PHASE_STAGE0 );
		out.println( "start(time);" );
		out.println( "break;" );
		out.undent();
		out.println( "case 1:" );
		out.indent();
		generateModuleSource( out, Wire.PHASE_STAGE1 );
		out.println( "break;" );
		out.undent();
		out.println( "}" );
		out.undent();
		out.println( "}" );
		out.undent();
		out.println( "}" );
	}

	/* A sub-patch is a note class of its own, nested in its parent's, that follows the parent's stages. */
	public void generateSource( IndentingWriter out, int phase ) throws IOException
	{
		String className = "Patch_" + getName();
		if( phase == Wire.PHASE_DECLARE )
		{
			generateClass( out, "static class", className );
			out.println( className + " " + getName() + ";" );
		}
		if( phase == Wire.PHASE_CREATE ) out.println( "add( " + getName() + " = new " + className + "( context ));" );
		if( phase == Wire.PHASE_STAGE0 ) out.println( getName() + ".setStage(time, 0);" );
		if( phase == Wire.PHASE_STAGE1 ) out.println( getName() + ".setStage(time, 1);" );
		super.generateSource( out, phase );
	}

	void generateModuleSource( IndentingWriter out, int phase ) throws IOException
	{
		for( int i = 0; i < modules.size(); i++ ) ((Module) modules.elementAt( i )).generateSource( out, phase );
	}

	/* The modules, then the wires between them. */
	void saveContentToStream( SaveAsStream out ) throws IOException
	{
		for( int i = 0; i < modules.size(); i++ ) ((Module) modules.elementAt( i )).saveCreationToStream( out );
		for( int i = 0; i < modules.size(); i++ ) ((Module) modules.elementAt( i )).saveConnectionsToStream( modules, out );
	}
}
