/*
 * Holds the two output jacks, "on" and "off", which the keyboard view looks up by name and feeds
 * with pitches.
 */
package com.mirerex.model.music;

import com.mirerex.plugin.OutputDoubleJack;
import com.mirerex.plugin.MirerexModule;

public class NoteGeneratorModel extends MirerexModule
{
    private OutputDoubleJack onJack = new OutputDoubleJack( this, "on" );
    private OutputDoubleJack offJack = new OutputDoubleJack( this, "off" );

    public NoteGeneratorModel()
    {
        super( "Send a note on or off with pitch." );
    }

}
