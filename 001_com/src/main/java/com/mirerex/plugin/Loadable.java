package com.mirerex.plugin;

/**
 * An object that can load contents from a DOM into itself or its subcomponents.
 * 
 */
public interface Loadable {}
