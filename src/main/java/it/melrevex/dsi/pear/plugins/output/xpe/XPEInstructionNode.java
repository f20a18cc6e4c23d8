/*
 * Encodes one instruction node. A plain instruction becomes an "instruction" or "nil" element; a
 * labelled or decorated node becomes a wrapper holding the instruction as a child, then the
 * decoration's rule, whose children getXPEChild maps to conditions and actions encoders, then its
 * containers. Indent levels are fixed so each child sits one level under its parent: wrapper 4,
 * instruction, rule and containers 5, their children 6.
 */
package it.melrevex.dsi.pear.plugins.output.xpe;

import it.melrevex.dsi.pear.core.InstructionDecoration;
import it.melrevex.dsi.pear.core.parser.Conditions;
import it.melrevex.dsi.pear.core.parser.Container;
import it.melrevex.dsi.pear.core.parser.Instruction;
import it.melrevex.dsi.pear.core.parser.InstructionNode;
import it.melrevex.dsi.pear.core.parser.Operations;
import it.melrevex.dsi.pear.core.parser.Rule;

import java.util.Collection;
import java.util.Iterator;

import org.w3c.dom.Element;

public class XPEInstructionNode extends XPERuleNode {
    static final String NODE = "instruction-node";
    static final String NULL_NODE = "null-node";
    static final String EL_LABEL = "label";
    static final int EL_INDENT = 4;
    static final String INSTRUCTION = "instruction";
    static final String IN_NAME = "name";
    static final int IN_INDENT = 5;
    static final String NIL = "nil";
    static final String RULE = "rule";
    static final String RL_NAME = "name";
    static final int RL_INDENT = 5;
    static final int CL_INDENT = 6;
    static final String CONTAINERS = "containers";
    static final int CS_INDENT = 5;
    static final int CN_INDENT = 6;
    
    private InstructionNode inode;
    private boolean nil;

    public XPEInstructionNode(InstructionNode instructionNode) {
        super(instructionNode, EL_INDENT);
        inode = instructionNode;
        // The nil flag is read once here, so getInstruction must return a non-null instruction
        // when the node is built.
        nil = inode.getInstruction().isNil();
    }

    public final String getElementName() {
        // Four cases: a labelled or decorated non-nil node gives "instruction-node", a labelled or
        // decorated nil node gives "null-node", otherwise "instruction" or "nil".
        return isNeedingNode() ? (nil ? NULL_NODE : NODE) : (nil ? NIL : INSTRUCTION);
    }

    protected void buildElement(Element e) {
        appendInstruction(e);
        if(hasDecoration()) {
            appendRule(e);
            appendContainers(e);
        }
        // Only the wrapper needs its own closing indent; an unwrapped instruction is closed inside
        // appendInstruction.
        if(isNeedingNode())
            indent(e,EL_INDENT);
    }
    
    protected XPENode getXPEChild(Object child) {
        // Rule children are mapped here: Conditions to a "conditions" encoder, Operations to an
        // "actions" encoder, anything else to null.
        if(child instanceof Conditions) {
            return new XPEConditions((Conditions) child);
        } else if(child instanceof Operations) {
            return new XPEActions((Operations) child);
        } else {
            return null;
        }
    }

    private final boolean hasDecoration() {
        Object decoration = inode.getDecoration();
        return decoration != null && decoration instanceof InstructionDecoration;
    }
    
    private final boolean isNeedingNode() {
        return inode.getInstrLabel() != null || hasDecoration();
    }

    private void appendInstruction(Element e) {
        // Unwrapped, the data goes straight into e at level 5 and closes at 4; wrapped, a child
        // element is created at level 5, its data goes at 6, and it closes at 5.
        int indentLevel = EL_INDENT;
        Element parent = e;
        // Labelled or decorated instructions are wrapped in a node, so the
        // instruction gets its own child element.
        if(isNeedingNode()) {
            indentLevel = IN_INDENT;
            parent = createElement(nil ? NIL : INSTRUCTION,e,IN_INDENT);
        }
        String label = inode.getInstrLabel();
        // The label always goes on e; a labelled node is always wrapped, so e is then the wrapper.
        if(label != null)
            e.setAttribute(EL_LABEL,label);
        if(!nil) {
            Instruction instr = inode.getInstruction();
            parent.setAttribute(IN_NAME,instr.getName());
            appendData(parent,instr.getData(),indentLevel + 1);
            indent(parent,indentLevel);
        }
    }
    
    private void appendRule(Element e) {
        InstructionDecoration instructionDecoration = 
            (InstructionDecoration) inode.getDecoration();
        Rule rule = instructionDecoration.getRule();
        // A decoration without a rule writes no rule element; likewise a null container collection
        // writes no containers element, while an empty one still gives an element holding only its
        // closing indent.
        if(rule == null)
            return;
        Element rl = createElement(RULE,e,RL_INDENT);
        rl.setAttribute(RL_NAME,instructionDecoration.getRuleName());
        // Add children
        appendXPEChildren(rl,rule,CL_INDENT);
    }
    
    private void appendContainers(Element e) {
        InstructionDecoration instructionDecoration = 
            (InstructionDecoration) inode.getDecoration();
        Collection containers = instructionDecoration.getContainers();
        if(containers == null)
            return;
        Element cs = createElement(CONTAINERS,e,CS_INDENT);
        Iterator iterator = containers.iterator();
        while(iterator.hasNext()) {
            Container cn = (Container) iterator.next();
            appendXPE(new XPEContainer(cn),cs,CN_INDENT);
        }
        indent(cs,CS_INDENT);
    }
}
