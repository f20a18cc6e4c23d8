/*
 * Encodes an instruction as an "instruction" element with its name attribute and its data as
 * nested children one indent level deeper, followed by a closing indent at its own level.
 */
package it.melrevex.dsi.pear.plugins.output.xpe;

import it.melrevex.dsi.pear.core.parser.Ciphertext;
import it.melrevex.dsi.pear.core.parser.Instruction;

import org.w3c.dom.Element;

/**
 * Abstraction for an instruction.
 *
 */
public class XPEInstruction extends XPEAbstractNode {
    private static final String ELEMENT = "instruction";
    private static final String EL_NAME = "name";
    // an instruction might represent the result of another instruction
    private static final String EL_RES = "identifier";
    
    private Instruction instruction;
    private String result;
    private int indentLevel;
    
    public XPEInstruction(Instruction in, int indentLevel) {
        this.indentLevel = indentLevel;
        instruction = in;
    }
    
    /**
     * Used for a ciphertext holding an instruction: the first content item must be an Instruction,
     * and the ciphertext's info becomes the "identifier" attribute naming the result.
     */
    public XPEInstruction(Ciphertext c, int indentLevel) {
        this.indentLevel = indentLevel;
        result = c.getInfo();
        instruction = (Instruction) c.getContent()[0];
    }

    /* (non-Javadoc)
     * @see it.melrevex.dsi.pear.plugins.output.xpe.XPENode#getElementName()
     */
    public final String getElementName() {
        return ELEMENT;
    }

    protected void buildElement(Element e) {
        // result stays null for instructions built by the other constructor, so the attribute is
        // left out.
        if(result != null)
            e.setAttribute(EL_RES,result);
        e.setAttribute(EL_NAME,instruction.getName());
        appendData(e,instruction.getData(),indentLevel+1);
        indent(e,indentLevel);
    }

}
