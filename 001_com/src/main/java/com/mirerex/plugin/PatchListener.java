/*
 * Callback that receives the PatchModule a patch change concerns.
 */
package com.mirerex.plugin;

import com.mirerex.model.core.PatchModule;

public interface PatchListener
{
	public void patchChanged( PatchModule patchModule );
}
