package com.mirerex.model.core;

import com.mirerex.plugin.InputDoubleJack;
import com.mirerex.plugin.Jack;
import com.mirerex.plugin.OutputDoubleJack;
import com.mirerex.plugin.PatchMessage;

/**
 * Represents an Input Jack for the Subpatch.
 * The jack that is shown in the Subpatch.
 */
public class InputJackModule extends ExternalJackModule {
	/**
	 * Created only in addedToPatch, so it stays null before that; setName checks for this.
	 */
	InputDoubleJack input;
	private OutputDoubleJack output;
	
	public InputJackModule() {
		super("Jack that connects outside the patch.");
		output = new OutputDoubleJack(this, "output");
	}
	
	/**
	 * The normal way to add an Input Jack to a Subpatch.
	 */

	@Override
	public void addedToPatch( PatchModule parent ) {
		super.addedToPatch(parent);
		// The jack belongs to the parent patch, so a message arriving from outside is forwarded to
		// the internal output.
		input = new InputDoubleJack( parent, getName() ) {
			/**
			 * Forward the message out of the patch.
			 */
			@Override
			public void passMessage( PatchMessage msg ) {
				// Forwarded first, then stored by the default handling.
				output.passMessage( msg );
				super.passMessage( msg );
			}
		};
	}
	
	@Override
	public void removedFromPatch() {
		// Must run before super, while getParent still gives the patch.
		getParent().removeJack(input);
		super.removedFromPatch();
	}


	@Override
	public void setName(String name) {
		super.setName(name);
		if( input != null ) {
			input.setName(name);
		}
	}

	@Override
	public Jack[] getJacksToEdit() {
		Jack[] jacksToEdit = { input };
		return jacksToEdit;
	}



}
