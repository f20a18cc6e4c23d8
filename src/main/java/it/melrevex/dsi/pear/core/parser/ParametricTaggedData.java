package it.melrevex.dsi.pear.core.parser;

/**
 * Interface for parametric tagged data.
 * 
 */
public interface ParametricTaggedData extends TaggedData
{
   /**
    * Gets the parameters of the data.
    * 
    * @return the parameters of the data
    */
   Data[] getParameters();
}
