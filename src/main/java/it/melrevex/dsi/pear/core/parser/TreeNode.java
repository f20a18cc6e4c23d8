package it.melrevex.dsi.pear.core.parser;

import java.util.Iterator;

/**
 * L'interfaccia per creazione di alberi.
 *
 *
 */
public interface TreeNode extends javax.swing.tree.TreeNode {

	/**
	 * Restituisce il simbolo specifico dell'oggetto del nodo.
	 *
	 * @return il simbolo.
	 */
	public String getTreeImage();

	/**
	 * Genera un iteratore sul valori (non contenitori) al primo livello dato dalla radice.
	 *
	 * @return l'iteratore dei valori di primo livello.
	 */
	public Iterator childrenIterator();

}
