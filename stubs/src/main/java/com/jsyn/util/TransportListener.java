/* Plain stand-in for the engine's TransportListener (new API): told of a transport's moves. */
package com.jsyn.util;

public interface TransportListener {
    void positionChanged(TransportModel transportModel, long framePosition);

    void stateChanged(TransportModel transportModel, int state);
}
