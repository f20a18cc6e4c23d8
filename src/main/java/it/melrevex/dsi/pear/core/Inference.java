package it.melrevex.dsi.pear.core;

/**
 * Inference of the taggings of a protocol.
 */
public interface Inference {
}
