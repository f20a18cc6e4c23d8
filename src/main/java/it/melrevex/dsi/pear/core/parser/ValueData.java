package it.melrevex.dsi.pear.core.parser;

/**
 * Interfaccia per l'impostazione del valore di informazione.
 *
 *
 */
public interface ValueData extends Data {

	/**
	 * Getter del valore associato.
	 *
	 * @return il valore in <code>String</code>.
	 */
	public String getValue();

	/**
	 * Restituisce l'informazione trattata.
	 *
	 * @return l'informazione trattata.
	 */
	public Data getDataValue();

}
