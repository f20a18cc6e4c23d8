package it.melrevex.dsi.pear.util;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * mappa clonabile in cui vengono clonati i valori inclusi, che devono essere
 * anch'essi clonabili. e' un insieme di tuple chiave-valore.
 */
public class CloneableMap extends HashMap implements CloneableElement {
	/**
	 * Shallow, with initial capacity 0.
	 */
	public final static Map EMPTY_MAP = new CloneableMap(true, 0);

	/**
	 * indica se la clonazione avviene in modo superficiale. la clonazione
	 * superficiale non clona i valori inclusi, che vengono condivisi con la
	 * mappa originale.
	 */
	private boolean shallow = false;

	public CloneableMap() {
		super();
	}

	public CloneableMap(final boolean shallow) {
		super();
		this.shallow = shallow;
	}

	public CloneableMap(final boolean shallow, final int size) {
		super(size);
		this.shallow = shallow;
	}

	public Object clone() {
		CloneableMap cm;
		if (shallow) {
			// Keys and values are shared with this map. The copy keeps shallow = true, because
			// HashMap.clone copies the field.
			cm = (CloneableMap) super.clone();
		} else {
			// Keys are shared. Every non-null value must implement CloneableElement, or the cast
			// throws ClassCastException. Entries with a null value are not put into the copy.
			cm = new CloneableMap(false, this.size());
			Map.Entry entry;
			Object val;
			for (final Iterator ie = entrySet().iterator(); ie.hasNext();) {
				entry = (Map.Entry) ie.next();
				val = entry.getValue();
				if (val != null) {
					val = ((CloneableElement) val).clone();
					cm.put(entry.getKey(), val);
				}
			}
		}
		return cm;
	}
}
