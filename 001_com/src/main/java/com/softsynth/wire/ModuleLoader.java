/*
 * Base loader for one module element. handleAttributes reads the name, type, position, size and
 * parameter, filling in defaults for missing values. setupModule, which the group loader calls
 * next, builds the module through the subclass's makeModule and places it. A nested editor element
 * is captured while loading and applied to the module when its element ends.
 */
package com.softsynth.wire;

import java.awt.Rectangle;
import java.util.Hashtable;

abstract class ModuleLoader extends RecursiveLoader {
	Patch patch;
	LoaderContext ldcon;
	String name = null;
	String type = null;
	int x = 30;
	int y = 30;
	int width = 0;
	int height = 0;
	double parameter;
	Module currentModule;
	/** Location and size of only module editor. */
	Rectangle editorBounds;

	public ModuleLoader(String tag, LoaderContext ldcon) {
		super(tag);
		this.patch = ldcon.patch;
		this.ldcon = ldcon;
	}

	void handleAttributes(Hashtable attributes) {
		name = (String) attributes.get("name");
		// Cache unique name for remapping parameters in connections.
		String newName = patch.makeNameUnique(name);
		// If the name is already taken, the original is mapped to the unique replacement in
		// ldcon.nameRemapper. For example, a loaded "osc" renamed "osc2" lets later connections
		// that refer to "osc" find it.
		if( name != newName ) {
			ldcon.nameRemapper.put( name, newName );
			name = newName;
		}
		type = (String) attributes
				.get("type");
		// Missing attributes fall back to position 30,30, size 100 by 100 and param 1.0.
		x = getAttribute(attributes, "xpos", 30);
		y = getAttribute(attributes, "ypos", 30);
		width = getAttribute(attributes, "width", 100);
		height = getAttribute(attributes, "height", 100);
		parameter = getAttribute(attributes, "param", 1.0);
	}

	/* Recursively load other tags. */
	public void handleBeginElement(String tag, Hashtable attributes) {
		if( tag.equals("editor") ) {
			editorBounds = handleEditorAttributes(attributes);
		} else {
			super.handleBeginElement(tag, attributes);
		}
	}

	public void handleEndElement() {
		// currentModule is null when setupModule never ran. Editor bounds are applied only here
		// because the editor element comes after the module's start element.
		if( currentModule != null ) {
			if( editorBounds != null ) currentModule.setEditorBounds( editorBounds );
		}
		super.handleEndElement();
	}

	void setupModule(Patch subPatch) {
		Module module = makeModule(subPatch);
		// A null from makeModule stops the load with a RuntimeException that names the type.
		if( module == null )
			throw new RuntimeException("couldn't load unit" + type);
		module.setLocation(x, y);
		currentModule = module;
		if( ldcon.selectWhenLoaded ) subPatch.selectModule(module);
	}
	
	abstract Module makeModule(Patch subPatch);
}
