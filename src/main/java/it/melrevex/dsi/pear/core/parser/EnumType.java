package it.melrevex.dsi.pear.core.parser;

/**
 * This abstract class defines the template of the data type supported by
 * the interpreter. It provides a basic implementation of 
 * <code>equals</code>, <code>hashCode</code> and <code>compareTo</code>
 * based on an <code>int</code> type code; two types are equal when they
 * have the same class and the same code.
 * 
 */
public abstract class EnumType implements Comparable{
		
	private int typeCode;
	
	protected EnumType(int typeCode){
		this.typeCode = typeCode;
	}

	protected int getTypeCode(){
		return typeCode;
	}
	
	public int compareTo(Object o){
		EnumType et = (EnumType)o;
		// Orders by type code alone, whatever the class. A non-EnumType argument fails the cast
		// with ClassCastException.
		return typeCode - et.typeCode;
	}
	
	public boolean equals(Object o){
		if(o == null)
			return false;
		if(getClass() != o.getClass())
			return false;
		return getTypeCode() == ((EnumType)o).getTypeCode();
	}
	
	/**
	 * Consistent with equals: equal types share a code. Types of different classes with the same
	 * code hash alike but are not equal.
	 */
	public int hashCode(){
		return typeCode;
	}
	
}
