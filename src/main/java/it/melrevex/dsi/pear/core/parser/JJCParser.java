/*
 * Makes toData final for every subclass, wrapping the raw contents in a SimpleData.
 */
package it.melrevex.dsi.pear.core.parser;

public abstract class JJCParser extends DefaultParser {	
	public final Data toData(String contents) {return new SimpleData(contents);}
}
