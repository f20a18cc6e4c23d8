/*
 * Parse-tree node that starts a sequential process by assigning a principal to a process
 * declaration, with or without replication. It prints as "principal > decl", or "principal >!
 * decl" when replicated. getInstruction returns the same declaration as getSequentialProcessDecl.
 */
package it.melrevex.dsi.pear.core.parser.rospi;

import it.melrevex.dsi.pear.core.parser.Data;
import it.melrevex.dsi.pear.core.parser.Instruction;
import it.melrevex.dsi.pear.core.parser.SequentialProcessCall;

public class ASTSequentialProcessInst
    extends RoSpiNode
    implements SequentialProcessCall {

    private Instruction sequentialProcessDecl;
    private Data assignedPrincipal;
    private boolean replicated;


    public ASTSequentialProcessInst(int id) {
        super(id);
    }

    public ASTSequentialProcessInst(RoSpi p, int id) {
        super(p, id);
    }


    public Instruction getSequentialProcessDecl() {
        return sequentialProcessDecl;
    }

    public void setSequentialProcessDecl(Instruction sequentialProcessDecl) {
        this.sequentialProcessDecl = sequentialProcessDecl;
    }


    public String toString() {
        StringBuffer res = new StringBuffer();
        // A null principal prints as "null". With no declaration set, the text ends right after
        // the arrow and its space.
        res.append(assignedPrincipal).append(" >").append(replicated? "! ": " ");
        if (sequentialProcessDecl != null) {
            res.append(sequentialProcessDecl.toString());
        }

        return res.toString();
    }


    public Data getAssignedPrincipal() {
        return assignedPrincipal;
    }

    public void setAssignedPrincipal(Data assignedPrincipal) {
        this.assignedPrincipal = assignedPrincipal;
    }


    public boolean isReplicated() {
        return replicated;
    }

    public void setReplicated(boolean replicated) {
        this.replicated = replicated;
    }


    public Instruction getInstruction() {
        return sequentialProcessDecl;
    }


}
