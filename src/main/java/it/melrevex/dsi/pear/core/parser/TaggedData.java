package it.melrevex.dsi.pear.core.parser;

/**
 * Interfaccia per l'implementazione di informazioni opzionali etichettate in
 * base ad un contenuto.
 *
 *
 */
public interface TaggedData extends Data {

	/**
	 * Corrisponde a qualsiasi etichetta.
	 */
	public final static String ANY_TAG = "any";

	/**
	 * Restituisce l'etichetta associata.
	 *
	 * @return l'etichetta associata.
	 */
	public String getTag();

}
