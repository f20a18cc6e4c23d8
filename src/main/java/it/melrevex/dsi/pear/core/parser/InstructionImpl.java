/*
 * Implements a named instruction over an argument array, where the first AbstractData argument, if
 * any, is recorded as the abstract one. Matching compares the names, then matches each pattern
 * argument against the instance's argument list through one shared substitution map, and matches
 * the abstract argument last. subst rewrites the arguments through a map and flattens abstract
 * expansions into a new array. The name "0" marks the nil instruction, which prints as "0" and
 * matches with an empty map.
 */
package it.melrevex.dsi.pear.core.parser;

import it.melrevex.dsi.pear.util.CloneableMap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

public class InstructionImpl extends RootData implements Instruction {

	private static final String NIL = "0";

	/**
	 * Initial buffer size also used by the toString methods of Encrypt and KeyData.
	 */
	public static final int DEFAULT_BUF_SIZE = 30;

	private Data[] data;

	public InstructionImpl(String name, Data[] data) {

		this.name = name;
		// A null array becomes Data.EMPTY_DATA, and the local is reassigned so that the scan below
		// sees the same non-null array that is stored.
		setData(data = (data != null) ? data : Data.EMPTY_DATA);
		int size = data.length;
		for (int i = 0; i < size; i++) {
			Data d = data[i];
			if (d instanceof AbstractData) {
				// Only the first AbstractData is recorded; later ones are matched like ordinary
				// arguments.
				abstractIndex = i;
				break;
			}
		}
	}

	/**
	 * -1 means there is no abstract argument. This initializer runs before the constructor body,
	 * so the index set there is kept.
	 */
	private int abstractIndex = -1;
	
	private String name;

	public String toString() {
		if (NIL.equals(getName()))
			return NIL;
		if (data != null) {
			StringBuffer res = new StringBuffer(DEFAULT_BUF_SIZE);
			res.append(getName()+"(");
			int size = data.length;
			if(size > 0){
				res.append(data[0]);
				for (int i = 1; i < size; i++) {
					res.append(", " + data[i]);
				}
			}
			res.append(")");
			return res.toString();
		}
		return getName()+"()";
	}

	final public Map appliesTo(Instruction instr) {
		return appliesTo(instr, null, null);
	}

	public Map appliesTo(Instruction instr, String ruleId, Data instrId) {

		// Nil returns the empty map rather than null, so it counts as matched with no bindings.
		if (instr.isNil())
			return CloneableMap.EMPTY_MAP;
		List iData = Arrays.asList(new Data[] { instr });
		Map substMap = new CloneableMap(true, getData().length);
		// The rule id is bound only when both ids are given; the one-argument appliesTo passes
		// nulls.
		if ((ruleId != null) && (instrId != null)) {
			substMap.put(ruleId, instrId);
		}

		// null signals no match, as distinct from the empty map returned for nil.
		if (!putMatching(substMap, iData))
			return null;
		return substMap;
	}

	/**
	 * Finds the first Instruction in the list; items before it are skipped and items after it are
	 * ignored. A different name, or a different argument count for a non-abstract pattern, fails
	 * at once. On success that element is nulled to mark it consumed.
	 */
	public boolean putMatching(Map substMap, List iList) {

		Data[] rData = getData();
		int rSize = rData.length;
		ListIterator it1 = iList.listIterator();
		while (it1.hasNext()) {
			Object obj = it1.next();
			if (obj instanceof Instruction) {
				Instruction instr = (Instruction) obj;
				if (!getName().equals(instr.getName()))
					return false;
				// The copy keeps nested matching that nulls elements from writing through into the
				// instance's own array.
				List iData = new ArrayList(Arrays.asList(instr.getData()));
				int iSize = iData.size();
				if (!isAbstract() && iSize != rSize)
					return false;
				// Example: a 2-argument abstract pattern against 3 instance arguments loops over 2
				// positions and skips the abstract position.
				int size = (iSize < rSize) ? iSize : rSize;
				for (int i = 0; i < size; i++) {
					if ((i != abstractIndex)
						&& !rData[i].putMatching(substMap, iData)) {
						return false;
					}
				}
				// The abstract argument is matched after the others, against the same possibly
				// altered list.
				if (isAbstract()
					&& !rData[abstractIndex].putMatching(substMap, iData)) {
					return false;
				}
				it1.set(null);
				return true;
			}
		}
		// Reached when the list holds no Instruction, including when it is empty.
		return false;
	}

	final public Object[] toArray() {
		return getData();
	}

	public Data[] getData() {
		return data;
	}

	public boolean isAbstract() {
		return (abstractIndex != -1);
	}

	public String getName() {
		return name;
	}

	final public String getInfo() {
		return getName();
	}
	
	public void setName(String name){
		this.name = name;
	}
	
	final public void setInfo(String name){
		setName(name);
	}
	
	public boolean contains(Data data) {
		Data dt;
		int size = this.data.length;
		for (int i = 0; i < size; i++) {
			dt = this.data[i];
			if (dt.equals(data))
				return true;

		}
		return false;
	}

	public boolean equals(Object obj) {

		// Any Instruction implementation with the same name and equal arguments in the same order
		// is equal.
		if (!(obj instanceof Instruction))
			return false;
		Instruction instr = (Instruction) obj;
		if (!getInfo().equals(instr.getInfo()))
			return false;

		Data[] data = getData();
		Data[] instrData = instr.getData();
		int size = data.length;
		if (size != instrData.length)
			return false;
		for (int i = 0; i < size; i++) {
			if (!data[i].equals(instrData[i]))
				return false;
		}
		return true;
	}

	/**
	 * Abstract arguments are expanded into contentList. The argument array is rebuilt, and
	 * abstractIndex cleared, only if the expansion kept at least the original count, or if
	 * removeAbstract is set and the abstract substitution returned true.
	 */
	public void subst(Map substMap, boolean removeAbstract) {

		List contentList = new LinkedList();
		Data data;
		int size = this.data.length;
		boolean ra = false;
		for (int i = 0; i < size; i++) {
			data = this.data[i];
			if (data instanceof AbstractData) {
				// ra keeps only the result for the last abstract argument in the array.
				ra = ((AbstractData) data).subst(substMap, contentList);
			} else {
				data.subst(substMap, removeAbstract);
				contentList.add(data);
			}
		}
		// Example: with 3 arguments and an abstract one giving 2 items, 4 >= 3 and the array is
		// rebuilt; if it gives none, 2 < 3, so the array is rebuilt only when removeAbstract and
		// ra are both true.
		if ((contentList.size() >= size) || (removeAbstract && ra)) {
			setData((Data[]) contentList.toArray(Data.EMPTY_DATA));
			abstractIndex = -1;
			substMap.remove(AbstractData.ABSTRACT_DATA);
		}
	}

	/**
	 * Deep copy: the array and each non-null argument are cloned.
	 */
	final public Object clone() {
		InstructionImpl instr = (InstructionImpl) super.clone();
		Data[] args = instr.getData();
		// Copying first means that replacing elements below cannot change this instance's array if
		// the clone shares it.
		instr.data = args.clone();
		int size = args.length;
		for (int i = 0; i < size; i++) {
			Data data = args[i];
			if (data != null)
				instr.data[i] = (Data) data.clone();
		}
		return instr;
	}

	public void setData(Data[] data) {
		this.data = data;
	}

	public boolean containsTagged() {
		Data[] content = getData();
		int size = content.length;
		for (int i = 0; i < size; i++) {
			Data data = content[i];
			if (data.containsTagged())
				return true;
		}
		return false;
	}

	/**
	 * Sums each argument's tag count; an empty array gives 0.
	 */
	public int getTagNumber() {
		int tagNumber = 0;
		Data[] content = getData();
		int size = content.length;
		for (int i = 0; i < size; i++) {
			Data data = content[i];
			tagNumber += data.getTagNumber();
		}
		return tagNumber;
	}

	public boolean isNil() {
		return NIL.equals(getName());
	}
	
}
