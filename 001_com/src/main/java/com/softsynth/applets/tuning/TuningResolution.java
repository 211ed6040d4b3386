/*
 * Plays two sawtooth notes, summed and sent to both output channels, to compare pitch quantized to
 * fractional semitones with a whole-number frequency ratio. Each slider change recomputes the
 * frequencies. The root note is raised by one quantization step of 1/2^bits semitone, and the
 * second note sits at the root frequency times numerator over denominator. Check boxes start and
 * release each note. start must run setupAudio before setupGUI, because creating a NoteBox already
 * plays its note, and setupGUI before updatePitchValues, which writes into the text area.
 */
package com.softsynth.applets.tuning;

import com.softsynth.jsyn.AddUnit;
import com.softsynth.jsyn.LineOut;
import com.softsynth.jsyn.SynthAlert;
import com.softsynth.jsyn.SynthContext;
import com.softsynth.jsyn.SynthException;
import com.softsynth.jsyn.SynthNote;
import com.softsynth.tools.jsyn.CheckForJSyn;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.DefaultBoundedRangeModel;
import javax.swing.JApplet;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Explore the issue of musical tuning systems.
 */
public class TuningResolution extends JApplet
{
	private SimpleSawNote note1;
	private SimpleSawNote note2;
	private LineOut lineOut;
	private AddUnit adder; 
	private JTextArea textArea;
	
	private SynthContext synthContext;
	
	/**
	 * Models take value, extent, minimum and maximum; bits range from 4 to 16, so 1 << bits never
	 * overflows an int.
	 */
	private DefaultBoundedRangeModel fractionalBits = new DefaultBoundedRangeModel( 16, 0, 4, 16 );
	private DefaultBoundedRangeModel rootPitch = new DefaultBoundedRangeModel( 69, 0, 32, 100 );
	private DefaultBoundedRangeModel intervalNumerator = new DefaultBoundedRangeModel( 3, 0, 1, 9 );
	private DefaultBoundedRangeModel intervalDenominator = new DefaultBoundedRangeModel( 2, 0, 1, 9 );
	
	static final double CONCERT_A_FREQUENCY = 440.0;
	static final double CONCERT_A_PITCH = 69.0;
	
///////////////////////////////////////////////////////////////////////////
/**
* Slider with a Label
 */
	class EZSlider extends JPanel implements ChangeListener
	{
		String text;
		JLabel label;
		JSlider slider;
		DefaultBoundedRangeModel model;
		
		public EZSlider(String name, DefaultBoundedRangeModel model)
		{
			text = name;
			this.model = model;
			setLayout(new java.awt.GridLayout(1, 2));
			add(label = new JLabel(text, SwingConstants.RIGHT));
			add(slider = new JSlider(model));
			slider.addChangeListener(this);
			slider.setPaintTicks( true );
			// Halves the range until it is 20 or less, doubling both spacings each time. The pitch
			// range of 68 becomes 34, then 17, giving major ticks every 20 and minor ticks every
			// 4. Ranges of 12 or 8 keep 5 and 1.
			int range = model.getMaximum() - model.getMinimum();
			int majorSpacing = 5;
			int minorSpacing = 1;
			while( range > 20 )
			{
				majorSpacing *= 2;
				minorSpacing *= 2;
				range /= 2;
			}
			
			slider.setMajorTickSpacing( majorSpacing );
			slider.setMinorTickSpacing( minorSpacing );
			updateLabel();
		}
		
		private void updateLabel()
		{
			String all = text + " = " + model.getValue();
			label.setText(all);
		}

		public void stateChanged(ChangeEvent e)
		{
			updateLabel();
			// Every slider shares this path, so any change rewrites the text and retunes both
			// notes.
			updatePitchValues();
		}
	}
	
///////////////////////////////////////////////////////////////////////////
	class NoteBox extends JCheckBox
	{
		final SynthNote note;
		
		public NoteBox(String text, SimpleSawNote pNote)
		{
			super(text);
			note = pNote;
			// An item listener also hears the selection set below, so a box shown checked plays.
			addItemListener( new ItemListener()
			{
				public void itemStateChanged(ItemEvent arg0)
				{
					// Uses the engine's current tick so the start or release is scheduled at once.
					int time = synthContext.getTickCount();
					if (isSelected())
					{
						note.setStage( time, 0 );
					}
					else
					{
						note.setStage( time, 1 );
					}
				}
			});
			setSelected(true);
		}
		
	}

/////////////////////////////////////////////////////////////////
	public void start()
	{
		int status = CheckForJSyn.getStatus();
		if( status != 0 )
		{
			setLayout(new BorderLayout());
			// Only the help panel is built here; the audio fields stay null, so stop later ends in
			// its NullPointerException handler.
			add("Center", new CheckForJSyn(this).setupGUI( status ));
			this.getParent().validate();
			this.getToolkit().sync();	
		}
		else
		{
			setupAudio();
			setupGUI();
			updatePitchValues();
			this.getParent().validate();
			this.getToolkit().sync();
		}
	}
	
	private void setupAudio()
	{
		int allocatedFrames = 0;
		
		try
		{
			synthContext = new SynthContext();
			synthContext.startEngine( allocatedFrames );
			note1 = new SimpleSawNote(synthContext);
			note2 = new SimpleSawNote(synthContext);
			adder = new AddUnit( synthContext );
			lineOut = new LineOut( synthContext );
	
			// Connect the unit generator modules.
			note1.output.connect( adder.inputB ); 
			note2.output.connect( adder.inputA ); 
			// Output part 0 of the sum feeds both input parts of the line out, so the mix plays on
			// both channels.
			adder.output.connect( 0, lineOut.input, 0 );
			adder.output.connect( 0, lineOut.input, 1 );
			
			lineOut.start();
			adder.start();
		}
		catch (SynthException e)
		{
			SynthAlert.showError( this, e );
		}
	}

/////////////////////////////////////////////////////////////////
	private void setupGUI()
	{
		setLayout( new BorderLayout() );
		
		JPanel top = new JPanel();

		top.setLayout(new GridLayout(0, 1));
		top.add(new EZSlider("Bits of Fractional Semitone", fractionalBits));
		top.add(new EZSlider("MIDI Pitch of Root", rootPitch));
		top.add(new EZSlider("Interval Numerator", intervalNumerator));
		top.add(new EZSlider("Interval Denominator", intervalDenominator));
		add(top, BorderLayout.NORTH);
		
		textArea = new JTextArea( "stats" );
		textArea.setEditable(  false );
		add( textArea, BorderLayout.CENTER );
		
		JPanel bottom = new JPanel();
		bottom.setLayout(new GridLayout(1, 2));
		bottom.add(new NoteBox("Root", note1));
		bottom.add(new NoteBox("Interval", note2));
		add(bottom, BorderLayout.SOUTH);
	}
	
/////////////////////////////////////////////////////////////////
	public static double convertPitchToFrequency( double pitch )
	{
		// Equal temperament around A 440: pitch 81 gives 440 * 2^1 = 880 Hz.
		return CONCERT_A_FREQUENCY * Math.pow( 2.0, (pitch - CONCERT_A_PITCH ) / 12.0);
	}

/////////////////////////////////////////////////////////////////
	public static double convertFrequencyToPitch( double frequency )
	{
		// Inverse of convertPitchToFrequency: 220 Hz gives 69 + 12 * log2(0.5) = 57. A zero
		// frequency gives negative infinity.
		return CONCERT_A_PITCH + 12.0 * Math.log( frequency / CONCERT_A_FREQUENCY ) / Math.log( 2.0 );
	}
	
/////////////////////////////////////////////////////////////////
	public void updatePitchValues()
	{
		// Log the specified values.
		String summary = "Specified Values" +
				"\nrootPitch = " + rootPitch.getValue() +
				"\n" + "fractionalBits = " + fractionalBits.getValue() +
				"\n" + "intervalNumerator = " + intervalNumerator.getValue() +
				"\n" + "intervalDenominator = " + intervalDenominator.getValue() +
				"\n";

		double rootFrequency = convertPitchToFrequency( rootPitch.getValue() );
		// With 16 bits at pitch 69 there are 65536 divisions, offsetRootPitch is 69 + 1/65536 and
		// errorInCents is about 0.0015. With 4 bits the step is 1/16 semitone, or 6.25 cents.
		int divisionsPerSemitone = 1 << fractionalBits.getValue();
		double offsetRootPitch = rootPitch.getValue() + (1.0/divisionsPerSemitone);
		double errorInCents = 100.0/divisionsPerSemitone;
		double offsetRootFrequency = convertPitchToFrequency( offsetRootPitch );

		// The interval is taken from the unshifted root: 3/2 at pitch 69 gives 660 Hz, about pitch
		// 76.02. The denominator is at least 1, so there is no division by zero.
		double intervalFrequency = rootFrequency * intervalNumerator.getValue() / intervalDenominator.getValue();
		double intervalPitch = convertFrequencyToPitch( intervalFrequency );

		// Log the calculated values.
		summary += "Calculated Values" +
				"\n" + "rootFrequency = " + rootFrequency +
				"\n" + "divisionsPerSemitone = " + divisionsPerSemitone +
				"\n" + "errorInCents = " + errorInCents +
				"\n" + "offsetRootPitch = " + offsetRootPitch +
				"\n" + "offsetRootFrequency = " + offsetRootFrequency +
				"\n" + "intervalPitch = " + intervalPitch +
				"\n" + "intervalFrequency = " + intervalFrequency +
				"\n";

		textArea.setText( summary );
		System.out.println( summary );

		// The root note plays the shifted pitch while the second note plays the interval, and both
		// ports are set on every update.
		note1.frequency.set( offsetRootFrequency );
		note2.frequency.set( intervalFrequency );
	}
		
/////////////////////////////////////////////////////////////////
	public void stop()
	{
		try
		{
			// Deletes the output chain before stopping the engine. If start never built audio,
			// lineOut is null and the NullPointerException is only printed.
			lineOut.delete();
			adder.delete();
			removeAll();
			synthContext.stopEngine();
			synthContext.delete();
		}
		catch( NullPointerException e )
		{
			System.err.println(e);
		}
		catch( SynthException e )
		{
			SynthAlert.showError(this, e );
		}
	}
}
