/*
 * Turns a ParseException into a log message placed at the token after the parser's current token,
 * keeping that token's line, column and text.
 */
package it.melrevex.dsi.pear.core.parser;

import it.melrevex.dsi.pear.log.Log;

public class LogError implements Log.Message {
	
	private final int[] coords;
	private final String message;
	private final String source;

	public LogError(ParseException pe){
		// Each CRLF and the spaces after it become one space, so the message stays on one line.
		message = pe.getMessage().replaceAll("\r\n *"," ");
		GenericToken token = pe.currentToken.getNext();
		coords = new int[] { token.getBeginLine(), token.getBeginColumn() };
		source = token.toString();
	}
	
	public int getLine(){
		return coords[0];
	}
	
	public int getColumn(){
		return coords[1];
	}

	public String getMessage() {
		return message;
	}

	public String getSource() {
		return source;
	}

	public String toString() {
		return message + " at " + coords[0] + ":" + coords[1];
	}

}
