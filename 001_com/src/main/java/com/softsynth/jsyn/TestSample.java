/*
 * Exercises SynthSample storage and the 16-bit sample reader and writer units on an engine started
 * in setUp and stopped in tearDown. The read and write tests check mono and stereo round trips,
 * including partial writes and reads at frame offsets. The player tests wire a reader's output to
 * a writer's input through the tester classes, queue a source on the reader and a destination on
 * the writer, let the engine run a few ticks, then compare what was recorded with the source,
 * allowing a difference of 2. Other tests cover skip flags, clearing a queue now or at a scheduled
 * tick, and the errors raised after delete or on a channel mismatch.
 */
package com.softsynth.jsyn;

import junit.framework.TestCase;

public class TestSample extends TestCase
{
	@Override
	protected void setUp() throws Exception
	{
		Synth.startEngine(4);
	}

	@Override
	protected void tearDown() throws Exception
	{
		Synth.stopEngine();
	}

	public void testReadWriteMono()
	{
		short[] data =
				{123, 456, -789, 111, 20000, -32768, 32767, 0, 9876};
		SynthSample sample = new SynthSample(data.length);
		assertEquals("Sample numFrames", data.length, sample.getNumFrames());
		sample.write(data);
		short[] buffer = new short[data.length];
		sample.read(buffer);
		for (int i = 0; i < data.length; i++)
		{
			assertEquals("read = write", data[i], buffer[i]);
		}

		// partial update with short arrays
		short[] partial =
				{333, 444, 555, 666, 777};
		// Writes 3 frames taken from partial starting at index 1 (444, 555, 666) into sample
		// frames 2 to 4; the read then refills buffer indices 1 to 5 from frames 1 to 5, so
		// buffer[i] equals sample frame i and buffer[2] is partial[1].
		sample.write(2, partial, 1, 3);
		sample.read(1, buffer, 1, 5);
		for (int i = 0; i < data.length; i++)
		{
			if ((i >= 2) && (i <= 4))
			{
				assertEquals("partial", partial[i - 1], buffer[i]);
			}
			else
			{
				assertEquals("read = write", data[i], buffer[i]);
			}
		}
	}

	public void testReadWriteStereo()
	{
		short[] data =
				{100, 200, 300, 400, 500, 600, 700, 800, 900, 1000};
		// Ten interleaved shorts make 5 frames of two channels.
		int numFrames = data.length / 2;
		SynthSample sample = new SynthSample(numFrames, 2);
		assertEquals("Sample numFrames", numFrames, sample.getNumFrames());
		sample.write(data);
		short[] buffer = new short[data.length];
		sample.read(buffer);
		for (int i = 0; i < data.length; i++)
		{
			assertEquals("read = write", data[i], buffer[i]);
		}

		// partial update with short arrays
		short[] partial =
				{333, 444, 555, 666, 777, 888};
		// In stereo, frame 1 starts at short index 2, so 2 frames from partial index 2 replace
		// shorts 2 to 5 with partial[2] to partial[5], which is why the check compares partial[i]
		// with buffer[i].
		sample.write(1, partial, 2, 2);
		sample.read(buffer);
		for (int i = 0; i < data.length; i++)
		{
			if ((i >= 2) && (i <= 5))
			{
				assertEquals("partial", partial[i], buffer[i]);
			}
			else
			{
				assertEquals("read = write", data[i], buffer[i]);
			}
		}
	}

	public void testEmptyPlayer()
	{
		SampleReader_16F1 reader = new SampleReader_16F1();
		reader.start();
		Synth.sleepForTicks(1);
		// With nothing queued on its port, the reader must move zero frames during the tick.
		assertEquals("no frames read from empty queue", 0, reader.samplePort.getNumFramesMoved());
	}

	class MonoSampleTester
	{
		short[] data =
				{123, 456, -789, 111, 20000, -32768, 32767, 0, 9876, -5432};
		SynthSample source;
		SynthSample destination;
		SampleReader_16F1 reader;
		SampleWriter_16F1 writer;

		/**
		 * The destination holds destMultiplier times as many frames as the source, so it can take
		 * several passes; the caller queues both samples after construction.
		 */
		MonoSampleTester(int destMultiplier)
		{
			source = new SynthSample(data.length);
			source.write(data);

			reader = new SampleReader_16F1();
			destination = new SynthSample(data.length * destMultiplier);
			writer = new SampleWriter_16F1();

			reader.output.connect(0, writer.input, 0);

			reader.start();
			writer.start();
		}
	}

	class StereoSampleTester
	{
		short[] data =
				{100, 200, 300, 400, 500, 600, 700, 800, 900, 1000};
		SynthSample source;
		SynthSample destination;
		SampleReader_16F2 reader;
		SampleWriter_16F2 writer;

		StereoSampleTester(int destMultiplier)
		{
			int numFrames = data.length / 2;
			source = new SynthSample(numFrames, 2);
			source.write(data);

			reader = new SampleReader_16F2();
			destination = new SynthSample(numFrames * destMultiplier, 2);
			writer = new SampleWriter_16F2();

			// Each channel is connected separately, 0 to 0 and 1 to 1, so the recording keeps the
			// interleaved order.
			reader.output.connect(0, writer.input, 0);
			reader.output.connect(1, writer.input, 1);

			reader.start();
			writer.start();
		}
	}

	public void testPlayRecord()
	{
		// Playing and recording at the same sampling rate.
		MonoSampleTester tester = new MonoSampleTester(3);

		// The source is looped, so the 30-frame destination fills with the 10 data values
		// repeated, which the check at index i % 10 expects.
		tester.reader.samplePort.queueLoop(tester.source);
		tester.writer.samplePort.queue(tester.destination);

		int numTicks = 3;
		Synth.sleepForTicks(numTicks);
		short[] buffer = new short[tester.destination.getNumFrames()];
		tester.destination.read(buffer);
		for (int i = 0; i < buffer.length; i++)
		{
			int k = i % tester.data.length;
			assertEquals("read = write[" + i + "]", tester.data[k], buffer[i], 2.0);
		}
		// Because the loop never runs out, the reader moves a full tick of frames every tick,
		// while the writer stops once its destination is full.
		assertEquals("frames read", Synth.getFramesPerTick() * numTicks,
				tester.reader.samplePort.getNumFramesMoved());
		assertEquals("frames written", buffer.length, tester.writer.samplePort.getNumFramesMoved());
	}

	public void testStereoPlayRecord()
	{
		StereoSampleTester tester = new StereoSampleTester(3);

		// Queued once, not looped, so the reader moves exactly the source's 5 frames; only the
		// first 10 recorded shorts are compared, while the writer is expected to fill all of its
		// frames.
		tester.reader.samplePort.queue(tester.source);
		tester.writer.samplePort.queue(tester.destination);

		Synth.sleepForTicks(2);
		short[] buffer = new short[tester.destination.getNumFrames() * 2];
		tester.destination.read(buffer);
		for (int i = 0; i < (tester.source.getNumFrames() * 2); i++)
		{
			assertEquals("read = write[" + i + "]", tester.data[i], buffer[i], 2.0);
		}

		assertEquals("frames read", tester.source.getNumFrames(), tester.reader.samplePort.getNumFramesMoved());
		assertEquals("frames written", tester.destination.getNumFrames(), tester.writer.samplePort.getNumFramesMoved());
	}

	public void testSkipIfOthers()
	{
		// No skip flags set.
		MonoSampleTester tester = new MonoSampleTester(3);

		// Arguments after the sample are start frame, frame count and flags, so three blocks of 2
		// frames cover data[0] to data[5] in order.
		tester.reader.samplePort.queue(tester.source, 0, 2, 0);
		tester.reader.samplePort.queue(tester.source, 2, 2, 0);
		tester.reader.samplePort.queue(tester.source, 4, 2, 0);
		tester.writer.samplePort.queue(tester.destination);

		Synth.sleepForTicks(1);
		short[] buffer = new short[tester.destination.getNumFrames()];
		tester.destination.read(buffer);
		assertEquals("unskipped data", tester.data[0], buffer[0], 2.0);
		assertEquals("unskipped data", tester.data[1], buffer[1], 2.0);
		assertEquals("unskipped data", tester.data[2], buffer[2], 2.0);
		assertEquals("unskipped data", tester.data[3], buffer[3], 2.0);
		assertEquals("unskipped data", tester.data[4], buffer[4], 2.0);
		assertEquals("unskipped data", tester.data[5], buffer[5], 2.0);
		assertEquals("frames read", 6, tester.reader.samplePort.getNumFramesMoved());

		// Middle block is queued with a skip flag so it should be skipped.
		tester = new MonoSampleTester(3);

		tester.reader.samplePort.queue(tester.source, 0, 2, 0);
		// With flags of 128 on the middle block and another block already queued after it, the
		// reader passes over frames 2 and 3, so the destination gets data 0, 1, 4, 5 and only 4
		// frames are read.
		tester.reader.samplePort.queue(tester.source, 2, 2, 128);
		tester.reader.samplePort.queue(tester.source, 4, 2, 0);
		tester.writer.samplePort.queue(tester.destination);

		Synth.sleepForTicks(1);
		buffer = new short[tester.destination.getNumFrames()];
		tester.destination.read(buffer);
		assertEquals("unskipped data", tester.data[0], buffer[0], 2.0);
		assertEquals("unskipped data", tester.data[1], buffer[1], 2.0);
		assertEquals("unskipped data", tester.data[4], buffer[2], 2.0);
		assertEquals("unskipped data", tester.data[5], buffer[3], 2.0);
		assertEquals("frames read", 4, tester.reader.samplePort.getNumFramesMoved());
	}

	public void checkClearWholeQueue(boolean scheduledClear)
	{
		MonoSampleTester tester = new MonoSampleTester(1000);
		int time = Synth.getTickCount();

		// Queue enough so the queue stays full.
		int numCopies = ((Synth.getFramesPerTick() / tester.data.length)) + 4;
		for (int j = 0; j < numCopies; j++)
		{
			// Queuing every copy and the destination at the same tick makes playback and recording
			// start together, so the recorded frames line up with the data.
			tester.reader.samplePort.queue(time, tester.source);
		}

		tester.writer.samplePort.queue(time, tester.destination);

		// Either path lets exactly one tick play before the clear takes effect and one more tick
		// run afterwards.
		if (scheduledClear)
		{
			tester.reader.samplePort.clear(time + 1);
			Synth.sleepForTicks(2);
		}
		else
		{
			Synth.sleepForTicks(1);
			tester.reader.samplePort.clear();
			Synth.sleepForTicks(1);
		}

		// Check to make sure we only got the stuff written before the clear.
		short[] buffer = new short[tester.destination.getNumFrames()];
		tester.destination.read(buffer);
		int index = 0;
		// Check data that was written until tick was complete.
		for (int i = 0; i < Synth.getFramesPerTick(); i++)
		{
			int k = index % tester.data.length;
			assertEquals("read = write[" + index + "]", tester.data[k], buffer[index], 2.0);
			index++;
		}
		// Check data that was written after clear. Should be quiet.
		for (int i = 0; i < Synth.getFramesPerTick(); i++)
		{
			// The tick after the clear must be silent, within 1.
			assertEquals("after clear", 0.0, buffer[index], 1.0);
			index++;
		}
	}

	public void testClearNow()
	{
		checkClearWholeQueue(false);
	}

	public void testScheduledClear()
	{
		checkClearWholeQueue(true);
	}

	public void testDelete()
	{
		short[] data =
				{123, 456, -789, 111, 20000, -32768, 32767, 0, 9876};
		SynthSample sample = new SynthSample(data.length);
		assertEquals("Sample numFrames", data.length, sample.getNumFrames());
		sample.write(data);
		sample.delete();
		boolean wrote = false;
		try
		{
			sample.write(data);
			wrote = true;
		} catch (Throwable thr)
		{
			System.out.println("Successfully caught: " + thr);
		}
		// Any Throwable counts as the expected refusal; wrote stays false only when write after
		// delete throws.
		assertEquals("Should not be able to write() after delete().", false, wrote);
	}

	public void testStereoSampleOnMonoPlayer()
	{
		short[] data =
				{123, 456, -789, 111, 20000, -32768, 32767, 0};
		SynthSample sample = new SynthSample(data.length, 2);
		sample.write(data);

		SampleReader_16F1 reader = new SampleReader_16F1();
		reader.start();

		try
		{
			reader.samplePort.queue(sample);
			assertTrue("Should not get here. Should throw exception.", false);
		} catch (SynthException exc)
		{
			System.out.println("Successfully caught: " + exc);
			// The queue call must throw a SynthException whose message names the channel mismatch;
			// reaching the next line fails the test.
			assertTrue("Should catch exception for channel mismatch.",
					exc.getMessage().contains("ChannelsPerFrame mismatch"));
		}

		// The reader keeps running for two ticks after the refused queue before it is stopped.
		Synth.sleepForTicks(2);

		reader.stop();
	}

	public void testMonoSampleOnStereoPlayer()
	{
		short[] data =
				{123, 456, -789, 111, 20000, -32768, 32767, 0, 9876};
		// Guards the premise that the sample has an odd number of frames; 9 & 1 is 1.
		assertEquals("data length should be odd to trigger exception", 1, data.length & 1);
		SynthSample sample = new SynthSample(data.length);
		sample.write(data);

		SampleReader_16F2 reader = new SampleReader_16F2();
		reader.start();

		try
		{
			reader.samplePort.queue(sample);
			assertTrue("Should not get here. Should throw exception.", false);
		} catch (SynthException exc)
		{
			System.out.println("Successfully caught: " + exc);
			assertTrue("Should catch exception for channel mismatch.",
					exc.getMessage().contains("ChannelsPerFrame mismatch"));
		}

		Synth.sleepForTicks(2);

		reader.stop();
	}

}
