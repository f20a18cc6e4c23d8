/*
 * Holds fixed error texts and formats each one with one or two quoted parameters, for semantic
 * errors reported while parsing.
 */
package it.melrevex.dsi.pear.core.parser;

public class Errors {
	
	public final static String UNDECLARED_IDENTIFIER = "undeclared identifier";
	
	public final static String ALREADY_DECLARED_IDENTIFIER = "already declared identifier";
	
	public final static String WRONG_TYPE = "wrong type (expected)";
	
	public final static String WRONG_PRINCIPAL = "wrong principal (expected)";
	
	public final static String DUPLICATE_PRINCIPAL = "duplicate principal";
	
	public final static String UNDECLARED_SEQ_PROCESS = "undeclared sequential process";
	
	public final static String WRONG_ARG_NUMBER = "wrong argument number (expected)";
	
	public final static String WRONG_KEY_DECL = "wrong key argument in sequential process instantiation";

	public final static String DUPLICATE_ABSTRACT_DATA = "duplicate abstract data";

	public final static String FORBIDDEN_TAG = "tag is not permitted here";
	
	public final static String UNDECLARED_KEY = "undeclared key";

	public final static String WRONG_COUPLING = "wrong instruction coupling";
	
	/**
	 * Example: getMsg(UNDECLARED_IDENTIFIER, "x") yields undeclared identifier: "x".
	 */
	public final static String getMsg(String err, String param){
		return new StringBuffer().append(err).append(": \"").append(param).append("\"").toString();
	}
		
	/**
	 * The second parameter follows the quoted first one in parentheses, so getMsg(WRONG_TYPE, "k",
	 * "a") yields wrong type (expected): "k" (a).
	 */
	public final static String getMsg(String err, String param1, String param2){
		return new StringBuffer().append(err).append(": \"").append(param1).append("\" (").append(param2).append(")").toString();
	}
	
}
