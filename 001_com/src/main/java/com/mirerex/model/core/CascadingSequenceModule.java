/*
 * Routes each message arriving on the kickable input to the next numbered output in turn. A
 * counter tracks the position, and only the reset jack sets it back to zero. Once every numbered
 * output has been used, each further message goes to overflow until a reset.
 */
package com.mirerex.model.core;

import com.mirerex.plugin.InputActionJack;
import com.mirerex.plugin.InputDoubleJack;
import com.mirerex.plugin.OutputDoubleJack;
import com.mirerex.plugin.PatchMessage;
import com.mirerex.plugin.MirerexModule;

public class CascadingSequenceModule extends MirerexModule {
    private InputDoubleJack input = new InputDoubleJack( this, "in" );
    private InputActionJack reset;
    private OutputDoubleJack[] outputs;
    private OutputDoubleJack overflow;
    /**
     * Messages routed since the last reset; it never wraps on its own.
     */
    private int counter;


    public CascadingSequenceModule( int length ) {
            super("Sequence between multiple outputs with reset.");

            input.setKickable(true);
            
            reset = new InputActionJack(this, "reset",
                    "Reset sequence back to zero." ) {
                
                @Override
                public void execute() {
                    counter = 0;
                }
            };

            outputs = new OutputDoubleJack[length];
            for( int i=0; i<outputs.length; i++ ) {
                    outputs[i] = new OutputDoubleJack( this, "out" + i);
            }
            
            overflow = new OutputDoubleJack( this, "over" );
    }

    @Override
	public void kick() {
            // Post-increment uses the old count as the index: with length 8, the ninth message has
            // cnt 8 and goes to overflow.
            int cnt = counter++;
            PatchMessage msg = input.getLastMessage();
            OutputDoubleJack output = cnt < outputs.length ? outputs[cnt] : overflow;
            outputSingleActive(msg, output);
    }
}
