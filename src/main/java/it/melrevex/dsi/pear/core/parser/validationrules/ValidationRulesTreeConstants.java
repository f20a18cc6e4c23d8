/*
 * Node type ids, each matching its position in jjtNodeName, which gives the name
 * ValidationRulesNode.toString prints; JJTRULE is 2 and yields Rule.
 */
package it.melrevex.dsi.pear.core.parser.validationrules;

public interface ValidationRulesTreeConstants
{
  public int JJTVALIDATIONRULES = 0;
  public int JJTVOID = 1;
  public int JJTRULE = 2;
  public int JJTCONDITIONS = 3;
  public int JJTCONDITION = 4;
  public int JJTCHECKSEQ = 5;
  public int JJTORCHECK = 6;
  public int JJTANDCHECK = 7;
  public int JJTNOTCHECK = 8;
  public int JJTOPERATION = 9;
  public int JJTACTIONS = 10;


  /**
   * The order must follow the ids above.
   */
  public String[] jjtNodeName = {
    "ValidationRules",
    "void",
    "Rule",
    "Conditions",
    "Condition",
    "CheckSeq",
    "OrCheck",
    "AndCheck",
    "NotCheck",
    "Operation",
    "Actions",
  };
}
