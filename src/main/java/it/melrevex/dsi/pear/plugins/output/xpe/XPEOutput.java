/*
 * Output plugin that turns a parsed protocol into a new DOM document whose root element is built
 * by XPEProtocol.
 */
package it.melrevex.dsi.pear.plugins.output.xpe;

import it.melrevex.dsi.pear.core.parser.Protocol;
import it.melrevex.dsi.pear.plugins.output.OutputPlugin;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

public class XPEOutput implements OutputPlugin {
    
    public static final String DTD_NAME = "protocol-encoding.dtd";
    
    private static DocumentBuilder db;
    
    static {
        // Built once for the class and shared by every call; if the factory fails, the trace is
        // printed and db stays null.
        db = null;
        try
        {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            dbf.setNamespaceAware(true);
            db = dbf.newDocumentBuilder();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    private Protocol protocol;

    /* (non-Javadoc)
     * @see it.melrevex.dsi.pear.plugins.output.OutputPlugin#getOutput(it.melrevex.dsi.pear.core.parser.Protocol)
     */
    public Object getOutput(Protocol protocol) {
        this.protocol = protocol;
        Document output = db.newDocument();
        XPENode xpe = new XPEProtocol(getProtocol());
        // The document must be set before getElement, because every element and text node below is
        // created through it.
        xpe.setDocument(output);
        output.appendChild(xpe.getElement());
        return output;
    }

    public Protocol getProtocol() {
        return protocol;
    }
}
