package it.melrevex.dsi.pear.core.parser;

/**
 * A container of BoolNodes<br>
 * All its elements must be verified to fire the associated rule/query.
 */
public interface AndCheck extends BoolNode { }
