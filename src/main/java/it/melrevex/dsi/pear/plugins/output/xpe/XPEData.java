/*
 * Wraps one Data value and chooses at construction which encoder produces its element:
 * ciphertexts, values, instructions and multi-tagged data each get their own encoder, and anything
 * else is encoded here as an "identifier" element with name, tag and tag parameters. getElement
 * and setDocument forward to the chosen delegate, so the delegate receives the document before it
 * creates any node.
 */
package it.melrevex.dsi.pear.plugins.output.xpe;

import it.melrevex.dsi.pear.core.parser.Ciphertext;
import it.melrevex.dsi.pear.core.parser.Data;
import it.melrevex.dsi.pear.core.parser.Instruction;
import it.melrevex.dsi.pear.core.parser.MultiTaggedData;
import it.melrevex.dsi.pear.core.parser.ParametricTaggedData;
import it.melrevex.dsi.pear.core.parser.TaggedData;
import it.melrevex.dsi.pear.core.parser.ValueData;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Represents a piece of information. This might be a key, a value or an
 * instruction.
 * 
 */
public class XPEData extends XPEAbstractNode {
    // Elements and attributes
    private static final String EL_IDENTIFIER = "identifier";
    private static final String EL_NAME = "name";
    private static final String EL_TAG = "tag";
    
    // Elements
    private static final String TP_TAG_PARAMS = "tag-parameters";

    // Stores recognized object
    private XPENode node;
    
    // Original data structure
    private Data data;

    private int indentLevel;

    public XPEData(Data d, int indentLevel) {
        // Must be set before initData, because the delegates created there copy the indent level
        // when they are built.
        this.indentLevel = indentLevel;
        initData(d);
    }
    
    public final Element getElement() {
        // A delegate's element is returned as is, with no wrapper around it; only when node is
        // this object does the inherited getElement create an "identifier" element and call
        // buildElement.
        return (node != this) ? node.getElement() : super.getElement();
    }
    
    protected void buildElement(Element e) {
        // We need to complete the element which has been generated
        // in getElement.
        e.setAttribute(EL_NAME,data.getInfo());
        
        // Tag
        if(data instanceof TaggedData) {
            TaggedData taggedData = (TaggedData) data;
            e.setAttribute(EL_TAG,taggedData.getTag());
            
            // Tag parameters
            if(taggedData instanceof ParametricTaggedData) {
                ParametricTaggedData parametricData = (ParametricTaggedData) taggedData;
                // With indentLevel 2, "tag-parameters" sits at level 3 and each parameter at level
                // 4; the two indent calls then close the parameters element and this element. A
                // tagged value without parameters gets no whitespace children at all.
                int childIndentLevel = indentLevel + 1;
                Element tagParameters = createElement(TP_TAG_PARAMS,e,childIndentLevel);
                appendData(tagParameters,parametricData.getParameters(),childIndentLevel + 1);
                indent(tagParameters,childIndentLevel);
                indent(e,indentLevel);
            }
        }
    }

    public final String getElementName() {
        return EL_IDENTIFIER;
    }
    
    public final void setDocument(Document document) {
        super.setDocument(document);
        if(node != this)
            node.setDocument(document);
    }

    private final void initData(Data d) {
        data = d;
        // Ciphertext is tested first, so a ciphertext holding exactly one instruction becomes an
        // instruction element whose identifier attribute carries the ciphertext's info.
        if(d instanceof Ciphertext) {
            Ciphertext c = (Ciphertext) d;
            Data[] content = c.getContent();
            // A ciphertext holding just one instruction is encoded as that
            // instruction.
            if(content.length == 1 && content[0] instanceof Instruction)
                node = new XPEInstruction(c,indentLevel);
            else
                node = new XPECiphertext(c,indentLevel);
        } else if(d instanceof ValueData) {
            node = new XPEValueData((ValueData) d,indentLevel);
        } else if(d instanceof Instruction) {
            node = new XPEInstruction((Instruction) d, indentLevel);
        } else if(d instanceof MultiTaggedData) {
            node = new XPEMultiTaggedData((MultiTaggedData) d, indentLevel);
        } else {
            node = this;
        }
    }
}
