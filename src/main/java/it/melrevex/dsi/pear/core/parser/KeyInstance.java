/*
 * Declares data that refers to a key, reports whether it is public and returns the key data.
 */
package it.melrevex.dsi.pear.core.parser;

public interface KeyInstance extends Data {

	public boolean isPublic();

	public Data getKey();

}
