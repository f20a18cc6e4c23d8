/*
 * Keeps data in insertion order in a list and maps each element's info to the element. The map
 * rejects a second element with the same info and serves get by info. Positional operations record
 * a position in curIndex, which getCurIndex exposes afterwards.
 */
package it.melrevex.dsi.pear.plugins;

import it.melrevex.dsi.pear.core.AbstractContainer;
import it.melrevex.dsi.pear.core.parser.Container;
import it.melrevex.dsi.pear.core.parser.Data;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.ListIterator;

public class OrdContainer extends AbstractContainer {
	/**
	 * Associates the info of a data object to the object itself.
	 */
	private HashMap infoMap = new HashMap();
	
	/**
	 * The ordered information representation.
	 */
	protected LinkedList container = new LinkedList();	
	
	/**
	 * Holds the last position touched: an appended, replaced or found element, -1 when none was
	 * found or after clear, or the last index before a delete.
	 */
	private int curIndex;
	
	public Object clone() {
		OrdContainer cloned = (OrdContainer) super.clone();
		cloned.container = (LinkedList) container.clone();
		cloned.infoMap = (HashMap) infoMap.clone();
		return cloned;
	}
	
	public Data set(Data data) {
		// The element is located by a linear scan of the list for an equal info. When none
		// matches, nothing changes and curIndex stays -1.
		curIndex = indexOfInfo(data);
		if (curIndex != -1) {
			infoMap.put(data.getInfo(), data);
			return (Data) container.set(curIndex, data);
		}
		return null;
	}
	
	final public boolean add(Data data) throws Container.OperationException {
		return add(data.getInfo(), data);
	}
	
	/**
	 * Only the key's info is checked and recorded; the data's own info is not looked at.
	 */
	final public boolean add(Data key, Data data) throws Container.OperationException {
		return add(key.getInfo(), data);
	}
	
	private boolean add(Object info, Data data) throws Container.OperationException {
		if (infoMap.containsKey(info)) throw new Container.OperationException("data already contained");
		infoMap.put(info, data);
		// The size before appending is the new element's index: with 3 elements, the new one lands
		// at index 3.
		curIndex = container.size();
		return container.add(data);
	}
	
	public void clear() {
		container.clear();
		infoMap.clear();
		curIndex = -1;
	}
	
	public Collection content() {
		return container;
	}
	
	public boolean delete(Data data) {
		// This is set before removal and whether or not anything is removed: with 4 elements it
		// becomes 3.
		curIndex = container.size() -1;
		// The info is released only when an equal element was removed.
		boolean removed = container.remove(data);
		if (removed) infoMap.remove(data.getInfo());
		return removed;
	}
	
	public boolean contains(Data data) {
		// Matches by equals through the list rather than by info, and updates curIndex as a side
		// effect.
		return indexOf(data) != -1; 
	}
	
	public int indexOf(Object obj) {
		curIndex = container.indexOf(obj);
		return curIndex;
	}
	
	private int indexOfInfo(Data data) {
		for (final ListIterator iterator= container.listIterator();iterator.hasNext();) {
			final int index= iterator.nextIndex();
			final Data d = (Data) iterator.next();
			if (d != null && data.getInfo()
					.equals(d.getInfo())) {
				return index;
			}
		}
		return -1;
	}
	
	public Data get(Data data) {
		// Looks up by info, so it returns the stored element with the same info even if that
		// element is not equal to the argument.
		return (Data) infoMap.get(data.getInfo());
	}
	
	public int getCurIndex() {
		return curIndex;
	}
}
