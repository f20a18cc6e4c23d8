/*
 * Serializes a Protocol into a protocol-encoding DOM element. Its children are the associated
 * rule-system names, an optional description, and a protocol element. The protocol element holds
 * one child per sequential process and an instantiation section with the key bindings followed by
 * the calls. The order of calls in buildElement fixes the order of the children in the output.
 * Each *_INDENT constant is an element's nesting depth: it is passed when the element is created
 * and again to indent once its children are added.
 */
package it.melrevex.dsi.pear.plugins.output.xpe;

import it.melrevex.dsi.pear.core.parser.Instruction;
import it.melrevex.dsi.pear.core.parser.KeyData;
import it.melrevex.dsi.pear.core.parser.Protocol;
import it.melrevex.dsi.pear.core.parser.ProtocolNode;
import it.melrevex.dsi.pear.core.parser.SequentialProcess;
import it.melrevex.dsi.pear.core.parser.SequentialProcessCall;

import java.util.Collection;
import java.util.Iterator;

import org.w3c.dom.Element;

/**
 * This node deals with Protocol objects.
 * 
 */
public class XPEProtocol extends XPEAbstractNode
{
	static final String ELEMENT = "protocol-encoding";

	static final String EL_XMLNS = "xmlns";

	static final int EL_INDENT = 0;

	static final String ASSOCIATED_RULES = "associated-rules";

	static final int AR_INDENT = 1;

	static final String RULE_SYSTEM = "rule-system";

	static final String RS_NAME = "name";

	static final int RS_INDENT = 2;

	static final String DESCRIPTION = "description";

	static final int DS_INDENT = 1;

	static final String PROTOCOL = "protocol";

	static final String PR_NAME = "name";

	static final int PR_INDENT = 1;

	static final int SP_INDENT = 2;

	static final String INSTANTIATION = "instantiation";

	static final int IN_INDENT = 2;

	static final String KEY_BINDING = "key-binding";

	static final String KB_KEY = "key";

	static final int KB_INDENT = 3;

	static final int KT_INDENT = 4;

	static final String SC_CALLS = "sequential-process-calls";

	static final int SC_INDENT = 3;

	static final String CALL = "call";

	static final String CL_PRINCIPAL = "principal";

	static final String CL_SEQUENTIAL_PROCESS = "sequential-process";

	static final String CL_REPLICATED = "replicated";

	static final int CL_INDENT = 4;

	private Protocol protocol;

	public XPEProtocol(Protocol protocol)
	{
		super();
		this.protocol = protocol;
	}

	public final String getElementName()
	{
		return ELEMENT;
	}

	protected void buildElement(Element el)
	{
		el.setAttribute(EL_XMLNS, "http://pear.example/ns");

		appendAssociatedRules(el);
		appendDescription(el);
		appendProtocol(el);
		// Indent runs last, at depth 0, after every child element has been appended.
		indent(el, EL_INDENT);
	}

	private void appendAssociatedRules(Element parent)
	{
		// A null collection omits the section, but an empty collection still produces an empty
		// associated-rules element.
		Collection associatedRules = protocol.getAssociatedRules();
		if (associatedRules != null)
		{
			Element ar = createElement(ASSOCIATED_RULES, parent, AR_INDENT);
			Iterator it = associatedRules.iterator();
			while (it.hasNext())
			{
				// Each entry is cast to String, so any other entry type throws ClassCastException.
				String name = (String) it.next();
				Element rs = createElement(RULE_SYSTEM, ar, RS_INDENT);
				rs.setAttribute(RS_NAME, name);
			}
			indent(ar, AR_INDENT);
		}
	}

	private void appendDescription(Element parent)
	{
		String description = protocol.getDescription();
		// A null or empty description produces no description element at all.
		if ((description == null) || (description.length() == 0))
			return;
		Element descr = createElement(DESCRIPTION, parent, DS_INDENT);
		appendText(descr, description);
	}

	private void appendProtocol(Element parent)
	{
		Element prot = createElement(PROTOCOL, parent, PR_INDENT);
		prot.setAttribute(PR_NAME, protocol.getProtocolName());

		Iterator it;

		it = protocol.seqProcIterator();
		while (it.hasNext())
		{
			SequentialProcess seqProc = (SequentialProcess) it.next();
			// Sequential processes sit at depth 2, so they come ahead of the instantiation element
			// in the protocol body.
			appendXPE(new XPESequentialProcess(seqProc), prot, SP_INDENT);
		}

		appendInstantiation(prot);
		indent(prot, PR_INDENT);
	}

	private void appendInstantiation(Element parent)
	{
		Element inst = createElement(INSTANTIATION, parent, IN_INDENT);
		Iterator it = protocol.keyBindingIterator();
		while (it.hasNext())
		{
			ProtocolNode node = (ProtocolNode) it.next();
			Instruction keyInstr = node.getInstruction();
			// The first data item of each key-binding instruction is read as its KeyData; an
			// instruction with no data throws ArrayIndexOutOfBoundsException.
			KeyData keyData = (KeyData) keyInstr.getData()[0];
			Element keyBinding = createElement(KEY_BINDING, inst, KB_INDENT);
			keyBinding.setAttribute(KB_KEY, keyData.getName());
			appendKeyType(keyBinding, keyData, KT_INDENT);
			indent(keyBinding, KB_INDENT);
		}
		// The calls section is appended after all key-binding elements, one level deeper than
		// instantiation (depth 3).
		appendCalls(inst);
		indent(inst, IN_INDENT);
	}

	private void appendCalls(Element parent)
	{
		Element calls = createElement(SC_CALLS, parent, SC_INDENT);
		Iterator it = protocol.callIterator();
		while (it.hasNext())
		{
			SequentialProcessCall call = (SequentialProcessCall) it.next();
			Instruction inst = call.getInstruction();
			Element callel = createElement(CALL, calls, CL_INDENT);
			callel.setAttribute(CL_PRINCIPAL, call.getAssignedPrincipal().getInfo());
			callel.setAttribute(CL_SEQUENTIAL_PROCESS, inst.getName());
			// The replicated flag is written as the text "true" or "false".
			callel.setAttribute(CL_REPLICATED, String.valueOf(call.isReplicated()));
			// The call's data is nested one level below the call element, at depth 4 + 1 = 5.
			appendData(callel, inst.getData(), CL_INDENT + 1);
			indent(callel, CL_INDENT);
		}
		indent(calls, SC_INDENT);
	}
}
