package com.mirerex.plugin;

/** Marker interface for Objects that implement their own Help.
 */
public interface Helpful {
}
