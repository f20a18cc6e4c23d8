/*
 * Token kind numbers of the RoSpi lexer together with their printable images. Each kind indexes
 * tokenImage, so the array order must stay aligned with the numbers. Kinds 1 to 4 are whitespace
 * and 5 and 6 have no named constant.
 */
package it.melrevex.dsi.pear.core.parser.rospi;

public interface RoSpiConstants
{
	int EOF = 0;
	int PROTOCOL_KW = 7;
	int LET_KW = 8;
	int SYM_KEY_KW = 9;
	int ASYM_KEY_KW = 10;
	int START_KW = 11;
	int NIL_KW = 12;
	int IN_KW = 13;
	int OUT_KW = 14;
	int NEW_KW = 15;
	int DECRYPT_KW = 16;
	int AS_KW = 17;
	int ENCRYPT_KW = 18;
	int RUN_KW = 19;
	int COMMIT_KW = 20;
	int PUB_KW = 21;
	int PRIV_KW = 22;
	int ID_KW = 23;
	int SEQ_PROC_ASSIGN = 24;
	int REPL_SEQ_PROC_ASSIGN = 25;
	int LPAR = 26;
	int RPAR = 27;
	int LBRACE = 28;
	int RBRACE = 29;
	int ASYM_LBRACE = 30;
	int ASYM_RBRACE = 31;
	int DOT = 32;
	int COLON = 33;
	int COMMA = 34;
	int PIPE = 35;
	int ASSIGN = 36;
	int SP_ASSIGN = 37;
	int KEY_SEP = 38;
	int INTEGER = 39;
	int IDENTIFIER = 40;
	int RULES_KW = 41;
	int RULES_NAME = 42;
	int DESC_KW = 43;
	int DESC_TEXT = 44;

	/**
	 * Lexical state number, separate from the token kinds, although it shares the value 0 with
	 * EOF.
	 */
	int DEFAULT = 0;

	/**
	 * Example: entry 24 (SEQ_PROC_ASSIGN) is ">" and entry 25 (REPL_SEQ_PROC_ASSIGN) is ">!", the
	 * forms ASTSequentialProcessInst prints.
	 */
	String[] tokenImage = {
		"<EOF>",
		"\" \"",
		"\"\\n\"",
		"\"\\t\"",
		"\"\\r\"",
		"<token of kind 5>",
		"<token of kind 6>",
		"\"Protocol\"",
		"\"let \"",
		"\"sym-key\"",
		"\"asym-key\"",
		"\"start\"",
		"\"0\"",
		"\"in\"",
		"\"out\"",
		"\"new\"",
		"\"decrypt\"",
		"\"as\"",
		"\"encrypt\"",
		"\"run\"",
		"\"commit\"",
		"\"Pub\"",
		"\"Priv\"",
		"\"Id\"",
		"\">\"",
		"\">!\"",
		"\"(\"",
		"\")\"",
		"\"{\"",
		"\"}\"",
		"\"{|\"",
		"\"|}\"",
		"\".\"",
		"\":\"",
		"\",\"",
		"\"|\"",
		"\"=\"",
		"\":=\"",
		"\"_\"",
		"<INTEGER>",
		"<IDENTIFIER>",
		"\"@rules\"",
		"<RULES_NAME>",
		"\"@desc\"",
		"<DESC_TEXT>",
	};

}
