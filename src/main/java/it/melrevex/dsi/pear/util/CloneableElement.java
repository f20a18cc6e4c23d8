package it.melrevex.dsi.pear.util;

/**
 * similmente a Cloneable, questa interfaccia informa che l'entita' ha la
 * possibilita' di esser clonata. l'interfaccia rende il metodo clone()
 * pubblico e non obbliga a dichiarare eccezioni.
 */
public interface CloneableElement extends Cloneable {
	/**
	 * riproduce una copia di questa entita'.
	 */
	public Object clone();
}
