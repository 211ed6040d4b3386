/*
 * Produces a frequency-modulated sine voice using three nested JSyn circuits. The outer layer
 * takes frequency, amplitude, modAmp and FcFmRatio, and derives the modulator frequency as
 * frequency divided by that ratio. The middle layer runs a DAHDSR envelope, gated by noteOn and
 * noteOff, whose peak is the requested amplitude, and uses it as the carrier level. The inner
 * layer sums the modulator sine with the carrier frequency and feeds the sum to the carrier sine,
 * whose signal leaves through output.
 */
package com.mirerex.exported;

import com.jsyn.ports.UnitInputPort;
import com.jsyn.ports.UnitOutputPort;
import com.jsyn.unitgen.Add;
import com.jsyn.unitgen.Circuit;
import com.jsyn.unitgen.Divide;
import com.jsyn.unitgen.EnvelopeDAHDSR;
import com.jsyn.unitgen.PassThrough;
import com.jsyn.unitgen.SineOscillator;
import com.jsyn.unitgen.UnitVoice;
import com.softsynth.shared.time.TimeStamp;

public class FmEnvUnique extends Circuit implements UnitVoice
{
  InnerVoice voice;
  /**
   * Published ports sit on PassThrough units so one named input can fan out to several internal
   * destinations.
   */
  PassThrough frequencyPassThrough;
  public UnitInputPort frequency;
  PassThrough amplitudePassThrough;
  public UnitInputPort amplitude;
  PassThrough FcFmRatioPassThrough;
  public UnitInputPort FcFmRatio;
  /**
   * Divides inputA (frequency) by inputB (FcFmRatio); doubling the ratio halves the modulator
   * frequency.
   */
  Divide adivide;
  PassThrough modAmpPassThrough;
  public UnitInputPort modAmp;
  PassThrough outputPassThrough;
  public UnitOutputPort output;

  public FmEnvUnique()
  {
    add( voice = new InnerVoice() );
    add( frequencyPassThrough = new PassThrough() );
    addPort( frequency = frequencyPassThrough.input, "frequency" );
    add( amplitudePassThrough = new PassThrough() );
    addPort( amplitude = amplitudePassThrough.input, "amplitude" );
    add( FcFmRatioPassThrough = new PassThrough() );
    addPort( FcFmRatio = FcFmRatioPassThrough.input, "FcFmRatio" );
    add( adivide = new Divide() );
    add( modAmpPassThrough = new PassThrough() );
    addPort( modAmp = modAmpPassThrough.input, "modAmp" );
    add( outputPassThrough = new PassThrough() );
    addPort( output = outputPassThrough.output, "output" );
    voice.output.connect( outputPassThrough.input );
    frequencyPassThrough.output.connect( voice.frequency );
    // Because frequency also feeds the divider, a pitch change shifts modFreq proportionally and
    // the carrier-to-modulator ratio is kept.
    frequencyPassThrough.output.connect( adivide.inputA );
    amplitudePassThrough.output.connect( voice.amplitude );
    FcFmRatioPassThrough.output.connect( adivide.inputB );
    // Default trace: 349.22923456435507 / 0.6 = 582.0487242739251, the modFreq default set on
    // every layer.
    adivide.output.connect( voice.modFreq );
    modAmpPassThrough.output.connect( voice.modAmp );
    // The setup arguments are minimum, default and maximum; the defaults reproduce the signal
    // values the connections give at rest.
    voice.amplitude.setup( 0.0, 0.5, 100.0 );
    voice.frequency.setup( 0.0, 349.22923456435507, 100.0 );
    voice.modAmp.setup( 0.0, 802.8, 100.0 );
    voice.modFreq.setup( 0.0, 582.0487242739251, 100.0 );
    frequency.setup( 0.0, 349.22923456435507, 100.0 );
    amplitude.setup( 0.0, 0.5, 100.0 );
    FcFmRatio.setup( 0.0, 0.6, 100.0 );
    adivide.inputA.setup( 0.0, 349.22923456435507, 1.0 );
    adivide.inputB.setup( 0.0, 0.6, 1.0 );
    modAmp.setup( 0.0, 802.8, 100.0 );
    outputPassThrough.input.setup( 0.0, 0.0, 100.0 );
  }

  /**
   * The inner voice receives the note first and opens its envelope. The outer ports are then set
   * at the same timestamp, and the outer frequency port is the one that feeds the divider and so
   * updates modFreq.
   */
  public void noteOn( double frequency, double amplitude, TimeStamp timeStamp )
  {
    voice.noteOn( frequency, amplitude, timeStamp );
    this.frequency.set( frequency, timeStamp );
    this.amplitude.set( amplitude, timeStamp );
  }

  /**
   * Reaches only the envelope gate; the frequency, ratio and modAmp inputs are left as they are,
   * so the spectrum holds while the level fades.
   */
  public void noteOff( TimeStamp timeStamp )
  {
    voice.noteOff( timeStamp );
  }

  public UnitOutputPort getOutput() { return output; }

  /**
   * Middle layer: amplitude becomes the envelope peak, the envelope output becomes carAmp, and
   * frequency, modAmp and modFreq pass directly to the oscillator circuit.
   */
  public class InnerVoice extends Circuit implements UnitVoice
  {
    InnerVoice2 voice;
    EnvelopeDAHDSR DAHDSR;
    PassThrough amplitudePassThrough;
    public UnitInputPort amplitude;
    PassThrough frequencyPassThrough;
    public UnitInputPort frequency;
    PassThrough outputPassThrough;
    public UnitOutputPort output;
    PassThrough modAmpPassThrough;
    public UnitInputPort modAmp;
    PassThrough modFreqPassThrough;
    public UnitInputPort modFreq;

    public InnerVoice()
    {
      add( voice = new InnerVoice2() );
      add( DAHDSR = new EnvelopeDAHDSR() );
      add( amplitudePassThrough = new PassThrough() );
      addPort( amplitude = amplitudePassThrough.input, "amplitude" );
      add( frequencyPassThrough = new PassThrough() );
      addPort( frequency = frequencyPassThrough.input, "frequency" );
      add( outputPassThrough = new PassThrough() );
      addPort( output = outputPassThrough.output, "output" );
      add( modAmpPassThrough = new PassThrough() );
      addPort( modAmp = modAmpPassThrough.input, "modAmp" );
      add( modFreqPassThrough = new PassThrough() );
      addPort( modFreq = modFreqPassThrough.input, "modFreq" );
      voice.output.connect( outputPassThrough.input );
      // carAmp follows the envelope, so the carrier is at 0.0 until a gate is opened.
      DAHDSR.output.connect( voice.carAmp );
      amplitudePassThrough.output.connect( DAHDSR.amplitude );
      frequencyPassThrough.output.connect( voice.carFreq );
      modAmpPassThrough.output.connect( voice.modAmp );
      modFreqPassThrough.output.connect( voice.modFreq );
      voice.carFreq.setup( 0.0, 349.22923456435507, 100.0 );
      voice.carAmp.setup( 0.0, 0.0, 100.0 );
      voice.modAmp.setup( 0.0, 802.8, 100.0 );
      voice.modFreq.setup( 0.0, 582.0487242739251, 100.0 );
      // The envelope is triggered by the on/off calls in noteOn and noteOff, so its input rests at
      // 0.
      DAHDSR.input.setup( 0.0, 0.0, 1.0 );
      DAHDSR.delay.setup( 0.0, 0.0, 2.0 );
      // Default shape: a 0.1 s attack to the peak, a 0.2 s decay to sustain, and a 0.3 s release
      // once the gate closes.
      DAHDSR.attack.setup( 0.01, 0.1, 8.0 );
      DAHDSR.hold.setup( 0.0, 0.0, 2.0 );
      DAHDSR.decay.setup( 0.01, 0.2, 8.0 );
      // The sustain fraction multiplies the peak given by amplitude, so 0.5 × 0.5 leaves the held
      // carrier level at 0.25.
      DAHDSR.sustain.setup( 0.0, 0.5, 1.0 );
      DAHDSR.release.setup( 0.01, 0.3, 8.0 );
      DAHDSR.amplitude.setup( 0.0, 0.5, 1.0 );
      amplitude.setup( 0.0, 0.5, 100.0 );
      frequency.setup( 0.0, 349.22923456435507, 100.0 );
      outputPassThrough.input.setup( 0.0, 0.0, 100.0 );
      modAmp.setup( 0.0, 802.8, 100.0 );
      modFreq.setup( 0.0, 582.0487242739251, 100.0 );
    }

    public void noteOn( double frequency, double amplitude, TimeStamp timeStamp )
    {
      voice.noteOn( frequency, amplitude, timeStamp );
      // Opening the gate at the timestamp used for the port updates makes the attack start with
      // the new pitch and peak.
      DAHDSR.input.on( timeStamp );
      this.amplitude.set( amplitude, timeStamp );
      this.frequency.set( frequency, timeStamp );
    }

    public void noteOff( TimeStamp timeStamp )
    {
      voice.noteOff( timeStamp );
      // The release begins here; the noteOff call on the oscillator circuit does nothing.
      DAHDSR.input.off( timeStamp );
    }

    public UnitOutputPort getOutput() { return output; }

    /**
     * FM core: modOsc's sine, scaled by modAmp at rate modFreq, is added to carFreq in aplus, and
     * the sum sets carOsc's frequency, so modAmp is the peak deviation in hertz.
     */
    public class InnerVoice2 extends Circuit implements UnitVoice
    {
      SineOscillator modOsc;
      SineOscillator carOsc;
      Add aplus;
      PassThrough carFreqPassThrough;
      public UnitInputPort carFreq;
      PassThrough carAmpPassThrough;
      public UnitInputPort carAmp;
      PassThrough modAmpPassThrough;
      public UnitInputPort modAmp;
      PassThrough modFreqPassThrough;
      public UnitInputPort modFreq;
      PassThrough outputPassThrough;
      public UnitOutputPort output;

      public InnerVoice2()
      {
        add( modOsc = new SineOscillator() );
        add( carOsc = new SineOscillator() );
        add( aplus = new Add() );
        add( carFreqPassThrough = new PassThrough() );
        addPort( carFreq = carFreqPassThrough.input, "carFreq" );
        add( carAmpPassThrough = new PassThrough() );
        addPort( carAmp = carAmpPassThrough.input, "carAmp" );
        add( modAmpPassThrough = new PassThrough() );
        addPort( modAmp = modAmpPassThrough.input, "modAmp" );
        add( modFreqPassThrough = new PassThrough() );
        addPort( modFreq = modFreqPassThrough.input, "modFreq" );
        add( outputPassThrough = new PassThrough() );
        addPort( output = outputPassThrough.output, "output" );
        modOsc.output.connect( aplus.inputA );
        carOsc.output.connect( outputPassThrough.input );
        // At the defaults the carrier frequency sweeps between 349.23 − 802.8 ≈ -453.57 Hz and
        // 349.23 + 802.8 ≈ 1152.03 Hz.
        aplus.output.connect( carOsc.frequency );
        carFreqPassThrough.output.connect( aplus.inputB );
        carAmpPassThrough.output.connect( carOsc.amplitude );
        modAmpPassThrough.output.connect( modOsc.amplitude );
        modFreqPassThrough.output.connect( modOsc.frequency );
        modOsc.frequency.setup( 40.0, 582.0487242739251, 8000.0 );
        modOsc.amplitude.setup( 0.0, 802.8, 1.0 );
        // This default is the sum of the adder defaults: 535.804696829203 + 349.22923456435507 =
        // 885.0339313935581.
        carOsc.frequency.setup( 40.0, 885.0339313935581, 8000.0 );
        carOsc.amplitude.setup( 0.0, 0.0, 1.0 );
        aplus.inputA.setup( 0.0, 535.804696829203, 1.0 );
        aplus.inputB.setup( 0.0, 349.22923456435507, 1.0 );
        carFreq.setup( 0.0, 349.22923456435507, 100.0 );
        carAmp.setup( 0.0, 0.0, 100.0 );
        modAmp.setup( 0.0, 802.8, 100.0 );
        modFreq.setup( 0.0, 582.0487242739251, 100.0 );
        outputPassThrough.input.setup( 0.0, -0.0, 100.0 );
      }

      /**
       * Empty: this circuit takes pitch and level only from carFreq and carAmp, which the middle
       * layer drives.
       */
      public void noteOn( double frequency, double amplitude, TimeStamp timeStamp )
      {
      }

      /**
       * Empty; the envelope in the middle layer handles the release.
       */
      public void noteOff( TimeStamp timeStamp )
      {
      }

      public UnitOutputPort getOutput() { return output; }

    }

  }

}
