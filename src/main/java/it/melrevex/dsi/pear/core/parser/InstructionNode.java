/*
 * Declares a protocol node that holds an instruction. It gives access to its complement node, its
 * label and its sequential process, and tells whether the complement is forward.
 */
package it.melrevex.dsi.pear.core.parser;

public interface InstructionNode extends ProtocolNode {
	
	abstract public InstructionNode getComplement();

	abstract public String getInstrLabel();

	abstract public boolean isForwardComplement();

	abstract public SequentialProcess getSequentialProcess();
	
	abstract public void setInstruction(Instruction instr);
}
