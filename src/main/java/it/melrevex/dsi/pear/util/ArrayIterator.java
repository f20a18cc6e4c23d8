package it.melrevex.dsi.pear.util;

import java.util.NoSuchElementException;

/**
 * qualsiasi array di oggetti viene spacciato per un Iterator. gli elementi
 * vengono restituiti in sequenza, dal primo all'ultimo.
 */
public class ArrayIterator extends CloneableIterator {
	private Object[] objArray;

	/**
	 * Position of the next element to return; it runs from 0 up to objArray.length, and hasNext is
	 * false once it reaches the length.
	 */
	private int index = 0;

	public ArrayIterator(final Object[] objArray) {
		this.objArray = objArray;
	}

	/**
	 * indica se e' possibile ottenere l'elemento corrente.
	 * 
	 * @return true se l'elemento corrente esiste, false altrimenti.
	 */
	public final boolean hasNext() {
		return index < objArray.length;
	}

	/**
	 * restituisce l'elemento corrente e passa al successivo. se e' stata
	 * raggiunta la fine degli elementi viene lanciata una
	 * NoSuchElementException.
	 * 
	 * @return l'elemento corrente.
	 */
	public final Object next() {
		if (index >= objArray.length) {
			throw new NoSuchElementException();
		}

		return objArray[index++];
	}

	/**
	 * metodo non supportato.
	 */
	public void remove() {
		throw new UnsupportedOperationException();
	}

	/**
	 * Only the position is reported, not the elements.
	 */
	public String toString() {
		return String.valueOf(index);
	}

	public boolean equals(Object obj) {
		if (obj == null || !(obj instanceof ArrayIterator)) {
			return false;
		}

		final ArrayIterator other = (ArrayIterator) obj;
		// Elements are not compared. Two iterators over different arrays of the same length at the
		// same position are equal.
		if (index != other.index || objArray.length != other.objArray.length) {
			return false;
		} else {
			return true;
		}
	}
}
