package it.melrevex.dsi.pear.core.parser;

import it.melrevex.dsi.pear.util.CloneableElement;
import it.melrevex.dsi.pear.util.CloneableIterator;

import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;

/**
 * Root of a parsed protocol, giving access to its sequential processes, key bindings, calls and
 * attached tagging protocols. Being a CloneableElement, it can be copied.
 */
public interface Protocol extends ProtocolNode, CloneableElement
{
   /**
    * Gets the statistics comparator.
    * @return the statistics comparator
    */
   public Comparator getStatisticsComparator();
   
   /**
    * Gets the iterator over sequential processes.
    * @return the iterator over sequential processes.
    */
   public CloneableIterator seqProcIterator();
   
   /**
    * Gets the key bindings of the protocol.
    * @return the iterator over the key bindings
    */
   public Iterator keyBindingIterator();
   
   /**
    * @return the call iterator
    */
   public Iterator callIterator();
   /**
    * Reorders sequential processes.
    * @param array the array of processes in the new order
    */
   public void reorderSeqProcesses ( SequentialProcess[] array );
   
   /**
    * Textual image of the protocol as a whole.
    */
   public String getProtocolImage();
   
   /**
    * Gets the protocol name.
    * @return the protocol name
    */
   public String getProtocolName();
   
   /**
    * @return the array of loaded taggings protocols
    */
   public Protocol[] getTaggings();
      
   /**
    * Sets the array of taggings protocols loaded as associated to this
    * protocol.
    * @param taggings the taggings to be set
    */
   public void setTaggings(Protocol[] taggings);
   
   /**
    * @return true if the protocol is a tagging representation
    */
   public boolean isTagging();

   /**
    * Sets the tagging of the protocol to <code>true</code>.
    * @param b boolean value to be set
    */   
   public void setTagging(boolean b);
   
   /**
    * Gets the aggregation of the associated rules to the protocol. In this
    * case, they are the implications.
    * @return a collection of the associated rules
    */
   public Collection getAssociatedRules();
   
   /**
    * Gets the description of the protocol.
    * @return the description
    */
   public String getDescription();
}
