package it.melrevex.dsi.pear.util;

import java.util.EmptyStackException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Stack;

/**
 * informazioni sulle scelte da ripercorrere al contrario.
 */
public class BackTrackingHandler {

	/**
	 * indica che il backtracking non riferisce ad uno stato specifico.
	 */
	public static final int NO_BRAND = -1;

	/**
	 * indica che il backtracking non ha limiti circa il numero di riprese del
	 * backtracking.
	 */
	public static final int UNLIMITED = Integer.MAX_VALUE;

	/**
	 * cronologia degli stati salvati.
	 */
	private final Stack stateStack = new Stack();

	/**
	 * conteggio di elementi con egual marchio alla prima occorrenza dello stack
	 * nello stack. il conteggio e' presente nella entita' mappato al marchio
	 * dell'elemento e comprende l'elemento stesso.
	 */
	private final Map brandCount = new HashMap();

	/**
	 * stato corrente.
	 */
	private State curState;

	/**
	 * indica se il backtracking deve tener memoria delle scelte effettuate.
	 */
	private boolean enabled = true;

	/**
	 * marchio corrente che verra' associato ai prossimi elementi che vengono
	 * inseriti nella cronologia.
	 */
	private int curBrand = NO_BRAND;

	/**
	 * contatore delle riprese del backtracking effettuate.
	 */
	private int btNumber;

	/**
	 * indica il numero di riprese del backtracking consentite.
	 */
	private int maxBTNumber;

	/**
	 * interfaccia che deve implementare un elemento dello stack.
	 */
	public interface State {
		/**
		 * inserisce o modifica il backup della entita'.
		 */
		public void backup(Object field);

		/**
		 * imposta nella entita' corrente il valore del campo fornito
		 * specificato.
		 */
		public void setFieldValue(Object field, CloneableElement value);

		/**
		 * restituisce il valore del campo fornito presente nella entita'
		 * corrente.
		 */
		public CloneableElement getFieldValue(Object field);

		/**
		 * restituisce il valore del campo fornito presente nella entita',
		 * specificando un valore di default.
		 */
		public CloneableElement getFieldValue(Object field,
				CloneableElement defaultValue);

		/**
		 * recupera il valore del campo dalla entita'. in tal modo la entita'
		 * non tiene reference al campo, cosi' che possa usarlo indipendentemente
		 * da essa.
		 */
		public CloneableElement retrieveFieldValue(Object field);

		/**
		 * restituisce la entita' inclusa.
		 */
		public Object getBacktrackingEntity();

		/**
		 * restituisce l'iterator dei campi dello stato.
		 */
		public Iterator fieldIterator();

		/**
		 * imposta la entita' inclusa.
		 */
		public void setBacktrackingEntity(Object entity);

		/**
		 * restituisce il marchio dell'elemento.
		 */
		public int getBrand();

		/**
		 * imposta il marchio dell'elemento.
		 */
		public void setBrand(int brand);

		/**
		 * imposta tutti i backup come non modificati.
		 */
		public void resetBackup();

		/**
		 * restituisce un clone di questo elemento.
		 */
		public State cloneState();
	}

	/**
	 * indica che il backtracking ha superato i limiti massimi di ripresa.
	 */
	public class LimitExcededException extends Exception {
		/**
		 * Copied from the enclosing handler's maxBTNumber when the exception is built, so a later
		 * setMaxBTNumber does not change it.
		 */
		private int limit;

		public LimitExcededException() {
			super("backtracking limit exceded: " + maxBTNumber);
			limit = maxBTNumber;
		}

		/**
		 * restituisce il limite di ripresa.
		 */
		public int getLimit() {
			return limit;
		}
	}

	public BackTrackingHandler() {
		this(null);
	}

	public BackTrackingHandler(final State startingState) {
		this(startingState, UNLIMITED);
	}

	/**
	 * The limit is set first. setStartingState then calls clear(), which empties the history and
	 * sets btNumber to 1.
	 */
	public BackTrackingHandler(final State startingState, final int maxBTNumber) {
		this.maxBTNumber = maxBTNumber;
		setStartingState(startingState);
	}

	/**
	 * registra lo stato corrente con il marchio corrente.
	 */
	public final void save() {
		// Uses curBrand, which is NO_BRAND until setCurBrand is called.
		save(getCurBrand());
	}

	/**
	 * registra un nuovo stato utilizzando il dato marchio.
	 */
	public void save(final int brand) {
		// When disabled, nothing is pushed and no count changes. curState must be non-null here,
		// as it is also in backTrack and getBrandCount.
		if (enabled) {
			// The brand is written on the current state before cloning, so the pushed copy carries
			// it. The following count update then increments the count for this same brand.
			curState.setBrand(brand);
			stateStack.push(curState.cloneState());
			setBrandCount(getBrandCount() + 1);
		}
	}

	/**
	 * cancella ogni cronologia e rimuove tutti gli elementi conservati.
	 */
	public final void clear() {
		stateStack.clear();
		brandCount.clear();
		// Starting at 1 means that with maxBTNumber = 3, backtracks numbered 1, 2 and 3 pass the
		// check and the fourth throws.
		btNumber = 1;
	}

	/**
	 * indica quanti elementi rimangono disponibili nella coda.
	 */
	public final int availableCount() {
		return stateStack.size();
	}

	/**
	 * torna allo stato precedente, retrocedendo di un passo lungo il cammino
	 * effettuato prima. se lo stack e' vuoto allora resta sullo stato
	 * corrente. se il backtracking e' disabilitato restituisce lo stato
	 * corrente.
	 * 
	 * @return lo stato corrente.
	 */
	public State backTrack() throws LimitExcededException {
		if (enabled) {
			try {
				// The limit is checked before popping, so a throw leaves the stack, the current
				// state and the counters unchanged.
				if (btNumber > maxBTNumber) {
					throw new LimitExcededException();
				} else {
					// On an empty stack pop throws EmptyStackException, which is caught below. The
					// count update and btNumber increment are skipped, and the old current state
					// is returned.
					curState = (State) stateStack.pop();
				}
				// Decrements the count of the brand of the state just popped, which is now
				// current.
				setBrandCount(getBrandCount() - 1);
				btNumber++;
			} catch (final EmptyStackException ese) {
			}
		}
		return curState;
	}

	/**
	 * torna indietro di passi pari all'intero fornito. se lo stack e' vuoto
	 * allora resta sullo stato corrente. se il backtracking e' disabilitato
	 * restituisce lo stato corrente.
	 * 
	 * @param count
	 *            numero di passi da ripercorrere indietro.
	 * @return lo stato corrente.
	 */
	public State backTrack(final int count) throws LimitExcededException {
		// Each step is checked against the limit. A throw midway keeps the steps already taken. A
		// count of zero or less does nothing.
		for (int i = 0; i < count; i++) {
			backTrack();
		}
		return curState;
	}

	/**
	 * indica se e' possibile ottenere il valore precedente.
	 * 
	 * @return true se lo stack non e' vuoto, false altrimenti.
	 */
	public final boolean isAvailable() {
		return stateStack.size() > 0;
	}

	/**
	 * rimuove tutti gli stati in cima allo stack che abbiano il marchio
	 * fornito. il contatore del marchio dello stato corrente viene impostato
	 * a zero.
	 */
	public void removeBranded(final int brand) {
		// A brand never saved has count zero, so the stack is left untouched.
		if (getBrandCount(brand) == 0) {
			return;
		}
		// Only the run of same-brand states at the top is removed. The loop stops at the first
		// state with a different brand.
		while (!stateStack.isEmpty()) {
			final State state = (State) stateStack.peek();
			if (state.getBrand() != brand) {
				break;
			} else {
				stateStack.pop();
			}
		}
		setBrandCount(0);
	}

	/**
	 * Keyed by the current state's brand, so curState must be set.
	 */
	private final void setBrandCount(final int count) {
		brandCount.put(new Integer(curState.getBrand()), new Integer(count));
	}

	/**
	 * indica il conteggio di elementi con marchio uguale a quello dell'elemento
	 * corrente. in cio` sono compresi tutti gli elementi impilati successivi a
	 * quello di salvataggio del marchio.
	 */
	public final int getBrandCount() {
		return getBrandCount(curState.getBrand());
	}

	/**
	 * indica il conteggio di elementi con egual marchio fornito. in cio` sono
	 * compresi tutti gli elementi impilati successivi a quello di salvataggio
	 * del marchio. se il marchio non e' mappato ad alcun elemento allora
	 * restituisce zero.
	 */
	public final int getBrandCount(final int brand) {
		final Integer count = (Integer) brandCount.get(new Integer(brand));
		return count != null ? count.intValue() : 0;
	}

	// --------------------------------------
	// accessor methods
	// --------------------------------------

	public State getCurState() {
		return curState;
	}

	public void setCurState(final State curState) {
		this.curState = curState;
	}

	public int getMaxBTNumber() {
		return maxBTNumber;
	}

	public void setMaxBTNumber(final int maxBTNumber) {
		this.maxBTNumber = maxBTNumber;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(final boolean enabled) {
		this.enabled = enabled;
	}

	/**
	 * Any previous history and counters are discarded before the new state becomes current.
	 */
	public void setStartingState(final State startingState) {
		clear();
		curState = startingState;
	}

	/**
	 * This is the live stack. Pushing or popping through it does not update brandCount.
	 */
	public Stack getStateStack() {
		return stateStack;
	}

	/**
	 * restituisce il marchio corrente che verra' associato ai prossimi elementi
	 * che vengono inseriti nella cronologia.
	 */
	public int getCurBrand() {
		return curBrand;
	}

	/**
	 * imposta il marchio corrente che verra' associato ai prossimi elementi che
	 * vengono inseriti nella cronologia.
	 */
	public void setCurBrand(final int curBrand) {
		this.curBrand = curBrand;
	}
}
