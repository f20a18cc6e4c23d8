/*
 * Declares an instruction as named data over an argument array, which can be matched against
 * another instruction to yield a substitution map or null.
 */
package it.melrevex.dsi.pear.core.parser;

import java.util.Map;

public interface Instruction extends Data {

	public final static String SEPARATOR = ".";
	
	Map appliesTo(Instruction instr);
	
	Map appliesTo(Instruction instr, String ruleId, Data instrId);
		
	Data[] getData();
	
	void setData(Data[] data);
	
	boolean isNil();
}
