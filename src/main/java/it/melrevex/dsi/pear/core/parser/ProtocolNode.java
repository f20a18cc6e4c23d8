package it.melrevex.dsi.pear.core.parser;

/**
 * Every node is either an instruction node, for which getInstruction returns its instruction, or a
 * structural node. The decoration is a free slot that holds any object attached by callers.
 */
public interface ProtocolNode extends TreeNode
{
   /**
    * Tells if the node corresponds to an instruction (otherwise it is a
    * structural node).
    * @return true if the node corresponds to an instruction
    */
   public boolean isInstructionNode();
   
   /**
    * Gets the instruction corresponding to the node if it exists (otherwise it
    * is a structural node).
    * @return the instruction, if present.
    */
   public Instruction getInstruction();
   
   /**
    * Gets the decoration of a protocol node.
    * @return the decoration of the node.
    */
   public Object getDecoration();

   /**
    * Sets the decoration as the specified object.
    * @param obj the object to be set
    */
   public void setDecoration(Object obj);

   /**
    * Gets the separator as the way to move to the next node.
    * @return the separator
    */
   public String getSeparator();
}
