package it.melrevex.dsi.pear.core.parser;

import it.melrevex.dsi.pear.util.CloneableElement;

/**
 * This interface has the necessary operations to retrieve information
 * about a generic rule.
 */
public interface Rule 
	extends CloneableElement, 
			ValidationRulesNode
{
   /**
    * Gets the conditions for the rule.
    *
    * @return the conditions for the rule
    */
   public Conditions getConditions();

   /**
    * Gets the set of actions related to the rule.
    *
    * @return the set of actions
    */
   public Operations getActions();

   /**
    * Gets the name of the rule.
    *
    * @return the name of the rule
    */
   public String getName();

   /**
    * Gets the identity used as name of the rule.
    *
    * @return the identity of the rule
    */
   public String getIdentity();

   /**
    * Gets the rule instruction.
    *
    * @return the rule instruction
    */
   public Instruction getInstruction();

}
