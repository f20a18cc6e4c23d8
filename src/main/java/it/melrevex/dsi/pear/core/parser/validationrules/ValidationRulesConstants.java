/*
 * Token kind numbers for the rules language and, indexed by the same numbers, the printable image
 * of each token kind.
 */
package it.melrevex.dsi.pear.core.parser.validationrules;

public interface ValidationRulesConstants {

  int EOF = 0;
  int RULES_KW = 7;
  int RULE_KW = 8;
  int DECLARATIONS_KW = 9;
  int CONTAINERS_KW = 10;
  int TAGS_KW = 11;
  int IPOTHESIS_KW = 12;
  int THESIS_KW = 13;
  int CONDITIONS_KW = 14;
  int ACTIONS_KW = 15;
  int NIL_KW = 16;
  int ABSTRACT_CONTENT_KW = 17;
  int ABSTRACT_TAGGED_CONTENT_KW = 18;
  int ANY_TAG_KW = 19;
  int NATIVE_KW = 20;
  int EXTERNAL_KW = 21;
  int KEY_INSTR_KW = 22;
  int ASYM_KEY_INSTR_KW = 23;
  int PUB_KW = 24;
  int PRIV_KW = 25;
  int CONTAINER_KW = 26;
  int PRINCIPAL_KW = 27;
  int TTP_KW = 28;
  int NAME_KW = 29;
  int VARIABLE_KW = 30;
  int KEY_KW = 31;
  int TAG_KW = 32;
  int TAG_TYPE = 33;
  int BOOL = 34;
  int IDENTIFIER = 35;
  int STRING_VALUE = 36;
  int EBTDIR = 37;
  int UBTDIR = 38;
  int RESET_ABSTRACT = 39;
  int LPAR = 40;
  int RPAR = 41;
  int LBRACE = 42;
  int RBRACE = 43;
  int ASYM_LBRACE = 44;
  int ASYM_RBRACE = 45;
  int DOT = 46;
  int COLON = 47;
  int COMMA = 48;
  int PIPE = 49;
  int EQ = 50;
  int SEMICOLON = 51;
  int QUOTE = 52;
  int AMP = 53;
  int NOT = 54;
  int KEY_SEP = 55;
  int DESC_KW = 56;
  int DESC_TEXT = 57;

  /**
   * DEFAULT has the same value as EOF but is kept as a separate constant outside the token kinds
   * above.
   */
  int DEFAULT = 0;

  /**
   * The index is the token kind. Entry 26 (CONTAINER_KW) is the word Container wrapped in double
   * quotes, and ValidationRulesType.toString returns such entries exactly as they are. Entries 1
   * to 4 are space, tab, newline and carriage return, and 5 and 6 have no literal image. A kind
   * added above needs its entry at the same index.
   */
  String[] tokenImage = {
    "<EOF>",
    "\" \"",
    "\"\\t\"",
    "\"\\n\"",
    "\"\\r\"",
    "<token of kind 5>",
    "<token of kind 6>",
    "\"rules\"",
    "\"rule\"",
    "\"declarations\"",
    "\"containers\"",
    "\"tags\"",
    "\"ipothesis\"",
    "\"thesis\"",
    "\"conditions\"",
    "\"actions\"",
    "\"0\"",
    "\"...\"",
    "\":::\"",
    "\"anyTag\"",
    "\"native\"",
    "\"external\"",
    "\"sym-key\"",
    "\"asym-key\"",
    "\"Pub\"",
    "\"Priv\"",
    "\"Container\"",
    "\"Principal\"",
    "\"TrustedThirdParty\"",
    "\"Name\"",
    "\"Variable\"",
    "\"Key\"",
    "\"Tag\"",
    "<TAG_TYPE>",
    "<BOOL>",
    "<IDENTIFIER>",
    "<STRING_VALUE>",
    "\"@exist\"",
    "\"@univ\"",
    "\"@ra\"",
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
    "\";\"",
    "\"\\\"\"",
    "\"&\"",
    "\"!\"",
    "\"_\"",
    "\"@desc\"",
    "<DESC_TEXT>",
};

}
