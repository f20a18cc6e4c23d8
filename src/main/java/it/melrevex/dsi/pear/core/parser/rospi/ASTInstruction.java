/*
 * Parse-tree node for one instruction of a sequential process, holding the Instruction, an
 * optional label and a complement found on demand. getComplement looks up the label in the owning
 * narration's instrIdMap, which lists the instructions sharing that label, and stores opposite
 * forward flags on both ends. clone records its copy in lastClone, which the narration's clone
 * reads to refill its copied map.
 */
package it.melrevex.dsi.pear.core.parser.rospi;

import it.melrevex.dsi.pear.core.parser.Data;
import it.melrevex.dsi.pear.core.parser.Instruction;
import it.melrevex.dsi.pear.core.parser.InstructionNode;
import it.melrevex.dsi.pear.core.parser.SequentialProcess;

import java.util.List;
import java.util.Map;

public class ASTInstruction extends RoSpiNode implements InstructionNode {

    private Instruction instruction;
    private String instrId;
    private ASTInstruction lastClone = null;

    // Not cloned: clones start without a complement
    private ASTInstruction complement = null;

    /**
     * True when the complement is element 0 of the label's list, meaning this node's instruction
     * differs from element 0's.
     */
    private boolean forwardComplement;

    public ASTInstruction(int id) {
        super(id);
    }

    public ASTInstruction(RoSpi p, int id) {
        super(p, id);
    }


    public Object clone() {
        ASTInstruction cloned = (ASTInstruction) super.clone();
        // instruction vars can't be shared
        cloned.instruction = (Instruction) ((Data)instruction).clone();
        // Cloned complements must not contain complements
        cloned.complement = null;

        // keep track of the last clone is performed (useful for instrIdMap updating)
        lastClone = cloned;
        return cloned;
    }


    public Instruction getInstruction() {
        return instruction;
    }

    public void setInstruction(Instruction instruction) {
        this.instruction = instruction;
    }


    /**
     * The separator is a newline for a nil instruction and a period otherwise; with no instruction
     * set the result is null.
     */
    public final String toString() {
        return instruction != null ?
            (instruction + getSeparator()) :
                null;
    }


    public String getInstrLabel() {
        return instrId;
    }


    public void setInstrId(String instrId) {
        this.instrId = instrId;
    }


    public ASTInstruction getLastClone() {
        return lastClone;
    }


    public SequentialProcess getSequentialProcess() {
        return (SequentialProcess)jjtGetParent();
    }

    /***
     * Returns <code>null</code> if this instruction is replication free.
     */
    public InstructionNode getComplement() {
        // The result is cached once found; a null label or an unmapped label keeps it null, so the
        // lookup repeats on each call. Example: list [A, B] asked on B gives forward true and
        // complement A, and A gets forward false; asked on A, it gives complement B.
        if (complement == null) {
            String iid = getInstrLabel();
            if (iid != null) {
                ASTProtocolNarration pn = (ASTProtocolNarration)getSequentialProcess().getProtocol();
                Map instrIdMap = pn.getInstrIdMap();
                Instruction instr = getInstruction();
                List pair = (List) instrIdMap.get(iid);
                if (pair != null) {
                    ASTInstruction ai = (ASTInstruction)pair.get(0);
                    forwardComplement = !instr.equals(ai.getInstruction());
                    int index = forwardComplement? 0 : 1;
                    complement = (ASTInstruction)pair.get(index);
                    complement.forwardComplement = !forwardComplement;
                }
            }
        }
        return complement;
    }

    /**
     * Clears the link on both ends and returns the former partner, so updateInstrIdMap can drop
     * stale pairings.
     */
    ASTInstruction resetComplement() {
        ASTInstruction compl = null;
        if (complement != null) {
            compl = complement;
            compl.complement = null;
            complement = null;
        }
        return compl;
    }

    /**
     * With no complement found the flag keeps its last value, false at first.
     */
    public boolean isForwardComplement() {
        if (complement == null) {
            getComplement();
        }
        return forwardComplement;
    }
}
