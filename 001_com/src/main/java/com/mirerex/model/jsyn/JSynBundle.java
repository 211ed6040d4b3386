/*
 * Registers the JSyn-based modules with the plugin Bundle and owns the process-wide JSyn state:
 * one Synthesizer, one master JSynMixer and the toolbar built on that mixer. addClasses files each
 * entry under a palette group, either as a class written for this program or as a plain JSyn unit
 * class wrapped in a JSynModuleInfo. The synthesizer and mixer are static and created on first
 * request, so every module, the toolbar and start/stop share one engine. start runs that
 * synthesizer at the sampleRate field and stop halts it.
 */
package com.mirerex.model.jsyn;

import com.jsyn.JSyn;
import com.jsyn.Synthesizer;
import com.jsyn.unitgen.Add;
import com.jsyn.unitgen.AsymptoticRamp;
import com.jsyn.unitgen.Compare;
import com.jsyn.unitgen.ContinuousRamp;
import com.jsyn.unitgen.Divide;
import com.jsyn.unitgen.EdgeDetector;
import com.jsyn.unitgen.EnvelopeAttackDecay;
import com.jsyn.unitgen.EnvelopeDAHDSR;
import com.jsyn.unitgen.ExponentialRamp;
import com.jsyn.unitgen.FilterAllPass;
import com.jsyn.unitgen.FilterBandPass;
import com.jsyn.unitgen.FilterBandStop;
import com.jsyn.unitgen.FilterFourPoles;
import com.jsyn.unitgen.FilterHighPass;
import com.jsyn.unitgen.FilterHighShelf;
import com.jsyn.unitgen.FilterLowPass;
import com.jsyn.unitgen.FilterLowShelf;
import com.jsyn.unitgen.FilterPeakingEQ;
import com.jsyn.unitgen.ImpulseOscillator;
import com.jsyn.unitgen.ImpulseOscillatorBL;
import com.jsyn.unitgen.Latch;
import com.jsyn.unitgen.LatchZeroCrossing;
import com.jsyn.unitgen.LinearRamp;
import com.jsyn.unitgen.Maximum;
import com.jsyn.unitgen.Minimum;
import com.jsyn.unitgen.Multiply;
import com.jsyn.unitgen.MultiplyAdd;
import com.jsyn.unitgen.PeakFollower;
import com.jsyn.unitgen.PhaseShifter;
import com.jsyn.unitgen.PinkNoise;
import com.jsyn.unitgen.PitchDetector;
import com.jsyn.unitgen.PowerOfTwo;
import com.jsyn.unitgen.PulseOscillator;
import com.jsyn.unitgen.PulseOscillatorBL;
import com.jsyn.unitgen.RangeConverter;
import com.jsyn.unitgen.RedNoise;
import com.jsyn.unitgen.SawtoothOscillator;
import com.jsyn.unitgen.SawtoothOscillatorBL;
import com.jsyn.unitgen.SawtoothOscillatorDPW;
import com.jsyn.unitgen.SchmidtTrigger;
import com.jsyn.unitgen.Select;
import com.jsyn.unitgen.SineOscillator;
import com.jsyn.unitgen.SineOscillatorPhaseModulated;
import com.jsyn.unitgen.SquareOscillator;
import com.jsyn.unitgen.SquareOscillatorBL;
import com.jsyn.unitgen.Subtract;
import com.jsyn.unitgen.VariableRateMonoReader;
import com.jsyn.unitgen.WhiteNoise;
import com.mirerex.plugin.Bundle;

import java.util.logging.Logger;

import javax.swing.JToolBar;

/**
 * This class isolates the rest of the code from the JSyn package.
 * <p/>
 * This class is responsible for registering the JSyn modules.
 *
 */

public class JSynBundle extends Bundle {
    private static Logger logger = Logger.getLogger(JSynBundle.class.getName());

    /**
     * Single bundle object handed out by getInstance; it stays null until the first call.
     */
    private static JSynBundle instance = null;
    /**
     * Shared by every JSyn unit, the mixer and the toolbar; null until getSynthesizer first runs.
     */
    private static Synthesizer synth;

    /**
     * Palette group names passed as the first argument to addModule and addJSynUnit; entries
     * registered with the same string share a group.
     */
    private static String GROUP_ANALYSIS = "analysis";
    private static String GROUP_CONTROL = "control";
    private static String GROUP_DATA = "data";
    private static String GROUP_EFFECTS = "effects";
    private static String GROUP_FILTERS = "filters";
    private static String GROUP_MATH = "math";
    private static String GROUP_MISC = "misc";
    private static String GROUP_MIXERS = "mixers";
    private static String GROUP_SOURCES = "sources";

    /**
     * Creates the bundle on the first call and returns that same object on every later call.
     */
    public static JSynBundle getInstance() {
        if (instance == null) instance = new JSynBundle();
        return instance;
    }

    /**
     * Builds the synthesizer lazily with JSyn.createSynthesizer, so whichever of getMixer,
     * getToolbar or start runs first still gets the one shared engine.
     */
    public static Synthesizer getSynthesizer() {
        if (synth == null) {
            synth = JSyn.createSynthesizer();
        }
        return synth;
    }

    /**
     * Master output mixer, static like synth so there is one per process; built by getMixer.
     */
    private static JSynMixer mixer;
    /**
     * Per-bundle toolbar, built by getToolbar on first request.
     */
    private JToolBar toolbar;

    @Override
    public String getName() {
        return "jsyn";
    }

    @Override
    public void addClasses() {
        // lineOut is registered with a null group, and voice through the two-argument addModule,
        // unlike the grouped entries below.
        addModule(null, "lineOut", StereoOutModule.class);
        addModule("voice", UnitVoiceModulePresenter.class);

        addJSynUnit(GROUP_SOURCES, "sineOsc", SineOscillator.class);
        addJSynUnit(GROUP_SOURCES, "sineOscPM", SineOscillatorPhaseModulated.class);
        addJSynUnit(GROUP_SOURCES, "sawOsc", SawtoothOscillator.class);
        addJSynUnit(GROUP_SOURCES, "sawOscBL", SawtoothOscillatorBL.class);
        addJSynUnit(GROUP_SOURCES, "sawOsDPW", SawtoothOscillatorDPW.class);
        addJSynUnit(GROUP_SOURCES, "squareOsc", SquareOscillator.class);
        addJSynUnit(GROUP_SOURCES, "squareOscBL", SquareOscillatorBL.class);
        addJSynUnit(GROUP_SOURCES, "impulse", ImpulseOscillator.class);
        addJSynUnit(GROUP_SOURCES, "impulseBL", ImpulseOscillatorBL.class);
        addJSynUnit(GROUP_SOURCES, "pulseOsc", PulseOscillator.class);
        addJSynUnit(GROUP_SOURCES, "pulseOscBL", PulseOscillatorBL.class);
        addJSynUnit(GROUP_SOURCES, "whiteNoise", WhiteNoise.class);
        addJSynUnit(GROUP_SOURCES, "redNoise", RedNoise.class);
        addJSynUnit(GROUP_SOURCES, "pinkNoise", PinkNoise.class);

        addModule(GROUP_MISC, "notePlayer", NotePlayerModel.class);
        addModule(GROUP_MISC, "aInput", AudioInputJackModule.class);
        addModule(GROUP_MISC, "aOutput", AudioOutputJackModule.class);
        // scope is the only entry here registered with a separate view class.
        addModule(GROUP_MISC, "scope", AudioScopeModule.class, ScopeModuleView.class);

        addJSynUnit(GROUP_ANALYSIS, "edgeDetector", EdgeDetector.class);
        addJSynUnit(GROUP_ANALYSIS, "peakFollower", PeakFollower.class);
        addJSynUnit(GROUP_ANALYSIS, "pitchDetector", PitchDetector.class);
        addJSynUnit(GROUP_ANALYSIS, "schmidtTrigger", SchmidtTrigger.class);

        addJSynUnit(GROUP_CONTROL, "DAHDSR", EnvelopeDAHDSR.class);
        addJSynUnit(GROUP_CONTROL, "envAD", EnvelopeAttackDecay.class);
        addJSynUnit(GROUP_CONTROL, "latch", Latch.class);
        addJSynUnit(GROUP_CONTROL, "latchZC", LatchZeroCrossing.class);
        addJSynUnit(GROUP_CONTROL, "rampLin", LinearRamp.class);
        addJSynUnit(GROUP_CONTROL, "rampCon", ContinuousRamp.class);
        addJSynUnit(GROUP_CONTROL, "rampAsym", AsymptoticRamp.class);
        addJSynUnit(GROUP_CONTROL, "rampExp", ExponentialRamp.class);
        addJSynUnit(GROUP_CONTROL, "select", Select.class);

        addModule(GROUP_DATA, "segEnv", SegmentedEnvelopeModulePresenter.class);
        addJSynUnit(GROUP_DATA, "monoRdr", VariableRateMonoReader.class);

        // Math units whose type names are operator symbols get a fourth argument, an alphanumeric
        // legalString such as aplus for a+; every other unit reuses its type as the legalString.
        addJSynUnit(GROUP_MATH, "a+", Add.class, "aplus");
        addJSynUnit(GROUP_MATH, "a-", Subtract.class, "aminus");
        addJSynUnit(GROUP_MATH, "a*", Multiply.class, "atimes");
        addJSynUnit(GROUP_MATH, "a*+", MultiplyAdd.class, "amuladd");
        addJSynUnit(GROUP_MATH, "a/", Divide.class, "adivide");
        addJSynUnit(GROUP_MATH, "a>", Compare.class, "agt");
        addJSynUnit(GROUP_MATH, "aPower2", PowerOfTwo.class);
        addJSynUnit(GROUP_MATH, "aMin", Minimum.class);
        addJSynUnit(GROUP_MATH, "aMax", Maximum.class);
        addJSynUnit(GROUP_MATH, "aRanger", RangeConverter.class);

        addJSynUnit(GROUP_FILTERS, "lowPass", FilterLowPass.class);
        addJSynUnit(GROUP_FILTERS, "bandPass", FilterBandPass.class);
        addJSynUnit(GROUP_FILTERS, "bandStop", FilterBandStop.class);
        addJSynUnit(GROUP_FILTERS, "highPass", FilterHighPass.class);
        addJSynUnit(GROUP_FILTERS, "allPass", FilterAllPass.class);
        addJSynUnit(GROUP_FILTERS, "lowShelf", FilterLowShelf.class);
        addJSynUnit(GROUP_FILTERS, "highShelf", FilterHighShelf.class);
        addJSynUnit(GROUP_FILTERS, "peakingEQ", FilterPeakingEQ.class);
        addJSynUnit(GROUP_FILTERS, "fourPole", FilterFourPoles.class);

        addJSynUnit(GROUP_EFFECTS, "phaseShifter", PhaseShifter.class);
        addModule(GROUP_EFFECTS, "delay1", Delay1Presenter.class);

        addModule(GROUP_MIXERS, "mix4x1", MixerMono4Presenter.class);
        addModule(GROUP_MIXERS, "mix8x1", MixerMono8Presenter.class);
        addModule(GROUP_MIXERS, "mix4x2", MixerStereo4Presenter.class);
        addModule(GROUP_MIXERS, "mix8x2", MixerStereo8Presenter.class);
    }

    /**
     * The type string doubles as the legalString, e.g. sineOsc is registered with legalString
     * sineOsc.
     */
    private void addJSynUnit(String group, String type, Class<?> synthClass) {
        addJSynUnit(group, type, synthClass, type);
    }

    /**
     * The JSynModuleInfo holds only the unit class and creates the unit when a presenter is made;
     * the info is returned, though every call here ignores it.
     */
    private JSynModuleInfo addJSynUnit(String group, String type, Class<?> synthClass, String legalString) {
        JSynModuleInfo info = new JSynModuleInfo(group, type, synthClass, legalString);
        addModuleInfo( info );
        return info;
    }

    @Override
    public void start() {
        logger.info("Start JSyn synthesizer using default stereo output at 44100 Hz");
        // getSynthesizer creates the engine first if nothing has asked for it yet.
        getSynthesizer().start(sampleRate);
    }

    @Override
    public void stop() {
        getSynthesizer().stop();
    }

    /**
     * Frame rate in Hz used by start; as an instance field it is set when the bundle is
     * constructed, so start can read it even though it is declared later.
     */
    private int sampleRate = 44100;

    @Override
    public JToolBar getToolbar() {
        // Built once on the shared mixer, so its capture buttons and level meter act on the same
        // master output that modules feed.
        if (toolbar == null) {
            toolbar = new JSynToolBar(getMixer());
        }
        return toolbar;
    }

    /**
     * Constructing the mixer adds and starts the LineOut and metering units, so the first call
     * here wires the master output path.
     */
    public static JSynMixer getMixer() {
        if (mixer == null) {
            mixer = new JSynMixer(getSynthesizer());
        }
        return mixer;
    }

}
