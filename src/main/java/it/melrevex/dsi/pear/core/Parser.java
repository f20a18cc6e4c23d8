package it.melrevex.dsi.pear.core;

import it.melrevex.dsi.pear.core.parser.ParseException;
import it.melrevex.dsi.pear.core.parser.Protocol;

import java.io.IOException;
import java.io.Reader;

/**
 * Turns a protocol source into its parse tree.
 */
public interface Parser {

    /**
     * Parses the protocol held by the reader, which is closed afterwards.
     * 
     * @return the protocol, or <code>null</code> if a semantic error was reported
     */
    Protocol parseProtocol(Reader input) throws ParseException, IOException;
}
