/* Plain stand-in for the engine's TransportModel (new API): a state that tells its listeners when it
 * changes, and of each new frame position. */
package com.jsyn.util;

import java.util.concurrent.CopyOnWriteArrayList;

public class TransportModel {
    public static final int STATE_STOPPED = 0;
    public static final int STATE_STARTED = 1;

    private final CopyOnWriteArrayList<TransportListener> listeners = new CopyOnWriteArrayList<>();
    private int state = STATE_STOPPED;

    public void addTransportListener(TransportListener listener) {
        listeners.add(listener);
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
        for (TransportListener listener : listeners) {
            listener.stateChanged(this, state);
        }
    }

    public void setPosition(long position) {
        for (TransportListener listener : listeners) {
            listener.positionChanged(this, position);
        }
    }
}
