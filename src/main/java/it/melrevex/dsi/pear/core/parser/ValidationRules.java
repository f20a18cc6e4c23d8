package it.melrevex.dsi.pear.core.parser;

import java.util.Iterator;
import java.util.Map;

/**
 * Artefatto contenente le regole di validazione.
 *
 *
 */
public interface ValidationRules extends ValidationRulesNode {

	/**
	 * Versione iteratore delle regole di validazione in effetto.
	 *
	 * @return l'iteratore delle regole di validazione.
	 */
	Iterator ruleIterator();

	/**
	 * Getter della tabella dei simboli.
	 *
	 * @return la tabella dei simboli.
	 */
	SymbolTable getSymbolTable();

	/**
	 * Getter delle etichette previste.
	 *
	 * @return l'array delle etichette.
	 */
	String[][] getDefinedTags();

	/**
	 * Getter delle variabili dei container.
	 *
	 * @return la struttura dati contentente le variabili.
	 */
	Map getContainerMap();

	/**
	 * Getter della struttura dati di Thing per ogni etichetta.
	 *
	 * @return la struttura dati dei tipi di ogni etichetta.
	 */
	Map getTagTypes();

	/**
	 * Getter del numero massimo di elementi etichettati.
	 *
	 * @return il numero massimo di elementi etichettati.
	 */
	int getMaxTagNumber();

	/**
	 * Getter del numero minimo di elementi etichettati.
	 *
	 * @return il numero minimo di elementi etichettati.
	 */
	int getMinTagNumber();

	/**
	 * Getter della descrizione delle regole.
	 *
	 * @return la descrizione delle regole.
	 */
	String getDescription();
}
