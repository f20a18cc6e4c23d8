/*
 * Node type ids for the RoSpi parse tree; each indexes its name in jjtNodeName, which
 * RoSpiNode.toString prints.
 */
package it.melrevex.dsi.pear.core.parser.rospi;

public interface RoSpiTreeConstants
{
	int JJTPROTOCOLNARRATION = 0;
	int JJTVOID = 1;
	int JJTSEQUENTIALPROCESSDEF = 2;
	int JJTINSTRUCTION = 3;
	int JJTKEYBINDING = 4;
	int JJTSEQUENTIALPROCESSINST = 5;

	String[] jjtNodeName = {
		"ProtocolNarration",
		"void",
		"SequentialProcessDef",
		"Instruction",
		"KeyBinding",
		"SequentialProcessInst",
	};

}
