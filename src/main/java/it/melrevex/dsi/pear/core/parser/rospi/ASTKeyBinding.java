/*
 * Parse-tree node for a key binding, printed as "let <key>." and exposed as a "let" Instruction
 * over that key. The instruction is built in setKey, so both stay null until it is called.
 */
package it.melrevex.dsi.pear.core.parser.rospi;

import it.melrevex.dsi.pear.core.parser.Data;
import it.melrevex.dsi.pear.core.parser.Instruction;
import it.melrevex.dsi.pear.core.parser.InstructionImpl;
import it.melrevex.dsi.pear.core.parser.KeyData;

public class ASTKeyBinding extends RoSpiNode {

    public static final String LET_KW = "let";

    private Instruction instr;
    private KeyData key;

    public ASTKeyBinding(int id) {
        super(id);
    }

    public ASTKeyBinding(RoSpi p, int id) {
        super(p, id);
    }

    public String toString() {
        return LET_KW + ' ' + key + '.';
    }

    public void setKey(KeyData key) {
        instr = new InstructionImpl(LET_KW, new Data[] { key });
        this.key = key;
    }

    public final Instruction getInstruction() {
        return instr;
    }

}
