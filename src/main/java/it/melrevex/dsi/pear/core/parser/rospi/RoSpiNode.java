/*
 * Base for every RoSpi parse-tree node, adding a parser reference, a free decoration slot and
 * string-based equality. By default a node prints as the jjtNodeName entry at its id. Two nodes
 * are equal when their stringDump output with an empty prefix matches, whatever their Java class.
 */
package it.melrevex.dsi.pear.core.parser.rospi;

import it.melrevex.dsi.pear.core.parser.Instruction;
import it.melrevex.dsi.pear.core.parser.ProtocolNode;
import it.melrevex.dsi.pear.core.parser.SimpleNode;

public abstract class RoSpiNode extends SimpleNode implements ProtocolNode {

    protected static final String STRINGDUMP_PREFIX = "";

    private Object decoration = null;

    protected RoSpi parser;


    public RoSpiNode(int i) {
        super(i);
    }

    public RoSpiNode(RoSpi p, int i) {
        this(i);
        parser = p;
    }


    public abstract Instruction getInstruction();


    public String toString() {
        return RoSpiTreeConstants.jjtNodeName[id];
    }

    public String toString(String prefix) {
        return prefix + toString();
    }


    public boolean equals(Object obj) {
        if (obj != null && obj instanceof RoSpiNode) {
            RoSpiNode compared = (RoSpiNode)obj;
            String s1 = stringDump(STRINGDUMP_PREFIX);
            String s2 = compared.stringDump(STRINGDUMP_PREFIX);
            return s1.equals(s2);
        }
        return false;
    }


    public String getSeparator() {
        // Relies on getInstruction returning an instruction: a nil instruction ends the line, any
        // other is followed by a period.
        return getInstruction().isNil()?  "\n" : ".";
    }


    public Object getDecoration() {
        return decoration;
    }

    public void setDecoration(Object decoration) {
        this.decoration = decoration;
    }


    public boolean isInstructionNode() {
        return (this instanceof ASTInstruction);
    }

}
