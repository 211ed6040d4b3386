/*
 * Handles the start elements found inside a group of modules by handing each one to a specialised
 * sub-loader. For patch, unit, circuit and misc, the loader reads the attributes and then builds
 * its module at once in ldcon.patch through setupModule. Sample, envelope and connection loaders
 * only get their attributes here. Any other tag goes to RecursiveLoader's default handling.
 */
package com.softsynth.wire;

import java.util.Hashtable;

class ModuleGroupLoader extends RecursiveLoader {
	LoaderContext ldcon;

	public ModuleGroupLoader(String tag, LoaderContext ldcon) {
		super(tag);
		this.ldcon = ldcon;
	}

	public void handleBeginElement(String tag, Hashtable attributes) {
		ModuleLoader loader;
		if( tag.equals( "patch" ) ) {
			loader = new PatchLoader(tag, ldcon);
			subLoader = loader;
			subLoader.handleAttributes(attributes);
			// Attributes have to be read before setupModule, because building and placing the
			// module uses the name, type and position they set.
			loader.setupModule(ldcon.patch);

		} else if( tag.equals( "unit" ) ) {
			loader = new UnitLoader(tag, ldcon);
			subLoader = loader;
			subLoader.handleAttributes(attributes);
			loader.setupModule(ldcon.patch);

		} else if( tag.equals( "circuit" ) ) {
			loader = new CircuitLoader(tag, ldcon);
			subLoader = loader;
			subLoader.handleAttributes(attributes);
			loader.setupModule(ldcon.patch);

		} else if( tag.equals( "misc" ) ) {
			loader = new MiscLoader(tag, ldcon);
			subLoader = loader;
			subLoader.handleAttributes(attributes);
			loader.setupModule(ldcon.patch);

		} else if( tag.equals( "sample" ) ) {
			subLoader = new SampleLoader(tag, ldcon);
			subLoader.handleAttributes(attributes);
		} else if( tag.equals( "envelope" ) ) {
			subLoader = new EnvelopeLoader(tag, ldcon);
			subLoader.handleAttributes(attributes);
		} else if( tag.equals( "connection" ) ) {
			subLoader = new ConnectionLoader(tag, ldcon);
			subLoader.handleAttributes(attributes);
		} else {
			super.handleBeginElement(tag,attributes);
		}
	}
}
