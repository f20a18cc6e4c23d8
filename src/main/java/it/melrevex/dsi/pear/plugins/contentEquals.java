/*
 * Checks whether two entries looked up in the first argument container hold equal ciphertext
 * content, by descending from each looked-up Ciphertext to its first Instruction's first data.
 */
package it.melrevex.dsi.pear.plugins;

import it.melrevex.dsi.pear.core.DefaultOperation;
import it.melrevex.dsi.pear.core.parser.Ciphertext;
import it.melrevex.dsi.pear.core.parser.Container;
import it.melrevex.dsi.pear.core.parser.Data;
import it.melrevex.dsi.pear.core.parser.Instruction;

public class contentEquals extends DefaultOperation{
	
	private static final Container.OperationException WRONG_ARG_NUM = new Container.OperationException("wrong argument number");
	
	public Object perform(Container container, Container args[]) throws Container.OperationException{
		
		// Exactly two arguments are required: the lookup container and the entry compared with the
		// receiver; the same exception instance is rethrown each time.
		if(args.length != 2) throw WRONG_ARG_NUM;
		
		Container cont = args[0];
		
		// Both the receiver and args[1] serve as Data keys into args[0].
		Ciphertext cd = (Ciphertext) cont.get((Data) container);
		Ciphertext acd= (Ciphertext) cont.get((Data) args[1]);

		Instruction instr  = (Instruction) cd.getContent()[0];
		Instruction aInstr = (Instruction) acd.getContent()[0];
		
		// compare the ciphertexts held as first data of each first instruction
		cd = (Ciphertext) instr.getData()[0];
		acd = (Ciphertext) aInstr.getData()[0];
		
		return new Boolean(cd.content().equals(acd.content()));
	}

}
