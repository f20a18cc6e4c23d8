/*
 * Renders a ValueData as a valued-identifier element named by its info, holding a single XPEData
 * child for its value.
 */
package it.melrevex.dsi.pear.plugins.output.xpe;

import it.melrevex.dsi.pear.core.parser.ValueData;

import org.w3c.dom.Element;

/**
 * This node deals with ValueData objects.
 * 
 */
public class XPEValueData extends XPEAbstractNode
{
	private static final String ELEMENT = "valued-identifier";

	private static final String EL_NAME = "name";

	private ValueData data;

	private int indentLevel;

	public final String getElementName()
	{
		return ELEMENT;
	}

	public XPEValueData(ValueData data, int indentLevel)
	{
		super();
		this.data = data;
		this.indentLevel = indentLevel;
	}

	protected void buildElement(Element el)
	{
		el.setAttribute(EL_NAME, data.getInfo());
		// The value is built and placed one level deeper; for example, indentLevel 3 puts XPEData
		// at 4, then indent closes at 3.
		int childIndentLevel = indentLevel + 1;
		appendXPE(new XPEData(data.getDataValue(), childIndentLevel), el, childIndentLevel);
		indent(el, indentLevel);
	}
	
}
