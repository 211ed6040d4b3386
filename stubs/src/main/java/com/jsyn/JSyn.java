/* Plain stand-in for the engine's JSyn factory (new API). */
package com.jsyn;

public class JSyn {
    public static Synthesizer createSynthesizer() {
        return new Synthesizer();
    }
}
