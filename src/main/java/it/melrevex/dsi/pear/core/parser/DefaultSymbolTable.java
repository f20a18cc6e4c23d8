package it.melrevex.dsi.pear.core.parser;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * This class defines the type of a symbol table where names have associated an
 * <code>EnumType</code> value represented as a <code>HashMap</code>.
 * 
 */

public class DefaultSymbolTable extends HashMap implements
		SymbolTable {

	private final EnumType anyType;
	private final EnumType [] types;
	private final Class enumTypeClass;
	/**
	 * Symbols declared or checked through the list methods are queued here in order until
	 * getSymbolList drains them.
	 */
	private List symbolList = new LinkedList();
	
	public DefaultSymbolTable(EnumType[] types) {
		this(types,null);
	}
	/**
	 * Creates a new <code>SymbolTable</code> with the given symbol types.
	 * @param	types the set of possible types; the class of the first one
	 * 			is the only type class accepted by <code>put(...)</code>.
	 * @param	anyType if not <code>null</code> determines the type that
	 * 			<code>checkType(...)</code> accepts in place of any expected type.
	 */
	public DefaultSymbolTable(EnumType[] types,EnumType anyType) {
		// The caller's array is copied before sorting, so its order is left as it was; the sort
		// uses EnumType.compareTo, which orders by type code.
		int length = types.length;
		this.types = new EnumType[length];
		this.anyType = anyType;
		if(length > 0){
			// put accepts only symbol types of exactly this class; a subclass instance does not
			// match.
			enumTypeClass = types[0].getClass();
			System.arraycopy(types,0,this.types,0,length);
			Arrays.sort(this.types);
		}else
			enumTypeClass = null;
	}
		
	/**
	 * Puts the given symbol in the table if the symbol is not already defined.
	 * 
	 * @param	token
	 *              <code>GenericToken</code> of the symbol to declare.
	 * @param	symbolType
	 *              <code>EnumType</code> of the symbol.
	 * @return the given type.
	 * @throws SemanticException
	 *              if the symbol is already declared or if the type is
	 *              incorrect.
	 */
	final public EnumType putListElement(GenericToken token, EnumType symbolType) throws SemanticException{
		// A failure is re-thrown with the same message but carrying the token, so the error points
		// at its source position.
		try{
			return putListElement(new SimpleData(token.toString()),symbolType);
		}catch(SemanticException se){
			throw new SemanticException(se.getMessage(),token);
		}	
	}
	
	final public EnumType putListElement(String symbol, EnumType symbolType) throws SemanticException{
		return putListElement(new SimpleData(symbol),symbolType);
	}
	
	/**
	 * The symbol is queued only after put succeeds, so a duplicate or wrongly typed symbol never
	 * enters the list.
	 */
	public EnumType putListElement(Data symbol, EnumType symbolType) throws SemanticException{
		EnumType res = put(symbol.getInfo(),symbolType);
		symbolList.add(symbol);
		return res;
	}
	
	/**
	 * On an undeclared symbol the whole pending list is discarded before throwing, so the next
	 * getSymbolList starts empty.
	 */
	public void checkListElement(String symbol, EnumType symbolType) throws SemanticException{
		if(containsKey(new SimpleData(symbol))){
			symbolList.add(new SimpleData(symbol));
		}else{
			symbolList.clear();
			throw new SemanticException(Errors.getMsg(Errors.UNDECLARED_IDENTIFIER,symbol),symbol);
		}
	}
	
	public String checkDeclaration(String symbol) throws SemanticException{
		EnumType type = get(symbol);
		if(type == null)
			throw new SemanticException(Errors.getMsg(Errors.UNDECLARED_IDENTIFIER,symbol),symbol);
		return symbol;
	}
	
	/**
	 *@param	symbol is the <code>String</code> that represent the symbol to check.
	 *@param	expectedType is an <code>EnumType</code> to compare with the symbol type.
	 *@return	the name/pattern of the symbol
	 * 
	 *@exception	SemanticException when symbol is not in the table or not of
	 *              the expected type
	 */
	final public String checkType(String symbol, EnumType expectedType) throws SemanticException{
		checkType(symbol,new EnumType[]{expectedType});
		return symbol;
	}

	/**
	 *@param	symbol is the <code>String</code> that represent the symbol to check.
	 *@param	expectedType is an <code>EnumType</code> to compare with the symbol type.
	 *@return	the matching expected type
	 * 
	 *@exception	SemanticException when symbol is not in the table or not of
	 *              the expected type
	 */
	final public EnumType checkType(String symbol, EnumType[] expectedType) throws SemanticException{
		return checkType(new SimpleData(symbol),expectedType);
	}
	
	/**
	 * Matching is by order: the first expected type equal to the stored one is returned. A symbol
	 * stored with anyType matches the first entry. An empty array always fails with WRONG_TYPE.
	 */
	public EnumType checkType(Data symbol, EnumType[] expectedType) throws SemanticException{

		EnumType type = get(symbol);
		String info = symbol.toString();
		if (type == null) {
			throw new SemanticException(Errors.getMsg(Errors.UNDECLARED_IDENTIFIER,info),info);
		}
		int size = expectedType.length;
		for(int i = 0; i < size; i++){
			// With a null anyType this test is always false, because EnumType.equals rejects null.
			if(type.equals(expectedType[i]) || type.equals(anyType)){
				return expectedType[i];
			}
		}
		throw new SemanticException(Errors.getMsg(Errors.WRONG_TYPE,info,Arrays.asList(expectedType).toString()),info);
	}
	
	/**
	 * This drains the queue, so a second call without new list operations returns an empty array.
	 */
	public Data[] getSymbolList(){
		Data[] res = (Data[])symbolList.toArray(Data.EMPTY_DATA);
		symbolList.clear();
		return res;
	}
		
	/**
	 * Puts the given symbol in the table if the symbol is not already defined.
	 * 
	 * @param	token
	 *              <code>GenericToken</code> of the symbol to declare.
	 * @param	symbolType
	 *              <code>EnumType</code> of the symbol.
	 * @return	the given type
	 * @throws SemanticException
	 *              if the symbol is already declared or if the type is
	 *              incorrect.
	 */
	final public EnumType put(GenericToken token, EnumType symbolType) throws SemanticException{
		try{
			return put(new SimpleData(token.toString()),symbolType);
		}catch(SemanticException se){
			throw new SemanticException(se.getMessage(),token);
		}	
	}
	
	final public EnumType put(String symbol, EnumType symbolType) throws SemanticException{
		return put(new SimpleData(symbol),symbolType);
	}
	
	/**
	 * Rules kept here: the type class must match, and a name can be declared only once. changeType
	 * skips both checks and returns the previous type, or null.
	 */
	public EnumType put(Data symbol, EnumType symbolType) throws SemanticException{
		String info = symbol.getInfo();
		if(symbolType.getClass() != enumTypeClass)	
			throw new SemanticException(Errors.getMsg(Errors.WRONG_TYPE,enumTypeClass.getName()),info);
		EnumType type = get(symbol);
		if (type != null) {
			throw new SemanticException(Errors.getMsg(Errors.ALREADY_DECLARED_IDENTIFIER,info),info);
		}
		// super.put is required. A plain put(Data, EnumType) resolves to this method and would
		// recurse.
		super.put(symbol, symbolType);
		return symbolType;
	}
		
	/**
	 * Retrieves the type of the given symbol. This function checks if the
	 * symbol has been previously declared.
	 * 
	 * @param symbol
	 *            a String that represents the name of a symbol.
	 * @return the type of the given symbol,
	 *              	  	or <code>null</code> if the symbol has not been declared.
	 */
	final public EnumType get(String symbol){
		return get(new SimpleData(symbol));
	}
	
	/**
	 * Keys are Data objects, so lookups depend on Data equality; the String overloads wrap the
	 * name in SimpleData first.
	 */
	final public EnumType get(Data symbol){
		return (EnumType) super.get(symbol);
	}
			
	public EnumType changeType(Data symbol, EnumType type){
		return (EnumType) super.put(symbol,type);
	}
}
