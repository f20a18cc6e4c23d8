package it.melrevex.dsi.pear.util;

import java.util.Iterator;

/**
 * iteratore clonabile. la copia mantiene la posizione corrente e prosegue
 * indipendentemente dall'originale, condividendo gli elementi scanditi.
 */
public abstract class CloneableIterator implements Iterator, CloneableElement {

	/**
	 * copia posizionale della classe effettiva: le sottoclassi confrontano
	 * per posizione e non ridefiniscono questo metodo.
	 */
	public Object clone() {
		try {
			return super.clone();
		} catch (final CloneNotSupportedException cnse) {
			// non accade: CloneableElement estende Cloneable
			throw new InternalError(cnse.toString());
		}
	}
}
