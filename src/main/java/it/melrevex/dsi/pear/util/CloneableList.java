package it.melrevex.dsi.pear.util;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * lista clonabile in cui viene clonata ogni entita' inclusa se questa e'
 * anch'essa clonabile.
 */
public class CloneableList extends LinkedList implements CloneableElement {

	/**
	 * lista vuota.
	 */
	public final static List EMPTY_LIST = new CloneableList();

	/**
	 * Elements implementing CloneableElement are cloned. Other elements, including null, are added
	 * as the same reference. Order is kept.
	 */
	public Object clone() {
		final CloneableList cl = new CloneableList();
		final Iterator iterator = iterator();
		while (iterator.hasNext()) {
			Object val = iterator.next();
			if (val instanceof CloneableElement) {
				val = ((CloneableElement) val).clone();
			}
			cl.add(val);
		}
		return cl;
	}
}
