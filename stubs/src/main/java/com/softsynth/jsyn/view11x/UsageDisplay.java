// Stand-in for the engine's view library (view11x.UsageDisplay), which can't be had here: the same
// usage display as view102's.
package com.softsynth.jsyn.view11x;

public class UsageDisplay extends com.softsynth.jsyn.view102.UsageDisplay {
}
