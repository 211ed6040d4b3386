/*
 * Builds the Swing models for tempo, density, brightness, scale and chord progression, and wires
 * each one through a listener to the score clock, the composer or the synth. The constructor
 * applies their starting values. run() primes a ScoreQueue with composer elements and plays them
 * through a ScorePlayer, which blocks until the clock reaches each due score time. The queue is
 * topped up by one element whenever it empties, so composing stays only slightly ahead of
 * playback. start() first calls stop(), then launches a new worker. stop() clears the volatile go
 * flag and waits up to two seconds for the worker to end.
 */
package com.softsynth.compose;

import com.jsyn.swing.DoubleBoundedRangeModel;
import com.jsyn.swing.ExponentialRangeModel;
import com.softsynth.compose.swing.ComposerSynth;
import com.softsynth.score.ScoreClock;
import com.softsynth.score.ScoreElementPlayer;
import com.softsynth.score.ScorePlayer;
import com.softsynth.score.ScoreQueue;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

/**
 * Takes events from a Composer and feeds them to a ScoreQueue.
 */
public class ComposerThread implements Runnable
{
	/**
	 * Turns beats per minute into the clock's time scale, for example 120 BPM / 60 = 2.0.
	 */
	private static final double SECONDS_PER_MINUTE = 60.0;
    private ScoreQueue queue;
    /**
     * The same value goes to scorePlayer.setAdvance and to clock.reset in run, so the player and
     * the clock use one lead amount.
     */
    private double advance = 0.5;
    private ScoreClock clock;
    private ScorePlayer scorePlayer;
    /**
     * Volatile because start and stop write it on the caller's thread while the run loop reads it
     * on the worker thread.
     */
    volatile private boolean go;
    /**
     * The worker executing run(); it is null before the first start and after stop.
     */
    private Thread thread;
    private Composer composer;
    private ExponentialRangeModel tempoModel;
    private DoubleBoundedRangeModel densityModel;
    private DoubleBoundedRangeModel brightnessModel;
    private DefaultComboBoxModel<Scale> scaleModel;
    private ComposerSynth composerEngine;
    /**
     * The three scale fields are kept so that setMinorScaleUsed can select the exact objects held
     * in scaleModel.
     */
    private Scale naturalMinorScale;
    private Scale majorScale;
    private Scale harmonicMinorScale;
    private DefaultComboBoxModel<ChordProgression> chordModel;
    
    public ComposerThread( ScoreClock clock, Composer composer, ComposerSynth composerEngine )
    {
        this.clock = clock;
        this.composer = composer;
        this.composerEngine = composerEngine;
		// Use a scorePlayer to wait for time to pass.
		scorePlayer = new ScorePlayer(clock);
		scorePlayer.setAdvance(advance);
        // Use a ScoreQueue to feed the ScorePlayer.
		queue = new ScoreQueue();
		queue.setAmplitude(0.3);

        // Must run after clock, composer and composerEngine are assigned, because setupModel
        // pushes the initial values into all three.
        setupModel();
    }
	
	private void setupModel()
	{
		// The range is 80 to 200 BPM with a start of 120. The end of this method applies the start.
		tempoModel = new ExponentialRangeModel("Tempo", 10000, 80.0, 200.0, 120.0 );
		tempoModel.addChangeListener( new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                ExponentialRangeModel model = (ExponentialRangeModel) e.getSource();
                double beatsPerMinute = model.getDoubleValue();
                // For example, a knob value of 90 BPM sets a time scale of 1.5.
                clock.setTimeScale(beatsPerMinute/SECONDS_PER_MINUTE);
            }
		});
		
		densityModel = new DoubleBoundedRangeModel("Density", 1000, 0.0, 1.0, 0.5 );
		densityModel.addChangeListener( new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
            	DoubleBoundedRangeModel model = (DoubleBoundedRangeModel) e.getSource();
                double value = model.getDoubleValue();
            	// Each density change goes straight to the composer, from whichever thread changed
            	// the model.
            	composer.setDensity( value );
            }
		});
		
		brightnessModel = new DoubleBoundedRangeModel("Density", 1000, 0.0, 1.0, 0.5 );
		brightnessModel.addChangeListener( new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
            	DoubleBoundedRangeModel model = (DoubleBoundedRangeModel) e.getSource();
                double value = model.getDoubleValue();
            	// The 0 to 1 value is mapped by ComposerSynth onto the rhythm filter cutoff and
            	// the lead wave-shaping range.
            	composerEngine.setBrightness( value );
            }
		});
				
		scaleModel = new DefaultComboBoxModel<Scale>();
		// All three scales share this tonic, so switching scales keeps the same root pitch.
		int tonic = 48;
		majorScale = Scale.createMajorScale(tonic);
		scaleModel.addElement( majorScale );
		naturalMinorScale = Scale.createNaturalMinorScale(tonic);
		scaleModel.addElement( naturalMinorScale );
		harmonicMinorScale = Scale.createHarmonicMinorScale(tonic);
		scaleModel.addElement( harmonicMinorScale );
		// This listener is added after the elements, so the first selection is applied at the end of
		// this method.
		scaleModel.addListDataListener( new ListDataListener() {

			@Override
			public void intervalAdded(ListDataEvent e) {
				System.out.println( "added " + e );
				
			}

			@Override
			public void intervalRemoved(ListDataEvent e) {
				System.out.println( "removed " + e );
				
			}

			@Override
			public void contentsChanged(ListDataEvent e) {
				System.out.println( "changed " + e + ", " + scaleModel.getSelectedItem());
				// DefaultComboBoxModel fires contentsChanged when the selection changes, so a
				// combo box pick or setMinorScaleUsed reaches the composer here.
				composer.setScale( (Scale) scaleModel.getSelectedItem() );
			}
			
		});
		
		// DefaultComboBoxModel selects the first element added, so create14 is the initial
		// progression, just as majorScale is the initial scale.
		chordModel = new DefaultComboBoxModel<ChordProgression>();
		chordModel.addElement( ChordProgressionFactory.create14() );
		chordModel.addElement( ChordProgressionFactory.create15() );		
		chordModel.addElement( ChordProgressionFactory.create1145() );		
		chordModel.addElement( ChordProgressionFactory.create1415() );		
		chordModel.addElement( ChordProgressionFactory.create1454() );
		chordModel.addElement( ChordProgressionFactory.create1564() );
		chordModel.addElement( ChordProgressionFactory.create1645() );
		chordModel.addElement( ChordProgressionFactory.createTwelveBarBlues() );
		chordModel.addElement( ChordProgressionFactory.createRandom() );
		chordModel.addElement( ChordProgressionFactory.createRandom() );
		chordModel.addElement( ChordProgressionFactory.createRandom() );
		chordModel.addElement( ChordProgressionFactory.createRandom() );

		chordModel.addListDataListener( new ListDataListener() {

			@Override
			public void intervalAdded(ListDataEvent e) {
				System.out.println( "added " + e );
				
			}

			@Override
			public void intervalRemoved(ListDataEvent e) {
				System.out.println( "removed " + e );
				
			}

			@Override
			public void contentsChanged(ListDataEvent e) {
				System.out.println( "changed " + e + ", " + chordModel.getSelectedItem());
				// Like the scale listener, a new selection is handed to the composer as soon as it
				// is made.
				composer.setChordProgression( (ChordProgression) chordModel.getSelectedItem() );
			}
			
		});

		// Apply the values that the controls show at first.
		clock.setTimeScale( tempoModel.getDoubleValue() / SECONDS_PER_MINUTE );
		composer.setDensity( densityModel.getDoubleValue() );
		composerEngine.setBrightness( brightnessModel.getDoubleValue() );
		// These casts read the initially selected items, which are the first ones added, because
		// the data listeners only react to later changes.
		composer.setScale( (Scale) scaleModel.getSelectedItem() );
		composer.setChordProgression( (ChordProgression) chordModel.getSelectedItem() );
	}

	@Override
	public void run()
	{
		// Prime the queue. Typically get one event per thread iteration.
		queue.add( composer.nextElement() );
		queue.add( composer.nextElement() );
		
        // The clock is reset with the same advance as the player before score time 0.0 is used as
        // the starting point.
        clock.reset(advance);
        ScoreElementPlayer sep = null;
        double scoreWhen = 0.0;
        // With a null player passed in, the queue creates the element player that starts at score
        // time 0.0.
        sep = queue.start(sep,scoreWhen);
        
        while( go )
        {
            // Leaves the loop when the element player reports nothing left to play, even if go is
            // still true.
            if( sep.isDone() ) break; // finished
                
			// Asks the composer for only one new element each time the queue drains, so density,
			// scale and chord changes take effect on soon-composed material.
			if( queue.size() < 1 )
			{
				queue.add( composer.nextElement() );
			}
			
            try {
                // Blocks until the clock reaches scoreWhen; an interrupt ends playback.
                scorePlayer.waitUntil( scoreWhen );
            } catch (InterruptedException e) {
                e.printStackTrace( );
                break;
            }
            // advance plays whatever is due at scoreWhen and returns the next score time to wait
            // for.
            scoreWhen = sep.advance(scoreWhen);   
        }
        System.out.println("Finished playing.");
    }

	public void start() throws InterruptedException
	{
		// Stopping first tells any earlier run loop to end before a second one is launched.
		stop();
		go = true;
		thread = new Thread( this );
		thread.start();
	}
	
	public void stop() throws InterruptedException
	{
		// The loop sees the cleared flag only on its next check, and it may be blocked in
		// waitUntil. join therefore waits at most 2000 ms, then drops the reference whether or not
		// the thread has finished.
		go = false;
		if( thread != null )
		{
			thread.join(2000);
			thread = null;
		}
	}

	public DoubleBoundedRangeModel getTempoModel()
	{
		return tempoModel;
	}

	public DoubleBoundedRangeModel getDensityModel()
	{
		return densityModel;
	}

	public DoubleBoundedRangeModel getBrightnessModel()
	{
		return brightnessModel;
	}

	public ComboBoxModel<Scale> getScaleModel()
	{
		return scaleModel;
	}

	public void setMinorScaleUsed(boolean isMinor)
	{
		// Choosing minor selects the harmonic minor scale, not natural minor; the scale listener
		// then forwards it to the composer.
		scaleModel.setSelectedItem( isMinor ? harmonicMinorScale : majorScale );
	}

	public ComboBoxModel<ChordProgression> getChordModel()
	{
		return chordModel;
	}

}
