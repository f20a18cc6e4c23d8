package it.melrevex.dsi.pear.core.parser;

/**
 * L'interfaccia principale per la creazione delle regole di validazione.
 *
 *
 */
public interface ValidationRulesNode extends TreeNode {
}
