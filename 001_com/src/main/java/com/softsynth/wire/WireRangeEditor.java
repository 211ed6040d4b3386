/*
 * Adds minimum, maximum and value rows below the inherited name and comment rows. apply() parses
 * all three numbers before calling the base apply(), so a bad number changes nothing at all.
 */
package com.softsynth.wire;

import java.awt.Frame;

import javax.swing.JTextField;

/** The name editor with the minimum, maximum and value of a module's value jack. */
class WireRangeEditor extends WireNameEditor
{
	NumericValueSaverJack jack;
	JTextField minField;
	JTextField maxField;
	JTextField valueField;

	WireRangeEditor( Frame frame, Module module, NumericValueSaverJack jack )
	{
		super( frame, module, jack );
		this.jack = jack;
		minField = addField( "Minimum", "" + jack.getMin() );
		maxField = addField( "Maximum", "" + jack.getMax() );
		valueField = addField( "Value", "" + jack.get() );
	}

	boolean apply()
	{
		double min, max, value;
		try
		{
			min = Double.parseDouble( minField.getText().trim() );
			max = Double.parseDouble( maxField.getText().trim() );
			value = Double.parseDouble( valueField.getText().trim() );
		} catch( NumberFormatException e )
		{
			AlertUser.showError( this, "Minimum, maximum and value must be numbers." );
			return false;
		}
		// An empty name can still fail here after the numbers parse, and the jack is then left
		// untouched.
		if( !super.apply() ) return false;
		jack.setMin( min );
		jack.setMax( max );
		jack.set( value );
		return true;
	}
}
