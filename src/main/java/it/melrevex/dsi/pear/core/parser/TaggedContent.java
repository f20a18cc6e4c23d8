package it.melrevex.dsi.pear.core.parser;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Classe per la gestione del contenuto etichettato.
 *
 *
 */
public class TaggedContent {

	/**
	 * La grandezza predefinita del buffer usato nel <code>toString()</code>.
	 */
	private static final int DEFAULT_BUF_SIZE = 20;

	/**
	 * Le etichette definite (con relativa cardinalit&agrave;).
	 */
	private String tags[][];

	/**
	 * Struttura dati per il controllo delle etichette.
	 */
	private Set availableTags[];

	/**
	 * Inizializza il contenitore di etichette.
	 *
	 * @param tags
	 *            l'array di etichette.
	 */
	public TaggedContent(String tags[][]) {
		this.tags = tags;
		reset();
	}

	/**
	 * Reimposta le etichette disponibili, per poter riusare l'istanza.
	 */
	public void reset() {
		availableTags = getDefinedTags();
	}

	/**
	 * Controlla se l'etichetta corrisponde ad una definita.
	 *
	 * @param tag
	 *            l'etichetta da confrontare.
	 * @return <code>true</code> se ha trovato l'etichetta o se non ci sono
	 *         etichette predefinite.
	 */
	public boolean matchTag(String tag) {
		// With no defined tags, every tag is accepted.
		if (availableTags == null) {
			return true;
		}

		int size = availableTags.length;

		// Each inner set is one cardinality group, and the first group holding the tag wins.
		for (int i = 0; i < size; i++) {
			Set tagSet = availableTags[i];
			if (tagSet != null) {
				if (tagSet.remove(tag)) {
					// A match uses up the whole group: the set is dropped, so other tags of the
					// same group stop matching until reset().
					availableTags[i] = null;
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Generazione di una struttura dati per il controllo delle etichette.
	 *
	 * @return l'array di insiemi (ciascuno corrispondente ad una cardinalit&agrave;
	 *         di Data) contenente le etichette.
	 */
	private Set[] getDefinedTags() {
		if (tags == null) {
			return null;
		}

		int size = tags.length;
		Set res[] = new HashSet[size];

		for (int i = 0; i < size; i++) {
			String t[] = tags[i];
			if (t != null) {
				// Fresh copies are made on each call, so matching never alters the tags arrays and
				// reset() restores every group. Duplicate tags within a group collapse into one.
				res[i] = new HashSet(Arrays.asList(t));
			}
		}

		return res;
	}

	/**
	 * Restituisce la stringa corrispondente.
	 *
	 * @return la <code>String</code> corrispondente.
	 */
	public String toString() {
		StringBuffer res = new StringBuffer(DEFAULT_BUF_SIZE);
		res.append("{ ");
		int size = availableTags != null ? availableTags.length : 0;
		for (int i = 0; i < size; i++) {
			Set at = availableTags[i];
			if (at != null) {
				res.append(at.toString() + " ");
			}
		}
		res.append("}");
		return res.toString();
	}

}
