/*
 * Base class for a named collection of module types. A subclass registers each type as a
 * ModuleInfo in addClasses, and the constructor then indexes them by type name. createModule looks
 * a type up in that index, builds its presenter, makes the module's name unique within the parent
 * patch and ties the module back to this bundle. start, stop and getToolbar are overridable hooks
 * with empty or null defaults.
 */
package com.mirerex.plugin;

import com.mirerex.model.core.PatchModulePresenter;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JToolBar;

public abstract class Bundle {
	HashMap<String,ModuleInfo> moduleMap;

	protected Vector<ModuleInfo> infos = new Vector<ModuleInfo>();
	
	/**
	 * addClasses runs inside this constructor, before any subclass field initializers have run,
	 * and makeModuleMap must follow it so the map holds the types just registered.
	 */
	public Bundle() {
		addClasses();
		makeModuleMap();
	}

	public abstract void addClasses();

	public abstract String getName();

	public void addModuleInfo(ModuleInfo info) {
		infos.add(info);
		info.setBundle(this);
	}

	public ModuleInfo addModule(String type, Class<?> moduleClass) {
		return addModule(null, type, moduleClass, type);
	}

	public ModuleInfo addModule(String group, String type, Class<?> moduleClass) {
		return addModule(group, type, moduleClass, type);
	}
	public ModuleInfo addModule(String group, String type, Class<?> moduleClass, String legalName) {
		return addModule(group, type, moduleClass, null, legalName);
	}

	public ModuleInfo addModule(String group, String type, Class<?> moduleClass, Class<?> viewClass) {
		return addModule(group, type, moduleClass, viewClass, type);
	}

	public ModuleInfo addModule(String group, String type, Class<?> moduleClass, Class<?> viewClass, String legalName) {
		ModuleInfo info = new ModuleInfo(group, type, moduleClass, viewClass, legalName);
		addModuleInfo(info);
		return info;
	}

	/**
	 * Types registered after this runs are not in the map until it is called again. For a
	 * duplicate type, the later ModuleInfo replaces the earlier one.
	 */
	protected void makeModuleMap() {
		moduleMap = new HashMap<String, ModuleInfo>();
		Iterator<ModuleInfo> infoIterator = getModuleInfos();
		while (infoIterator.hasNext()) {
			ModuleInfo moduleInfo = infoIterator.next();
			moduleMap.put(moduleInfo.getType(), moduleInfo);
		}
	}

	public ModulePresenter createModule(String type, PatchModulePresenter parentPresenter) {
		ModulePresenter presenter = null;

		ModuleInfo moduleInfo = moduleMap.get(type);
		if (moduleInfo == null) {
			throw new IllegalArgumentException("Module type \"" + type + "\" not recognized.");
		}

		// If makeModulePresenter throws either exception caught below, presenter stays null and
		// null is returned; with no parent presenter, the legal name is used as it is.
		try {
			presenter = moduleInfo.makeModulePresenter();
			String uniqueName = moduleInfo.getLegalName();
			if( parentPresenter != null) {
				uniqueName = parentPresenter.makeNameUnique(uniqueName);
			}
			presenter.getModule().setName(uniqueName);
			presenter.getModule().setBundle(this);
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}

		return presenter;
	}

	public Iterator<ModuleInfo> getModuleInfos() {
		return infos.iterator();
	}

	public void start() {
	}

	public void stop() {
	}

	public JToolBar getToolbar() {
		return null;
	}
}
