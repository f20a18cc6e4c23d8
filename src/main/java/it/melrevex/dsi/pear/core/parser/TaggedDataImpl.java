package it.melrevex.dsi.pear.core.parser;

import java.util.Arrays;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Objects;

/**
 * Classe per l'implementazione di informazioni opzionali etichettate in base
 * ad un contenuto.
 *
 *
 */
public class TaggedDataImpl extends SimpleData implements TaggedData {

	/**
	 * Etichetta associata alle informazioni.
	 */
	private String tag;

	/**
	 * Costrutore vuoto.
	 */
	public TaggedDataImpl() {
		super();
	}

	/**
	 * Inizializza istanza e stabilisce i valori.
	 *
	 * @param info
	 *            una informazione personalizzata, anche vuota.
	 * @param tag
	 *            l'etichetta di validazione.
	 */
	public TaggedDataImpl(String info, String tag) {
		super(info);
		this.tag = tag;
	}

	/**
	 * Trova il prossimo elemento corrispondente a quest'oggetto.
	 */
	public boolean putMatching(Map substMap, List iList) {
		Class rClass = this.getClass();

		for (ListIterator it = iList.listIterator(); it.hasNext();) {
			Object obj = it.next();

			// Only elements of exactly the same runtime class are candidates, so subclasses are
			// skipped.
			if (obj != null && rClass == obj.getClass()) {

				TaggedData iData = (TaggedData) obj;

				String tag = getTag();

				// A candidate passes if its tag equals this tag, or if this tag is ANY_TAG.
				if (!Objects.equals(tag, iData.getTag())) {
					if (!TaggedData.ANY_TAG.equals(tag)) {
						continue;
					}
				}

				// The single-element list makes the inherited check look at this candidate alone.
				List tdList = Arrays.asList(new Data[]{iData});
				if (super.putMatching(substMap, tdList)) {
					// Consumed elements are set to null rather than removed, so positions stay
					// valid and later searches skip them. The list must support set().
					it.set(null);

					return true;
				}
			}
		}

		return false;

	}

	/**
	 * Restituisce la stringa corrispondente.
	 *
	 * @return la <code>String</code> corrispondente.
	 */
	public String toString() {
		String dataStr = super.toString();
		if (tag != null) {
			return dataStr + ":" + tag;
		} else {
			return dataStr;
		}
	}

	/**
	 * Getter dell'etichetta associata.
	 *
	 * @return l'etichetta associata.
	 */
	public String getTag() {
		return tag;
	}

	/**
	 * Setter dell'etichetta.
	 *
	 * @param tag
	 *            l'etichetta da usare.
	 */
	public void setTag(String tag) {
		this.tag = tag;
	}

	/**
	 * Confronta i valori soggetti a controllo.
	 *
	 * @param obj
	 *            l'oggetto da confrontare.
	 * @return <code>true</code> se i valori tenuti in considerazione sono uguali.
	 */
	public boolean equals(Object obj) {
		if (!(obj instanceof TaggedData)) {
			return false;
		}

		String tag = ((TaggedData) obj).getTag();

		// Here the wildcard is read from the other object's tag, while putMatching reads it from
		// this object's tag.
		return (Objects.equals(getTag(), tag) || TaggedData.ANY_TAG.equals(tag)) && super.equals(obj);
	}

	/**
	 * Controlla se contiene elementi etichettati al suo interno.
	 *
	 * @return <code>true</code> se la classe corrisponde ad una etichettata.
	 */
	@Override
	public boolean containsTagged() {
		return true;
	}

	/**
	 * Calcola quanti elementi etichettati ha al suo interno.
	 *
	 * @return se stesso, ossia 1.
	 */
	@Override
	public int getTagNumber() {
		return 1;
	}

	@Override
	public KeyType getKeyType() {
		return KeyType.NO_KEY;
	}

}
