/*
 * Empty Observable base type that jacks name as their owning module.
 */
package com.softsynth.wire.engine;

import java.util.Observable;

public abstract class Module extends Observable
{
}
