/*
 * Checks the impulse responses of low-shelf and high-shelf filters against stored 16-bit reference
 * images. setUp builds a new SynthContext, initializes and starts it, and tearDown stops it. check
 * drives filter1 from a 900 Hz impulse oscillator at amplitude 0.5 and has a SignalChecker compare
 * filter1's output with the image. When the image is null it first records SAMPLE_SIZE frames from
 * filter2 and dumps them as source, giving a new reference. Both tests here pass an image, so
 * filter2 is only configured.
 */
package com.softsynth.jsyn;

import junit.framework.TestCase;

public class TestShelfFilters extends TestCase
{
    private static final int SAMPLE_SIZE = 128;
    private static final double FILTER_FREQ = 1000.0;
    private static final double FILTER_GAIN = 1.5;

    private static final double OSC_FREQ = 900.0;
    /**
     * Shared by check and both tests; setUp replaces it before every test.
     */
    static SynthContext context;

    @Override
    protected void setUp() throws Exception
    {
        context = new SynthContext();
        context.initialize();
        context.start(4);
    }

    @Override
    protected void tearDown() throws Exception
    {
        context.stop();
    }

    public void testLowShelf()
    {
        short[] imageLowShelf = {0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 16722, 676, 673, 659,
            638, 611, 579, 544, 506, 467, 427, 387,
            349, 311, 275, 240, 208, 178, 150, 125,
            102, 81, 63, 46, 32, 19, 9, 0, -7,
            -13, -18, -22, -25, -27, -28, -28,
            -28, -28, -27, -26, -25, -23, -22,
            -20, -18, -17, -15, -13, -12, 16711,
            666, 664, 652, 632, 606, 575, 541,
            504, 465, 426, 387, 348, 311, 275,
            241, 209, 179, 152, 126, 103, 82,
            64, 47, 33, 20, 10, 1, -6, -12,
            -17, -21, -24, -26, -27, -28, -28,
            -28, -27, -26, -25, -23, -22, -20,
            -18, -17, -15, -13, -12, 16711, 666,
            664, 652, 632, 606};
        // Frequency and gain must match the settings that produced imageLowShelf, or the compare
        // will fail.
        Filter_LowShelf filter1 = new Filter_LowShelf(context);
        filter1.frequency.set(FILTER_FREQ);
        filter1.gain.set(FILTER_GAIN);

        Filter_LowShelf filter2 = new Filter_LowShelf(context);
        filter2.frequency.set(FILTER_FREQ);
        filter2.gain.set(FILTER_GAIN);

        check(filter1, filter2, imageLowShelf);
    }

    public void testHighShelf()
    {
        short[] imageHighShelf = {0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 24080, -973, -928, -872,
            -807, -737, -665, -593, -521, -452,
            -387, -326, -270, -220, -174, -134,
            -98, -68, -42, -20, -2, 11, 22, 31,
            37, 41, 43, 44, 44, 43, 41, 38, 36,
            33, 29, 26, 23, 20, 17, 15, 12,
            10, 8, 6, 4, 3, 2, 1, 0, 24079,
            -974, -929, -873, -809, -739, -667,
            -594, -523, -454, -389, -328, -272,
            -221, -175, -135, -99, -69, -42,
            -21, -3,11, 22, 31, 37, 41, 43, 44,
            44, 43, 41, 38, 36, 33, 29, 26,
            23, 20, 17, 15, 12, 10, 8, 6, 4, 3,
            2, 1, 0, 24079, -974, -929, -873,
            -809, -739};
        Filter_HighShelf filter1 = new Filter_HighShelf(context);
        filter1.frequency.set(FILTER_FREQ);
        filter1.gain.set(FILTER_GAIN);
        Filter_HighShelf filter2 = new Filter_HighShelf(context);
        filter2.frequency.set(FILTER_FREQ);
        filter2.gain.set(FILTER_GAIN);

        check(filter1, filter2, imageHighShelf);
    }

    private void check(SynthFilter filter1, SynthFilter filter2, short[] image)
    {
        ImpulseOscillator osc = new ImpulseOscillator(context);
        osc.frequency.set(OSC_FREQ);
        osc.amplitude.set(0.5);
        osc.start();

        osc.output.connect(filter1.input);

        SignalChecker checker = new SignalChecker(context);
        // Without a reference image, record one from the second filter and dump it.
        if (image == null)
        {
            osc.output.connect(filter2.input);
            // Resetting the phase just before the filter starts makes the impulse train begin at
            // the same point on every run, so the output lines up with the image.
            osc.phase.set(0.0);
            image = new short[SAMPLE_SIZE];
            filter2.start();
            checker.record(filter2.output, image);
            checker.dumpSource(image);
        }

        // Started only after its input is connected, then the phase is reset again so this run
        // matches the reference's timing.
        filter1.start();
        osc.phase.set(0.0);
        checker.compare(filter1.output, image);
    }
}
