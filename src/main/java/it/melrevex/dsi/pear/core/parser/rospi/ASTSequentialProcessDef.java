/*
 * Parse-tree node for a sequential process definition: a principal (self), a declaration naming
 * the process and its parameters, and child instruction nodes. setDeclaration derives declList,
 * which is self followed by the parameters with tagged ones reduced to SimpleData of their info.
 * It also derives uniqueIds, the info strings of self and the tagged parameters. The scan reads
 * self, so setSelf must come before setDeclaration. equals and hashCode use the printed header, as
 * does the narration's seqProcesses index, so anything that changes the header changes how the
 * node is matched.
 */
package it.melrevex.dsi.pear.core.parser.rospi;

import it.melrevex.dsi.pear.core.parser.Data;
import it.melrevex.dsi.pear.core.parser.Instruction;
import it.melrevex.dsi.pear.core.parser.InstructionImpl;
import it.melrevex.dsi.pear.core.parser.KeyData;
import it.melrevex.dsi.pear.core.parser.Protocol;
import it.melrevex.dsi.pear.core.parser.SequentialProcess;
import it.melrevex.dsi.pear.core.parser.SimpleData;
import it.melrevex.dsi.pear.core.parser.TaggedData;
import it.melrevex.dsi.pear.util.CloneableIterator;

import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ASTSequentialProcessDef extends RoSpiNode implements SequentialProcess {

    private static final String ID = "id";
    private static final String LET = "let";
    private static int DEFAULT_BUF_SIZE = 50;

    private Instruction declaration;
    private Data self;

    private Set uniqueIds;
    private List declList;

    private int statistics;
    private Map symbolTable;
    private Map keyTable;

    public ASTSequentialProcessDef(int id) {
        super(id);
        statistics = 0;
    }

    public ASTSequentialProcessDef(RoSpi p, int id) {
        super(p, id);
        statistics = 0;
    }


    /**
     * Builds "self > name(p1, p2, ...) :=" plus a newline. The first parameter prints unchanged;
     * later ones print as is when tagged, or else are treated as KeyData with " = " turned into
     * ":". Example: a key printing as "a = b" appears as "a:b".
     */
    public String toString() {
        StringBuffer res = new StringBuffer(DEFAULT_BUF_SIZE);
        res.append(getSelf()).append(" > ").append(declaration.getName()).append("(");
        Data[] data = declaration.getData();
        int size = data.length;
        if (size > 0) {
            res.append(data[0]);
            for (int i = 1; i < size; i++) {
                Data d = data[i];
                if (d instanceof TaggedData) {
                    res.append(", ").append(d);
                } else {
                    KeyData kd = (KeyData)d;
                    res.append(", ").append(kd.toString().replaceAll(" = ", ":"));
                }
            }
        }
        res.append(") :=\n");
        return res.toString();
    }


    /**
     * Definitions with the same header are equal whatever their body instructions.
     */
    public boolean equals(Object obj) {
        if (obj != null && obj instanceof ASTSequentialProcessDef) {
            ASTSequentialProcessDef compared = (ASTSequentialProcessDef)obj;
            String s1 = toString();
            String s2 = compared.toString();
            return s1.equals(s2);
        }
        return false;
    }

    public int hashCode() {
        return toString().hashCode();
    }


    private void scanDeclaration() {
        declList = new LinkedList();
        uniqueIds = new HashSet();

        Data self = getSelf();
        uniqueIds.add(self.getInfo());
        declList.add(self);

        Data[] args = getDeclaration().getData();
        for (int i = 0, size = args.length; i < size; i++) {
            Data data = args[i];
            // Tagged parameters become plain data of their info, and the info joins the set; other
            // parameters pass through unchanged. Repeated info strings collapse in the set but
            // stay in the list.
            if (data instanceof TaggedData) {
                String info = data.getInfo();
                data = new SimpleData(info);
                uniqueIds.add(info);
            }
            declList.add(data);
        }
    }


    public Instruction getInstruction() {
        return declaration;
    }


    /**
     * Returns a new one-argument instruction each call: "let" for a KeyData argument and "id" for
     * any other.
     */
    public final Instruction getDeclaration(Data arg) {
        String name = arg instanceof KeyData? LET : ID;
        return new InstructionImpl(name, new Data[] { arg });
    }

    public Instruction getDeclaration() {
        return declaration;
    }

    public void setDeclaration(Instruction declaration) {
        this.declaration = declaration;
        scanDeclaration();
    }


    public final CloneableIterator instrIterator() {
        return getNodeIteratorInstance(this, ASTInstruction.class);
    }


    public Data getSelf() {
        return self;
    }

    public void setSelf(Data self) {
        this.self = self;
    }


    public final Iterator declIterator() {
        return declList.iterator();
    }


    public Set getUniqueIds() {
        return uniqueIds;
    }


    /**
     * Assumes the parent node is a Protocol, which ASTInstruction then casts to
     * ASTProtocolNarration.
     */
    public Protocol getProtocol() {
        return (Protocol)jjtGetParent();
    }


    public int getStatistics() {
        return statistics;
    }

    public void setStatistics(int statistics) {
        this.statistics = statistics;
    }

    public Map getSymbolTable() {
        return symbolTable;
    }

    void setSymbolTable(Map symbolTable) {
        this.symbolTable = symbolTable;
    }


    Map getKeyTable() {
        return keyTable;
    }

    public void setKeyTable(Map keyTable) {
        this.keyTable = keyTable;
    }

}
