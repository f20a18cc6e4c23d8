/*
 * Encodes multi-tagged data as a "tagged-identifiers" element whose tag attribute holds the shared
 * tag and whose members follow as nested data elements one level deeper, closed by an indent at
 * its own level.
 */
package it.melrevex.dsi.pear.plugins.output.xpe;

import it.melrevex.dsi.pear.core.parser.MultiTaggedData;

import org.w3c.dom.Element;

public class XPEMultiTaggedData extends XPEAbstractNode {
    private static final String ELEMENT = "tagged-identifiers";
    private static final String EL_NAME = "tag";
    
    private MultiTaggedData data;
    private int indentLevel;

    public final String getElementName() {
        return ELEMENT;
    }
    
    public XPEMultiTaggedData(MultiTaggedData mtd, int indentLevel) {
        data = mtd;
        this.indentLevel = indentLevel;
    }
    
    protected void buildElement(Element e) {
        e.setAttribute(EL_NAME,data.getTag());
        appendData(e,data.getMulti(),indentLevel + 1);
        indent(e,indentLevel);
    }
}
