/*
 * Declares an empty public class with no fields or methods of its own.
 */
package org.obsaren.music;

public class HelloWorld
{
}
