/*
 * Declares no members of its own; it only adds a distinct type over BoolNode.
 */
package it.melrevex.dsi.pear.core.parser;

public interface NotCheck extends BoolNode
{
}
