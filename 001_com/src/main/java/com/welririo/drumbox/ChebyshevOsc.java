package com.welririo.drumbox;

import com.softsynth.jsyn.SynthTable;
import com.softsynth.math.ChebyshevPolynomial;
import com.softsynth.math.PolynomialTableData;

  /** Smooth waveform generator based on a Chebyshev Polynomial. */
public class ChebyshevOsc extends WaveShapingOscillator
 {
  /**
   * Built on the first construction and reused by every later instance, so later instances skip
   * the sampling.
   */
  static SynthTable sharedTable = null;
  
  /** Set sharedTable the first time through. That way, we won't need to
    * sample a table every time we create a ChebyshevOsc. */
  public ChebyshevOsc()
   {
    if( sharedTable == null )
     {
      // Get data from a 9th order chebyshev polynomial
      PolynomialTableData chebData = new PolynomialTableData( ChebyshevPolynomial.T(9), 1024 );
      sharedTable = new SynthTable( chebData.getData().length );
      sharedTable.write( chebData.getData() );
     }
    setTable( sharedTable );
  }
}
