/*
 * Shows a modal dialog for editing a module's name and comment. OK runs apply() and, only if that
 * succeeds, sets result to 1 and hides the dialog; Cancel just hides it. ask() blocks until the
 * dialog is hidden, then disposes it and returns result. Each addField call adds a label and text
 * box to the two-column grid, so subclasses can add rows after this constructor.
 */
package com.softsynth.wire;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/** Modal dialog to rename a module and set its comment. ask() returns 1 for OK, 0 for Cancel. */
class WireNameEditor extends JDialog
{
	Module module;
	JPanel fields = new JPanel( new GridLayout( 0, 2, 4, 4 ) );
	JTextField nameField;
	JTextField commentField;
	int result = 0;

	WireNameEditor( Frame frame, Module module, WireJack jack )
	{
		// Modal is true, so the setVisible(true) in ask() blocks until one of the buttons hides
		// the dialog.
		super( frame, "Edit " + module.getName(), true );
		this.module = module;
		JPanel buttons = new JPanel();
		JButton ok = new JButton( "OK" );
		ok.addActionListener( e -> {
			// apply() is overridable, so a subclass's checks run here, and a false return keeps
			// the dialog open.
			if( apply() )
			{
				result = 1;
				setVisible( false );
			}
		} );
		buttons.add( ok );
		JButton cancel = new JButton( "Cancel" );
		cancel.addActionListener( e -> setVisible( false ) );
		buttons.add( cancel );
		add( fields, BorderLayout.CENTER );
		add( buttons, BorderLayout.SOUTH );
		getRootPane().setDefaultButton( ok );
		nameField = addField( "Name", module.getName() );
		// A null comment is shown as an empty box.
		commentField = addField( "Comment", (module.comment == null) ? "" : module.comment );
		setLocationRelativeTo( frame );
	}

	JTextField addField( String label, String text )
	{
		JTextField field = new JTextField( text, 12 );
		fields.add( new JLabel( label ) );
		fields.add( field );
		// Packing after every row lets the dialog grow as rows are added after construction.
		pack();
		return field;
	}

	/** Applies the fields to the module; false, after telling the user, if one is wrong. */
	boolean apply()
	{
		String name = nameField.getText().trim();
		if( name.length() == 0 )
		{
			AlertUser.showError( this, "A module needs a name." );
			return false;
		}
		// makeNameUnique runs only when the name has changed, so an unchanged name is left as it
		// is.
		if( !name.equals( module.getName() ) ) module.setName( module.getPatch().makeNameUnique( name ) );
		module.setComment( commentField.getText() );
		return true;
	}

	int ask()
	{
		setVisible( true );
		dispose();
		return result;
	}
}
