/*
 * Serializes a SequentialProcess into a sequential-process element named after its declaration.
 * The element holds a signature section and then a definition section. The definition wraps each
 * instruction node in an XPEInstructionNode. Depths step from 2 for the element, to 3 for both
 * sections, to 4 for declarations and instructions, to 5 for key types.
 */
package it.melrevex.dsi.pear.plugins.output.xpe;

import it.melrevex.dsi.pear.core.parser.Data;
import it.melrevex.dsi.pear.core.parser.InstructionNode;
import it.melrevex.dsi.pear.core.parser.KeyData;
import it.melrevex.dsi.pear.core.parser.SequentialProcess;

import java.util.Iterator;

import org.w3c.dom.Element;

/**
 * This node deals with SequentialProcess objects.
 * 
 */
public class XPESequentialProcess extends XPEAbstractNode
{
	static final String ELEMENT = "sequential-process";

	static final String EL_NAME = "name";

	static final int EL_INDENT = 2;

	static final String SIGNATURE = "signature";

	static final String SG_PRINCIPAL = "principal";

	static final int SG_INDENT = 3;

	static final String DECLARATION = "declaration";

	static final String DC_IDENTIFIER = "identifier";

	static final String DC_TYPE = "type";

	static final String DC_TYPE_ID = "Id";

	static final int DC_INDENT = 4;
	
	static final int KT_INDENT = DC_INDENT + 1;

	static final String DEFINITION = "definition";

	static final int DF_INDENT = 3;

	static final int IN_INDENT = 4;

	private SequentialProcess seqproc;


	public XPESequentialProcess(SequentialProcess seqproc)
	{
		super();
		this.seqproc = seqproc;
	}

	public final String getElementName()
	{
		return ELEMENT;
	}

	protected void buildElement(Element el)
	{
		el.setAttribute(EL_NAME, seqproc.getDeclaration().getName());

		appendSignature(el);
		appendDefinition(el);
		indent(el, EL_INDENT);
	}

	private void appendSignature(Element parent)
	{
		Element sign = createElement(SIGNATURE, parent, SG_INDENT);
		Iterator it = seqproc.declIterator();
		// The first declared item is the principal and becomes an attribute, not a declaration. An
		// empty declaration iterator would throw NoSuchElementException here.
		Data data = (Data) it.next();
		sign.setAttribute(SG_PRINCIPAL, data.getInfo());
		while (it.hasNext())
		{
			data = (Data) it.next();
			Element declel = createElement(DECLARATION, sign, DC_INDENT);
			declel.setAttribute(DC_IDENTIFIER, data.getInfo());
			// KeyData declarations get a nested key-type child and therefore need a closing
			// indent. Every other declaration only gets type="Id" and stays childless.
			if (data instanceof KeyData)
			{
				appendKeyType(declel, (KeyData) data, KT_INDENT);
				indent(declel, DC_INDENT);
			}
			else
				declel.setAttribute(DC_TYPE, DC_TYPE_ID);
		}
		indent(sign, SG_INDENT);
	}

	private void appendDefinition(Element parent)
	{
		Element def = createElement(DEFINITION, parent, DF_INDENT);
		Iterator it = seqproc.instrIterator();
		while (it.hasNext())
		{
			InstructionNode inode = (InstructionNode) it.next();
			appendXPE(new XPEInstructionNode(inode), def, IN_INDENT);
		}
		indent(def, DF_INDENT);
	}
	
}
