/*
 * Root parse-tree node of a protocol, whose children are sequential process definitions, key
 * bindings and process calls. It keeps two indexes over them: seqProcesses maps each definition's
 * header text to its node and grows as children are added. instrIdMap maps an instruction label to
 * the instructions carrying it, which ASTInstruction.getComplement reads to pair instructions.
 * reorderSeqProcesses reorders definitions and then rebuilds instrIdMap, and getProtocolImage
 * prints the whole tree back as text.
 */
package it.melrevex.dsi.pear.core.parser.rospi;

import it.melrevex.dsi.pear.core.parser.Instruction;
import it.melrevex.dsi.pear.core.parser.Node;
import it.melrevex.dsi.pear.core.parser.Protocol;
import it.melrevex.dsi.pear.core.parser.SequentialProcess;
import it.melrevex.dsi.pear.core.parser.TreeNode;
import it.melrevex.dsi.pear.util.ArrayIterator;
import it.melrevex.dsi.pear.util.CloneableIterator;
import it.melrevex.dsi.pear.util.DefaultTreeNode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ASTProtocolNarration extends RoSpiNode implements Protocol {

    private static final int BUFFER_SIZE = 500;
    private static final StatisticsComparator STATISTICS_COMPARATOR = new StatisticsComparator();

    /**
     * Keyed by ASTSequentialProcessDef.toString, the header line; definitions with the same header
     * share one entry, the later added one winning.
     */
    private Map seqProcesses = new HashMap();

    private String protocolName;

    /**
     * Null until setInstrIdMap is called; clone and updateInstrIdMap both read it, so it must be
     * set first.
     */
    private Map instrIdMap = null;

    private Protocol[] taggings;

    private boolean tagging = false;

    private Collection associatedRules;

    private String description;


    public ASTProtocolNarration(int id) {
        super(id);
    }

    public ASTProtocolNarration(RoSpi p, int id) {
        super(p, id);
    }


    public Object clone() {
        ASTProtocolNarration cloned = (ASTProtocolNarration) super.clone();

        // cloning the instrIdMap
        cloned.instrIdMap = new HashMap(instrIdMap.size());
        // Each list is rebuilt from getLastClone of the original instructions, so it relies on
        // every listed instruction having been cloned before this loop runs.
        Iterator it = instrIdMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry me = (Map.Entry) it.next();
            List idList = (List) me.getValue();
            List clonedIdList = new ArrayList(idList.size());
            Iterator jt = idList.iterator();
            while (jt.hasNext()) {
                ASTInstruction instr = (ASTInstruction) jt.next();
                clonedIdList.add(instr.getLastClone());
            }
            cloned.instrIdMap.put(me.getKey(), clonedIdList);
        }

        // cloning the seqProcesses
        cloned.seqProcesses = new HashMap(seqProcesses.size());
        // Iterates the clone's own children, so the new index points at the copied definitions,
        // keyed as in jjtAddChild.
        it = cloned.seqProcIterator();
        while (it.hasNext()) {
            Node n = (Node)it.next();
            cloned.seqProcesses.put(n.toString(), n);
        }

        return cloned;
    }


    public final Comparator getStatisticsComparator() {
        return STATISTICS_COMPARATOR;
    }


    /**
     * Only definitions are indexed here; key bindings and calls are reached through their
     * iterators.
     */
    public void jjtAddChild(Node n, int i) {
        super.jjtAddChild(n, i);
        if (n instanceof ASTSequentialProcessDef){
            seqProcesses.put(n.toString(), n);
        }
    }


    public String toString() {
        return "Protocol " + protocolName + ":\n";
    }


    public final CloneableIterator seqProcIterator() {
        return getNodeIteratorInstance(this, ASTSequentialProcessDef.class);
    }

    public final Iterator keyBindingIterator() {
        return getNodeIteratorInstance(this, ASTKeyBinding.class);
    }


    public final Iterator callIterator() {
        return getNodeIteratorInstance(this, ASTSequentialProcessInst.class);
    }

    /**
     * Built from the same string dump that RoSpiNode.equals compares, so equal narrations hash
     * alike.
     */
    public int hashCode() {
        return stringDump(STRINGDUMP_PREFIX).hashCode();
    }


    /**
     * Rebuilds the lists in definition order, so the first instruction met for a label becomes
     * element 0. Resetting complements drops cached pairings so getComplement computes them again
     * against the new lists.
     */
    private void updateInstrIdMap() {
        instrIdMap.clear();
        Iterator it = seqProcIterator();
        while (it.hasNext()) {
            ASTSequentialProcessDef sp = (ASTSequentialProcessDef)it.next();
            Iterator jt = sp.instrIterator();
            while (jt.hasNext()) {
                ASTInstruction instruction = (ASTInstruction)jt.next();
                String id = instruction.getInstrLabel();
                if (id != null) {
                    List pair = (List) instrIdMap.get(id);
                    if (pair == null) {
                        pair = new ArrayList(2);
                        instrIdMap.put(id, pair);
                    }
                    pair.add(instruction);
                    // Reset eventual previous complement
                    instruction.resetComplement();
                }
            }
        }
    }


    /**
     * Walks the array and the definition children in step, putting into the i-th definition slot
     * the node whose header equals sps[i].toString(). Unknown headers leave the slot unchanged and
     * extra entries on either side are ignored. Example: definitions [A, B] with sps [B, A] become
     * [B, A].
     */
    public void reorderSeqProcesses(SequentialProcess[] sps) {
        Iterator it = new ArrayIterator(sps);
        DefaultTreeNode.NodeIterator jt = (DefaultTreeNode.NodeIterator) seqProcIterator();
        while (it.hasNext() && jt.hasNext()) {
            jt.next(); // the def. node
            String s = it.next().toString();
            Node n = (Node)seqProcesses.get(s);
            if (n != null) {
                children[jt.getIndex()] = (TreeNode)n;
            }
        }
        updateInstrIdMap();
    }


    public Instruction getInstruction() {
        return null;
    }


    public String getProtocolImage() {
        final String prefix = "";
        StringBuffer buf = new StringBuffer(BUFFER_SIZE);
        buf.append(toString()).append("\n");
        // instantiation turns true at the first child that is not a definition, where "start." is
        // written. keyBinding stays true through the key bindings after that and turns false at
        // the first other child, where "( " opens the parallel part.
        boolean instantiation = false;
        boolean keyBinding = true;
        if (children != null) {
            Iterator it = childrenIterator();
            while (it.hasNext()) {
                RoSpiNode n = (RoSpiNode) it.next();
                if (!instantiation && !(n instanceof ASTSequentialProcessDef)) {
                    instantiation = true;
                    buf.append("\n")
                        .append("start").append(".")
                        .append("\n");
                }
                if (keyBinding && instantiation && !(n instanceof ASTKeyBinding)) {
                    keyBinding = false;
                    buf.append("( ");
                }
                if (n != null) {
                    buf.append(n.stringDump(prefix + " "));
                    // Only children in the parallel part get a separator: "| " between them and
                    // ")" after the last. Example: children [def, binding, call1, call2] print
                    // def, "start.", binding, then "( call1 | call2 )".
                    if (!keyBinding) {
                        if (it.hasNext()) {
                            buf.append("| ");
                        } else {
                            buf.append(")");
                        }
                    }
                }
            }
        }

        buf.append("\n");
        return buf.toString();
    }


    public String getProtocolName() {
        return protocolName;
    }

    public void setProtocolName(String protocolName) {
        this.protocolName = protocolName;
    }


    Map getInstrIdMap() {
        return instrIdMap;
    }

    void setInstrIdMap(Map instrIdMap) {
        this.instrIdMap = instrIdMap;
    }


    public Protocol[] getTaggings() {
        return taggings;
    }

    public void setTaggings(Protocol[] taggings) {
        this.taggings = taggings;
    }

    public boolean isTagging() {
        return tagging;
    }

    public void setTagging(boolean tagging) {
        this.tagging = tagging;
    }

    public Collection getAssociatedRules() {
        return associatedRules;
    }

    public void setAssociatedRules(Collection associatedRules) {
        this.associatedRules = associatedRules;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

}
