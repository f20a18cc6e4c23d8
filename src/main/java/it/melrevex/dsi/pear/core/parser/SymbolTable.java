/*
 * A Map from symbol names to their declared EnumType, with typed helpers that accept a token, a
 * name string or a Data as the key. The put and putListElement variants record entries, the check
 * methods validate names and types against the table and may throw SemanticException, and
 * changeType reassigns the type of a variable.
 */
package it.melrevex.dsi.pear.core.parser;

import java.util.Map;

public interface SymbolTable extends Map
{
   EnumType putListElement(GenericToken token, EnumType type) throws SemanticException;
   EnumType putListElement(String name, EnumType type) throws SemanticException;
   EnumType putListElement(Data data, EnumType type) throws SemanticException;
   void checkListElement(String name, EnumType type) throws SemanticException;
   String checkDeclaration(String name) throws SemanticException;
   String checkType(String name, EnumType type) throws SemanticException;
   EnumType checkType(String name, EnumType[] types) throws SemanticException;
   EnumType checkType(Data data, EnumType[] types) throws SemanticException;
   Data[] getSymbolList();
   EnumType put(GenericToken token, EnumType type) throws SemanticException;
   EnumType put(String name, EnumType type) throws SemanticException;
   EnumType put(Data data, EnumType type) throws SemanticException;
   EnumType get(String info);
   EnumType get(Data var);
   EnumType changeType(Data var, EnumType type);
}
