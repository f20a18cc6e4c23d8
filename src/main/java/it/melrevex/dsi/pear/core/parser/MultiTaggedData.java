/*
 * Declares tagged data that also returns an array of multiple data items.
 */
package it.melrevex.dsi.pear.core.parser;

public interface MultiTaggedData extends ParametricTaggedData {

	public Data[] getMulti();
	
}
