package it.melrevex.dsi.pear.core.parser;

import java.util.Arrays;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

/**
 * Classe per l'impostazione di valore di informazione.
 *
 *
 */
public class ValueDataImpl extends SimpleData implements ValueData {

	/**
	 * Valore associato al dato.
	 */
	private Data value;

	/**
	 * Inizializza istanza a data specificato.
	 *
	 * @param info  una informazione personalizzata, anche vuota.
	 * @param value il valore in <code>Data</code>.
	 */
	public ValueDataImpl(String info, Data value) {
		super(info);
		this.value = value;
	}

	/**
	 * Inizializza istanza a data specificato.
	 *
	 * @param info  una informazione personalizzata, anche vuota.
	 * @param value il valore in <code>String</code>.
	 */
	public ValueDataImpl(String info, String value) {
		super(info);
		// The string is wrapped so that both constructors store a Data, and getValue returns its
		// toString().
		this.value = new SimpleData(value);
	}

	/**
	 * Trova il prossimo elemento corrispondente a quest'oggetto.
	 */
	public boolean putMatching(Map substMap, List iList) {
		Class rClass = this.getClass();

		for (ListIterator it = iList.listIterator(); it.hasNext(); ) {
			Data iData = (Data) it.next();

			// Only the first element of the same class is examined, and the method returns without
			// trying later ones whatever the outcome.
			if (iData != null && rClass == iData.getClass()) {
				List tdList = Arrays.asList(new Data[]{iData});
				if (super.putMatching(substMap, tdList)) {
					// Values are compared by their string form, and only after the inherited check
					// has succeeded.
					String value = getValue();
					String ivalue = ((ValueData) iData).getValue();
					if (value.equals(ivalue)) {
						// Null marks the element as consumed while keeping list positions
						// unchanged.
						it.set(null);

						return true;
					} else {
						return false;
					}
				} else {
					return false;
				}
			}
		}

		return false;

	}

	/**
	 * Restituisce la stringa corrispondente.
	 *
	 * @return la <code>String</code> corrispondente.
	 */
	public String toString() {
		return getInfo() + " = " + value;
	}

	/**
	 * Getter del valore associato.
	 */
	public String getValue() {
		return value.toString();
	}

	/**
	 * Restituisce l'informazione trattata.
	 */
	public Data getDataValue() {
		return value;
	}

}
