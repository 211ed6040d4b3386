package com.mirerex.model.core;

import com.mirerex.model.MirerexCommand;
import com.mirerex.plugin.InputActionJack;
import com.mirerex.plugin.InputDoubleJack;
import com.mirerex.plugin.OutputDoubleJack;
import com.mirerex.plugin.MirerexModule;
import com.mirerex.plugin.WireTime;

/**
 * Self-rescheduling clock: each tick sends the counter, then schedules the next tick one period
 * later.
 */
public class ClockModule extends MirerexModule {
    private int counter;
    private InputDoubleJack period;
    private OutputDoubleJack output;
    private boolean running;
    /** The only tick that may run and schedule the next one. */
    private ClockCommand nextTick;
    
    public ClockModule() {
            super( "Send periodic message, increment by 1." );
            
            new InputActionJack(this, "reset",
                    "reset counter back to zero" ) {
                 @Override
                public void execute() {
                    counter = 0;
                }
            };
            
            new InputActionJack(this, "start",
                    "start clock running if not already running" ) {
                 @Override
                public void execute() {
                     // The guard stops a second chain of ticks, which would double the rate.
                     if (!running) {
                         running = true;
                         scheduleNextTick(new WireTime());
                     }
                }
            };
            
            new InputActionJack(this, "stop",
                    "stop clock" ) {
                 @Override
                 public void execute() {
                     // Pending ticks still run but see running false, so the chain ends without a
                     // new schedule; a restart before then makes a new chain that replaces it.
                     running = false;
                 }
             };
            
            
            
            period = new InputDoubleJack( this, "period" );
            period.setValue(0.25);
            output = new OutputDoubleJack( this, "out" );
    }

    /**
     * This is a command to increment the clock.
     * The next tick command is scheduled inside the command.
     */
    class ClockCommand implements MirerexCommand {
    	
		@Override
		public void execute() {
			if( running && this == nextTick ) {
				// Sends the current count, then increments it, so the first message after reset is
				// 0.
				passDoubleMessage(counter++, output);

				// Schedule next tick for queuing again.
				WireTime future = getEngine().getEngineTime().makeRelative(period.getValue());
				scheduleNextTick(future);
			}
		}
		
		/**
		 * Ticks cannot be undone; the counter is left unchanged.
		 */
		@Override
		public void undo() {
		}
    	
    }

    /**
     * Schedule next tick for queuing another command.
     * @param future the time at which the next tick runs
     */
    public void scheduleNextTick(WireTime future) {
		nextTick = new ClockCommand();
		getEngine().send(future, nextTick);
    }
}
