/*
 * Plays the same seven-value loop through two SampleReader_16V1 units at once and checks their
 * output against an image held in each test. The tests differ only in when the engine starts
 * relative to building the readers and queueing the samples. Each test follows the same path:
 * initialize the library, set both readers' rate to 43210.0, fill two samples from data, set their
 * sample rate to 34567.8, queue each sample as a loop on its own reader, and call check.
 * Synth.start(4, 22050.0) is placed at a different point in that sequence in each test. Every test
 * ends with Synth.stop and then Synth.terminate in a finally block, so the engine is torn down
 * even when an assertion fails.
 */
package com.softsynth.jsyn;

import junit.framework.TestCase;

/**
 * Junit test for rates.
 *
 */

public class TestStartRate extends TestCase {
	
	
	/**
	 * Source frames written into every sample. Its length (7) also sizes each SynthSample, so each
	 * queued loop is seven frames long.
	 */
	private short data[]  = { (short) 100, (short) 4000, (short) -9000, (short) 27000, (short) 31000, (short) -15000, (short) -12000 };
	/**
	 * Number of output frames that check passes to SignalChecker.checkUnits in every test.
	 */
	private static final int SAMPLE_SIZE = 128;
	
	/**
	 * This variant starts the engine first, before any reader or sample exists.
	 */
	public void ZZtestStartAtBeginning()
	{
		// Expected reader output, which check hands to the checker together with both readers.
		final short image[] =
		{ 0, (short) 3842, (short) 24093, (short) -9429, (short) -1853, (short) -6375, (short) 30030, (short) -12846,
				(short) 2741, (short) 13922, (short) 3567, (short) -5271, (short) -2702, (short) 28900, (short) -13694,
				(short) 1639, (short) 3751, (short) 16563, (short) -8690, (short) 970, (short) 27770, (short) -14541,
				(short) 537, (short) -6419, (short) 29560, (short) -12026, (short) 3807, (short) 23767, (short) -9011,
				(short) -1962, (short) -6257, (short) 29994, (short) -12873, (short) 2705, (short) 13595, (short) 3984,
				(short) -5381, (short) -2584, (short) 28864, (short) -13721, (short) 1603, (short) 3424, (short) 16980,
				(short) -8800, (short) 1088, (short) 27734, (short) -14569, (short) 501, (short) -6746, (short) 29977,
				(short) -12053, (short) 3772, (short) 23440, (short) -8594, (short) -2072, (short) -6139, (short) 29958,
				(short) -12901, (short) 2670, (short) 13269, (short) 4401, (short) -5491, (short) -2466, (short) 28828,
				(short) -13748, (short) 1568, (short) 3098, (short) 17398, (short) -8909, (short) 1205, (short) 27698,
				(short) -14596, (short) 466, (short) -7072, (short) 30394, (short) -12080, (short) 3736, (short) 23114,
				(short) -8177, (short) -2182, (short) -6021, (short) 29922, (short) -12928, (short) 2634, (short) 12942,
				(short) 4819, (short) -5600, (short) -2349, (short) 28791, (short) -13775, (short) 1533, (short) 2771,
				(short) 17815, (short) -9019, (short) 1323, (short) 27661, (short) -14623, (short) 431, (short) -7399,
				(short) 30811, (short) -12107, (short) 3701, (short) 22787, (short) -7760, (short) -2292, (short) -5904,
				(short) 29885, (short) -12955, (short) 2599, (short) 12616, (short) 5236, (short) -5710, (short) -2231,
				(short) 28755, (short) -13803, (short) 1497, (short) 2445, (short) 18232, (short) -9129, (short) 1441,
				(short) 27625, (short) -14650, (short) 395, (short) -7725, (short) 30979, (short) -12135, (short) 3666,
				(short) 22460};
		
		// Synth.initialize sits inside the try, so stop and terminate still run if setup throws
		// partway through.
		try
		{
			Synth.initialize();

			// The engine is already running when the readers below are created.
			Synth.start( 4, 22050.0 );
		
			// Two readers with identical settings, each fed its own sample, so check can look at
			// the pair together.
			SampleReader_16V1 vs1 = new SampleReader_16V1();
			SampleReader_16V1 vs2 = new SampleReader_16V1();
		
			vs1.rate.set( 43210.0 );
			vs2.rate.set( 43210.0 );


			// Each sample is allocated with data.length frames and filled from the same data
			// array.
			SynthSample sample1 = new SynthSample( data.length );
			SynthSample sample2 = new SynthSample( data.length );
			sample1.write( data );
			sample2.write( data );

		
			sample1.setSampleRate( 34567.8 );	
			sample2.setSampleRate( 34567.8 );	
		
			// Each reader gets its own sample, so neither reader shares a sample with the other.
			vs1.samplePort.queueLoop( sample1 );
			vs2.samplePort.queueLoop( sample2 );
		
			check( vs1, vs2, image );
		} finally {
			// The engine is halted before the library is shut down, in that order.
			Synth.stop();
			Synth.terminate();
		}
	}

	/**
	 * This variant builds the readers and sets their rates before the engine starts, but writes
	 * and queues the samples after it is running.
	 */
	public void ZZtestStartAfterPlayer()
	{
		final short image[] = { 0, (short) 3842, (short) 24093, (short) -9429, (short) -1853, (short) -6375, (short) 30030,
				(short) -12846, (short) 2741, (short) 13922, (short) 3567, (short) -5271, (short) -2702, (short) 28900,
				(short) -13694, (short) 1639, (short) 3751, (short) 16563, (short) -8690, (short) 970, (short) 27770,
				(short) -14541, (short) 537, (short) -6419, (short) 29560, (short) -12026, (short) 3807, (short) 23767,
				(short) -9011, (short) -1962, (short) -6257, (short) 29994, (short) -12873, (short) 2705, (short) 13595,
				(short) 3984, (short) -5381, (short) -2584, (short) 28864, (short) -13721, (short) 1603, (short) 3424,
				(short) 16980, (short) -8800, (short) 1088, (short) 27734, (short) -14569, (short) 501, (short) -6746,
				(short) 29977, (short) -12053, (short) 3772, (short) 23440, (short) -8594, (short) -2072, (short) -6139,
				(short) 29958, (short) -12901, (short) 2670, (short) 13269, (short) 4401, (short) -5491, (short) -2466,
				(short) 28828, (short) -13748, (short) 1568, (short) 3098, (short) 17398, (short) -8909, (short) 1205,
				(short) 27698, (short) -14596, (short) 466, (short) -7072, (short) 30394, (short) -12080, (short) 3736,
				(short) 23114, (short) -8177, (short) -2182, (short) -6021, (short) 29922, (short) -12928, (short) 2634,
				(short) 12942, (short) 4819, (short) -5600, (short) -2349, (short) 28791, (short) -13775, (short) 1533,
				(short) 2771, (short) 17815, (short) -9019, (short) 1323, (short) 27661, (short) -14623, (short) 431,
				(short) -7399, (short) 30811, (short) -12107, (short) 3701, (short) 22787, (short) -7760, (short) -2292,
				(short) -5904, (short) 29885, (short) -12955, (short) 2599, (short) 12616, (short) 5236, (short) -5710,
				(short) -2231, (short) 28755, (short) -13803, (short) 1497, (short) 2445, (short) 18232, (short) -9129,
				(short) 1441, (short) 27625, (short) -14650, (short) 395, (short) -7725, (short) 30979, (short) -12135,
				(short) 3666, (short) 22460};

		
		try
		{
			Synth.initialize();
		
			SampleReader_16V1 vs1 = new SampleReader_16V1();
			SampleReader_16V1 vs2 = new SampleReader_16V1();
		
			vs1.rate.set( 43210.0 );
			vs2.rate.set( 43210.0 );

			// The start comes between setting the reader rates and creating the samples; this
			// placement is what this variant exercises.
			Synth.start( 4, 22050.0 );

			SynthSample sample1 = new SynthSample( data.length );
			SynthSample sample2 = new SynthSample( data.length );
			sample1.write( data );
			sample2.write( data );

		
			sample1.setSampleRate( 34567.8 );
			sample2.setSampleRate( 34567.8 );
		
			vs1.samplePort.queueLoop( sample1 );
			vs2.samplePort.queueLoop( sample2 );
		
			check( vs1, vs2, image );
		} finally {
			Synth.stop();
			Synth.terminate();
		}
	}

	/**
	 * This variant does all of the setup, including queueing both loops, before the engine starts.
	 */
	public void testStartAtEnd()
	{
		final short image[] = { 0, (short) 3842, (short) 24093, (short) -9429, (short) -1853, (short) -6375, (short) 30030,
				(short) -12846, (short) 2741, (short) 13922, (short) 3567, (short) -5271, (short) -2702, (short) 28900,
				(short) -13694, (short) 1639, (short) 3751, (short) 16563, (short) -8690, (short) 970, (short) 27770,
				(short) -14541, (short) 537, (short) -6419, (short) 29560, (short) -12026, (short) 3807, (short) 23767,
				(short) -9011, (short) -1962, (short) -6257, (short) 29994, (short) -12873, (short) 2705, (short) 13595,
				(short) 3984, (short) -5381, (short) -2584, (short) 28864, (short) -13721, (short) 1603, (short) 3424,
				(short) 16980, (short) -8800, (short) 1088, (short) 27734, (short) -14569, (short) 501, (short) -6746,
				(short) 29977, (short) -12053, (short) 3772, (short) 23440, (short) -8594, (short) -2072, (short) -6139,
				(short) 29958, (short) -12901, (short) 2670, (short) 13269, (short) 4401, (short) -5491, (short) -2466,
				(short) 28828, (short) -13748, (short) 1568, (short) 3098, (short) 17398, (short) -8909, (short) 1205,
				(short) 27698, (short) -14596, (short) 466, (short) -7072, (short) 30394, (short) -12080, (short) 3736,
				(short) 23114, (short) -8177, (short) -2182, (short) -6021, (short) 29922, (short) -12928, (short) 2634,
				(short) 12942, (short) 4819, (short) -5600, (short) -2349, (short) 28791, (short) -13775, (short) 1533,
				(short) 2771, (short) 17815, (short) -9019, (short) 1323, (short) 27661, (short) -14623, (short) 431,
				(short) -7399, (short) 30811, (short) -12107, (short) 3701, (short) 22787, (short) -7760, (short) -2292,
				(short) -5904, (short) 29885, (short) -12955, (short) 2599, (short) 12616, (short) 5236, (short) -5710,
				(short) -2231, (short) 28755, (short) -13803, (short) 1497, (short) 2445, (short) 18232, (short) -9129,
				(short) 1441, (short) 27625, (short) -14650, (short) 395, (short) -7725, (short) 30979, (short) -12135,
				(short) 3666, (short) 22460};

		
		try
		{
			Synth.initialize();
		
			SampleReader_16V1 vs1 = new SampleReader_16V1();
			SampleReader_16V1 vs2 = new SampleReader_16V1();
		
			vs1.rate.set( 43210.0 );
			vs2.rate.set( 43210.0 );

			SynthSample sample1 = new SynthSample( data.length );
			SynthSample sample2 = new SynthSample( data.length );
			sample1.write( data );
			sample2.write( data );

		
			sample1.setSampleRate( 34567.8 );
			sample2.setSampleRate( 34567.8 );
		
			vs1.samplePort.queueLoop( sample1 );
			vs2.samplePort.queueLoop( sample2 );
		
			// The engine starts only after both loops are queued, so the readers begin with their
			// samples already in place.
			Synth.start( 4, 22050.0 );
		
			check( vs1, vs2, image );
		} finally {
			Synth.stop();
			Synth.terminate();
		}
	}
	
	/**
	 * Builds a checker on the shared context and hands it both units, the expected image and
	 * SAMPLE_SIZE. Any exception it throws propagates to the caller's finally block.
	 */
	private void check( SynthUnit unit1, SynthUnit unit2, short[] image )
	{
		SignalChecker checker = new SignalChecker( Synth.getSharedContext() );
		checker.checkUnits( unit1, unit2, image, SAMPLE_SIZE );
	}
}
