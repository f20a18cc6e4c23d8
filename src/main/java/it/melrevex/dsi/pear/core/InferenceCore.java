/*
 * Infers taggings of a protocol. It runs the inherited validation many times on a cloned protocol
 * and keeps one backtracking handler across those runs. Whenever an encrypt or decrypt node is
 * matched against a rule, tagged variants of its ciphertext are computed and tried one per pass,
 * and each distinct protocol that validates is collected. Before the search, identifier types are
 * derived for each sequential process and the processes are sorted by a score; the results are put
 * back in the original order. The shared maps substMaps and backupMap link each candidate to its
 * substitution and to the instructions it replaced, so a tagging can be undone. tagMap and
 * commitHints come from setValidationRules.
 */
package it.melrevex.dsi.pear.core;

import it.melrevex.dsi.pear.core.evaluationtree.EvaluationTree;
import it.melrevex.dsi.pear.core.parser.CipherInstruction;
import it.melrevex.dsi.pear.core.parser.Ciphertext;
import it.melrevex.dsi.pear.core.parser.Data;
import it.melrevex.dsi.pear.core.parser.Instruction;
import it.melrevex.dsi.pear.core.parser.InstructionNode;
import it.melrevex.dsi.pear.core.parser.Protocol;
import it.melrevex.dsi.pear.core.parser.Rule;
import it.melrevex.dsi.pear.core.parser.SequentialProcess;
import it.melrevex.dsi.pear.core.parser.TagType;
import it.melrevex.dsi.pear.core.parser.TaggedData;
import it.melrevex.dsi.pear.core.parser.ValidationRules;
import it.melrevex.dsi.pear.log.Log;
import it.melrevex.dsi.pear.util.ArrayIterator;
import it.melrevex.dsi.pear.util.BackTrackingHandler;
import it.melrevex.dsi.pear.util.CloneableIterator;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

/**
 *  This class implements algorithm for inferring taggings from ciphertexts.
 */

public class InferenceCore extends ValidationCore implements Inference {
    
    /**
     * Field key under which a backtracking state stores the iterator over the candidate taggings
     * that are still untried.
     */
    private static final Integer TAGGING_ITR = new Integer(-1);
    /**
     * Brand given to backtracking states that can resume with another tagging; findTaggingBTNode
     * stops only at states with this brand.
     */
    private static final int TAGGING_BRAND   = 0;
    /**
     * Upper bound on backtracking nodes, read from the btLimit system property with a default of
     * 2000; a non-numeric value makes class initialisation fail.
     */
    private static final int MAX_BT_LIMIT   = Integer.parseInt(System.getProperty("btLimit","2000"));
    private static final int EQUAL_LIMIT    = 1;
    
    /**
     * Weights used by computeStatistics and evaluateComplementOrder to score sequential processes
     * for reordering.
     */
    private static final int ENCRYPT_VALUE = 5;
    private static final int COMMIT_VALUE = 100;
    private static final int TAGGABLE_VALUE = 2;
    private static final int DISTANCE_VALUE = 1;

    // The following Strings are specific instruction names.
    private static final String NEW     = "new";
    private static final String RUN     = "run";
    private static final String INPUT   = "in";
    private static final String ENCRYPT = "encrypt";
    private static final String DECRYPT = "decrypt";
    /**
     * The single letter "d"; computeStatistics tests it only inside the encrypt/decrypt branch, so
     * there it selects decrypt.
     */
    private static final String DECRYPT_INIT = DECRYPT.substring(0,1);
    static final String COMMIT  = "commit";
    /**
     * Only instructions with these names receive candidate taggings in getTaggings.
     */
    private static final Set TAGGABLE = new HashSet(Arrays.asList(new String[] { DECRYPT, ENCRYPT }));
    private static final Instruction[] INSTR_ARRAY = new Instruction[0];
    private static final Protocol[] PN_ARRAY = new Protocol[0];
    private static final SequentialProcess[] SP_ARRAY = new SequentialProcess[0];
    
    /**
     * Maps each candidate tagging instruction to the substitution map found when it was matched in
     * getTaggings; cleared before each validation pass, and an entry is removed when patternMatch
     * uses it.
     */
    private final Map substMaps =
	new HashMap();

    /**
     * Maps an applied tagging to a two-element list: the instruction it replaced and the
     * complement's previous instruction, or null. Only inferTaggings clears it, so it holds
     * entries across passes.
     */
    private final Map backupMap =
	new HashMap();

    /**
     * TagType to collection of tag names, taken from the validation rules.
     */
    private Map tagMap;
    /**
     * Identifier types per sequential process, keyed by the process's toString(), each value
     * mapping an identifier to its TagType.
     */
    private Map identifierTypeMap;
    private Protocol curTagging;
    private SequentialProcess curSeqProc;
    /**
     * Process order before sorting, saved so that results can be put back in that order.
     */
    private SequentialProcess[] originalOrder;
    /**
     * lastInstruction and previousRule let patternMatch tell a fresh visit from a repeated one.
     */
    private InstructionNode lastInstruction;
    private Rule previousRule;
    private CommitHints commitHints;
    private boolean usingCommitHintsDefault;
    private boolean usingCommitHints;
    private boolean usingProtocolReordering = true;
    /**
     * Number of duplicate taggings tolerated before inferTaggings clips backtracking nodes.
     */
    private int equalLimit = EQUAL_LIMIT;
    
    /**
     * One occurrence of an identifier: the node it appears in and its position in that node's
     * arguments or ciphertext content. It has no equals override, so the same id from two nodes
     * yields two entries.
     */
    private final class IdInfo {

	private String id;
	private InstructionNode instr;
	private int index;

	private IdInfo(String id, InstructionNode instr, int index) {
	    this.id    = id;
	    this.instr = instr;
	    this.index = index;
	}
	
	public String toString() {
	    return new StringBuffer()
		.append(id)
		.append(" (")
		.append(instr)
		.append(")")
		.toString();
	}
    }
    
    /**
     *  Public constructor, it is redirected to super class constructor.
     */
    
    public InferenceCore() throws InitializationException {
	super(Log.VOID_LOG);
    }
    
    /**
     *	Public constructor, it is redirected to super class constructor.
     *	@param log an instance of a logging interface
     */
    
    public InferenceCore(Log log) throws InitializationException {
	super(log);
    }
    
    /**
     *	Public constructor, it is redirected to super class constructor.
     *	@param vr an instance of a ValidationRules containing attack rules
     *	@param log an instance of a logging interface
     */
    
    public InferenceCore(ValidationRules vr, Log log) throws InitializationException {
	super(vr,log);
    }
    
    /**
     *  Public method for local testing
     */
    
    public static final void main(String[] args) {
	// Reads a protocol from the file named by the first argument, or from standard input, and
	// prints each inferred tagging.
	try {
	    Reader is = new BufferedReader(
		args.length > 0
		    ? new FileReader(args[0])
		    : new InputStreamReader(System.in));
		
		InferenceCore ic = new InferenceCore();
		Protocol[] taggings = ic.inferTaggings(ic.parseProtocol(is));
		Log log = Log.SIMPLE_LOG;
		log.out("");
		int size = taggings.length;
		
		for (int i = 0; i < size; i++)
		    log.out(new StringBuffer().append("[tagging #").append(i + 1).append("] ")
			.append(taggings[i].getTreeImage()).toString());
	    
		log.info("finshed.");
	} catch (Exception e) {
	    e.printStackTrace(System.err);
	}
    }
    
    /**
     *	Infers taggings of a protocol stored in a rule file.
     *	@param protocol a <code>Protocol</code> object to be tagged
     */

    public synchronized Protocol[] inferTaggings(Protocol protocol) {
        // The search works on a clone; the caller's protocol is changed only by setTaggings at the
        // end.
        curTagging = (Protocol) protocol.clone();
        // Types are computed before reordering, keyed by process name, so they do not depend on
        // process order.
        identifierTypeMap = computeIdentifierTypes(curTagging);

        reorderProtocol(curTagging);
	    
	int equalCounter = 0;
	int minBTNode = Integer.MAX_VALUE;
	boolean finished = false;
	Collection taggings = new HashSet();

	// init BT node map
	btHandler.setCurState(null);
        backupMap.clear();
	   
	// Each iteration is one full validation pass that resumes from the current backtracking state
	// with the next untried alternative.
	while (true) {
	    
	    substMaps.clear();

	    try {
		// validate taggings and add as possible taggings
				
		if (validateProtocol(curTagging))
		    if (!taggings.contains(curTagging)) {
			// A clone is stored because curTagging keeps changing in later passes.
			taggings.add(curTagging.clone());
	        
			log.info(curTagging.getTreeImage());
		    } else
			equalCounter++;

	    } catch (Validation.StoppedException se) {
		break;
		
	    } catch (BackTrackingHandler.LimitExcededException lee) {
		// An exceeded backtracking limit is only logged, and the search goes on with whatever
		// nodes remain.
		log.error(lee);
	    }

	    int available = btHandler.availableCount();

	    // finished was set during the previous iteration, so one last pass runs before the loop
	    // exits.
	    if (finished || available == 0) break;

	    try {
		// once equalLimit duplicate taggings are found, clip the backtracking nodes
		
		finished = findTaggingBTNode(Integer.MAX_VALUE) == 0;

		// While duplicates stay under the limit, it records the smallest number of available nodes
		// seen.
		if (equalCounter < equalLimit) {
		    available = btHandler.availableCount();
		    if (available < minBTNode) {
			minBTNode = available;
		    }
		} else {
		    // At the limit, the counter resets and backtracking goes on until a tagging node has
		    // fewer nodes than that minimum. With a minimum of 7, any tagging node with 7 or more
		    // available is skipped, which drops the branch that keeps yielding duplicates. With an
		    // equalLimit of 0 or less, this branch runs on every iteration.
		    equalCounter = 0;
		    minBTNode = findTaggingBTNode(minBTNode);
		    finished = minBTNode == 0;
		}

		BackTrackingHandler.State state = btHandler.getCurState();
		// If the search has finished but rests on a tagging node, one more pass runs, and the
		// check at the top of the loop then ends it.
		if (finished && !isTaggingNode(state)) {
		    break;
		}
	    } catch (BackTrackingHandler.LimitExcededException lee) {
		log.error(lee);
	    }
	}

	Iterator taggingIterator = taggings.iterator();
	while (taggingIterator.hasNext()) {
	    Protocol tagging = (Protocol) taggingIterator.next();
	    // Results are put back in the original process order and marked as taggings.
	    restoreProtocolOrder(tagging);
	    tagging.setTagging(true);		
	}

	Protocol[] res = (Protocol[]) taggings.toArray(PN_ARRAY);
	if (!isStopped() && !protocol.isTagging())
	    protocol.setTaggings(res);
		
	return res;
	
    }
    
    private final boolean isTaggingNode(BackTrackingHandler.State state) {
	return state.getBrand() == TAGGING_BRAND;
    }

    /**
     * Backtracks until the current state carries the tagging brand and has fewer than min
     * available nodes, or until none are left, and returns the remaining count, where 0 means
     * exhausted.
     */
    private int findTaggingBTNode(int min) throws BackTrackingHandler.LimitExcededException {

	BackTrackingHandler.State state = btHandler.getCurState();
	int available = btHandler.availableCount();

	while (!isTaggingNode(state) || available >= min) {
	    if (available <= 0) break;

	    btHandler.backTrack();
	    available = btHandler.availableCount();
	    state = btHandler.getCurState();
	}

	return available;
    }
    
    /**
     *  Method reimplemented to store the instruction being validated
     *	@param in instruction to check against rules
     */
    
    public boolean validateInstruction(InstructionNode in)
	throws BackTrackingHandler.LimitExcededException, InterruptedException {
	// Recorded so that patternMatch can tell whether it is called again for the same node.
	lastInstruction = in;
	return super.validateInstruction(in);
    }

    protected void noRuleApplied(InstructionNode in) {
	super.noRuleApplied(in);
	// When no rule applies, the node goes back to its untagged instruction.
	removePreviousTagging(in);
    }
    
    /**
     *  This method computes the taggings of instruction in matching the rule.
     *  If there are several options, it makes a backup of the step
     *  and each time it is called it returns a <code>Map</code> instance
     *  with a different data assignment
     *  @param in instruction to match with the empty rules
     *  @param rule the rule to match
     *  @return the substitution map, or null if no match is found
     */
    
    protected Map patternMatch(InstructionNode in, Rule rule) {
	// A forward complement is matched without tagging; tagComplement copies the tags onto it when
	// its partner is tagged.
	InstructionNode ci = in.getComplement();
	if (ci != null && in.isForwardComplement())
	    return super.patternMatch(in, rule);

	Map substMap = null;
	
	BackTrackingHandler.State state = btHandler.getCurState();
	// A non-null iterator means this state was reached by backtracking and still has untried
	// candidates.
	Iterator taggingIterator = (Iterator) state.getFieldValue(TAGGING_ITR);
	boolean alreadyTagged = taggingIterator != null;

	// The candidate applied on the previous try is undone before the next one.
	if (alreadyTagged)
	    removePreviousTagging(in);
	else 
	    if (in != lastInstruction || rule != previousRule) {
	        // When the rule has changed on return to a backtracking node, removeUselessNodes tries
	        // to jump to the matching tagging state; if that fails, no match is reported.
	        if (!rule.equals(previousRule) && returningBackTrackingNode()) {
		    alreadyTagged = removeUselessNodes();
		    if (!alreadyTagged) return null;
		    state = btHandler.getCurState();
		    taggingIterator = (Iterator) state.getFieldValue(TAGGING_ITR);
		}

		previousRule = rule;
		// Removes any tagging left on this node by an earlier pass.
		removePreviousTagging(in);
	    }

	// First visit: compute every candidate and store the iterator in the state, so that a later
	// backtrack here moves on to the next one.
	if (!alreadyTagged) {
	    curSeqProc = in.getSequentialProcess();
	    Map identifierTypes = getIdentifierTypes(curSeqProc);
	    Instruction[] taggings = getTaggings(in, rule, identifierTypes);
	    taggingIterator = new ArrayIterator(taggings);
	    state.setFieldValue(TAGGING_ITR, (CloneableIterator) taggingIterator);
	}

	if (taggingIterator.hasNext()) {
	    Instruction tagging = (Instruction) taggingIterator.next();
	    Instruction instr = in.getInstruction();
		
	    if (tagging.containsTagged()) {
		// The complement instruction is read before tagComplement runs, so the backup holds its
		// untagged form.
		Instruction comp = null;
		if (ci != null) {
		    comp = ci.getInstruction();

		    // change complement if necessary
		    tagComplement(in, tagging);
		}

		List pair = Arrays.asList(new Instruction[] { instr, comp });
	        
		backupMap.put(tagging, pair);
		in.setInstruction(tagging);
		// The substitution was computed in getTaggings while this candidate was set on the node.
		substMap = (Map) substMaps.remove(tagging);
                        
		log.info("current tagging: " + tagging, Log.FULL_OUTPUT);
	    } else
		substMap = (Map) substMaps.remove(tagging);

	    // A tagging-branded backtracking point is saved only while candidates remain, so an
	    // exhausted iterator leaves no node.
	    if (taggingIterator.hasNext())
		save(TAGGING_BRAND);
	}

	// With no candidate or no stored substitution, matching falls back to the plain rule match.
	if (substMap == null)
	    substMap = super.patternMatch(in, rule); 

	// Clears the iterator from the current state after use, so the next call treats it as a first
	// visit unless a restored state carries the field.
	state.setFieldValue(TAGGING_ITR, null);

	return substMap;
    }
    
    /**
     * Looks up the backup by the node's current instruction, so a node still holding its original
     * does nothing. Otherwise the original and the complement's previous instruction are put back.
     */
    protected void removePreviousTagging(InstructionNode in) {
	Instruction tagging = in.getInstruction();
	List pair = (List) backupMap.remove(tagging);

	if (pair != null) {
	    Instruction instr = (Instruction) pair.get(0);
	    in.setInstruction(instr);

	    log.info("previous tagging removed: " + instr, Log.VERBOSE);

	    InstructionNode ai = in.getComplement();
	    instr = (Instruction) pair.get(1);
	    
	    if (ai != null && instr != null) ai.setInstruction(instr);

	    log.info("complement tagging removed: " + instr, Log.VERBOSE);
	}
    }

    protected BackTrackingHandler.State initBTHandler() {
	// The limit is applied on every call, while the existing state is kept so the search goes on
	// across passes. Only a null state, as after inferTaggings sets it, builds a new one.
	btHandler.setMaxBTNumber(MAX_BT_LIMIT);
	BackTrackingHandler.State state = btHandler.getCurState();
	if (state == null)
	    state = super.initBTHandler();

	return state;
    }
    
    // no-op: the backtracking handler is kept between validations
    
    protected void resetBTHandler() {}
    
    // no-op: taggings are not associated to rules
    
    protected void decorateInstruction(Rule r) {}
    
    // no-op
    
    protected void handleBackStep(StepLevel level) throws ValidationCore.ResetStepException {}
    /**
     * A backtracking point is saved whenever several rules may apply; points at "new" nodes get
     * the tagging brand, so findTaggingBTNode can stop there too.
     */
    protected void moreRules(Instruction in) {
        // new instructions are saved as tagging nodes
	boolean isNew = in.getName().equals(NEW);
	save(isNew ? TAGGING_BRAND : BackTrackingHandler.NO_BRAND);
    }
    
    /**
     *  Computes the taggings of the instruction that match the tags
     *  requested by the empty rule
     *  @param ai the instruction node to tag
     *  @param emptyRule the rule R_{empty} to apply
     *  @param identifierTypes a map between identifiers and their types
     */
    
    private Instruction[] getTaggings(InstructionNode ai, Rule emptyRule, Map identifierTypes) {
	// Returns the tagged variants of the node's instruction that match emptyRule, or an empty
	// array. Each candidate's substitution is stored in substMaps.
	Instruction instr = ai.getInstruction();
	Collection taggings = new LinkedList();
	String name = instr.getName();
	
	if (TAGGABLE.contains(name)) {
	    // get the tag requested by R_{empty}
	    Instruction ruleInstr = emptyRule.getInstruction();
	    // The first data item of both the rule and the instruction is treated as the ciphertext.
	    Ciphertext rd = (Ciphertext) ruleInstr.getData()[0];
	    Ciphertext cd = (Ciphertext) instr.getData()[0];
    
	    // check whether R_{empty} applies the same key as the current instruction
	    if (rd.keyMatches(cd.getKey()) && ai.getComplement() != null) {
		
		// Get tags used for decryption
		Collection usedTags = rd.getUsedTags();
		// A collection of tag sets; by default the one set the rule uses.
		Collection c = Arrays.asList(new Collection[] { usedTags });
		// If the rule uses no tags, there are no candidates unless commit hints are on. For
		// decrypt, each hint set for the key type becomes a tag set, and the untagged instruction
		// is itself a candidate when it matches. An encrypt keeps the single empty set, which
		// yields one untagged clone.
		if (usedTags.size() == 0) {
		    if (!usingCommitHints)
			return INSTR_ARRAY;
		    if (DECRYPT.equals(name)) {
			c = commitHints.getHints(cd.getKeyType());
			if (c == null || c.isEmpty())
			    return INSTR_ARRAY;
			Map sm = super.patternMatch(ai, emptyRule);
			if (sm != null) {
			    taggings.add(instr);
			    substMaps.put(instr, sm);
			}
		    }
		} 

		Iterator usedTagsIterator = c.iterator();
		while (usedTagsIterator.hasNext()) {
		    usedTags = (Collection) usedTagsIterator.next();

		    // get ciphertext content and test validity of the taggings
		    cd = (Ciphertext) instr.getData()[0];
		    Data[] content = cd.getContent();
		    // Each content item takes at most one tag, so a set with more tags than items cannot
		    // be placed.
		    if (content.length < usedTags.size()) continue;
			
		    List computed = new LinkedList();
		    computeTaggings(computed, instr, usedTags);
	    
		    // keep the computed taggings that match the rule
		    Iterator computedIterator = computed.iterator();
		    while (computedIterator.hasNext()) {
			Instruction tagging = (Instruction) computedIterator.next();
			// The candidate is set on the node only for the match, then the original is put back.
			ai.setInstruction(tagging);
			Map sm = super.patternMatch(ai, emptyRule);
			ai.setInstruction(instr);

			if (sm != null) {
			    // send all taggings to upper level
			    taggings.add(tagging);
			    substMaps.put(tagging,sm);
			}
		    }
		}	    
	    }
	}
    
	return (Instruction[]) taggings.toArray(INSTR_ARRAY);
    }
    
    /**
     * Groups the simple content items by type as TagType to (id to index). For content [a, b, K]
     * with a and b typed NONCE and K typed KEY, this gives {NONCE: {a: 0, b: 1}, KEY: {K: 2}}.
     * Untyped ids fall under the null key, and a repeated id keeps its last index.
     */
    private Map getContentTypes(Ciphertext cd, Map identifierTypes) {

	Data[] content = cd.getContent();
	int size = content.length;
	Map contentTypes = new HashMap(size);
	
	for (int i = 0; i < size; i++) {
	    Data d = content[i];
	    if (d.isSimple()) {
		String id = d.getInfo();
		TagType tt = (TagType) identifierTypes.get(id);
		Map typeIds = (Map) contentTypes.get(tt);
		if (typeIds == null) {	
		    contentTypes.put(tt, typeIds = new HashMap());
		}
		typeIds.put(id, new Integer(i));
	    }
	}

	return contentTypes;
    }

    /**
     *	Computes the taggings of the instruction ciphertext
     *	that use all the given tags
     *
     *  @param taggings the collection the computed taggings are added to
     *  @param instr the instruction being tagged
     *  @param usedTags the tags to be used
     */
    
    private void computeTaggings(Collection taggings, Instruction instr, Collection usedTags) {
	// Works on a clone, so the node's instruction stays unchanged; the list starts with one
	// untagged copy, which every later step tags or splits.
	Map identifierTypes = getIdentifierTypes(curSeqProc);

	// get ciphertext content and test validity of the taggings
	instr = (Instruction) instr.clone();
	taggings.add(instr);
	Ciphertext cd = (Ciphertext) instr.getData()[0];
	Data[] content = cd.getContent();

	Map contentTypes = getContentTypes(cd, identifierTypes);

	int size = content.length;
	// Each simple content item whose type has tags in tagMap takes the first tag of that type
	// still in usedTags. Removing the tag makes each one used once, and the break stops after one
	// tag per item.
	for (int i = 0; i < size; i++) {
	    Data d = content[i];
	    if (d.isSimple()) {
		String id = d.getInfo();
		TagType tt = (TagType) identifierTypes.get(id);
		
		if (tt != null) {
		    Collection c = (Collection) tagMap.get(tt);
		    if (c != null) {
			Iterator tagIterator = c.iterator();
                        while (tagIterator.hasNext()) {
			    String tag = (String) tagIterator.next();
			    if (usedTags.remove(tag)) {
				Map ids = (Map) contentTypes.get(tt);
				// Several items share this type, so the tag could go on any of them, and each
				// candidate is split into one variant per id. With candidates [X], ids {a: 0, b:
				// 1} and tag t: X gets a tagged at index 0, and a clone of the untagged X gets b
				// tagged at index 1.
				if (ids.size() > 1) {
				    Collection tmp = new LinkedList();
				    Iterator takenIterator = taggings.iterator();
				    while (takenIterator.hasNext()) {
					Instruction cloned = (Instruction) takenIterator.next();
					Instruction node = (Instruction) cloned.clone();
					Iterator idIterator = ids.keySet().iterator();
					for (boolean hasNext = idIterator.hasNext(); hasNext;) {
					    String jd = (String) idIterator.next();
					    int j = ((Integer) ids.get(jd)).intValue();
					    cd = (Ciphertext) cloned.getData()[0];
					    cd.getContent()[j] = d.tag(jd, tag);
					    if (!(hasNext = idIterator.hasNext()))
						break;
					    cloned = (Instruction) node.clone();
					    tmp.add(cloned);
					}
				    }
				    taggings.addAll(tmp);
				} else {
				    // A single item of this type is tagged in place in every candidate.
				    Iterator clonedIterator = taggings.iterator();
				    while (clonedIterator.hasNext()) {
					Instruction cloned = (Instruction) clonedIterator.next();
					cd = (Ciphertext) cloned.getData()[0];
					cd.getContent()[i] = d.tag(id, tag);
				    }
				}
				break;
			    }
			}
		    }
		}
	    }
	}
    
	// If any requested tag could not be placed, the whole result is discarded.
	if (!usedTags.isEmpty()) {
	    // not all tags in rule are used;
	    taggings.clear();
	}
    }
    
    /**
     *  If the complement of the instruction is a forward complement,
     *  its ciphertext content is tagged as in the given tagging
     *  @return true if the complement was tagged
     */
    
    private boolean tagComplement(InstructionNode in, Instruction tagging) {
	// Copies tags onto a forward complement at the same positions, keeping the complement's own
	// identifier names. Its instruction is cloned first, so the backed-up version stays untagged.
	InstructionNode compl = in.getComplement();

	// if forward complement change validation tagging instruction. If backward complement is already added to backup map and will be changed later.
        
	if (compl.isForwardComplement()) {
	    Instruction ci = (Instruction) compl.getInstruction().clone();
	    compl.setInstruction(ci);

	    Ciphertext cd = (Ciphertext) tagging.getData()[0];
	    Data[] taggedContent = cd.getContent();
	        
	    cd = (Ciphertext) ci.getData()[0];
	    Data[] complContent = cd.getContent();

	    int size = taggedContent.length;
	    for (int i = 0; i < size; i++) {
		Data d = taggedContent[i];

		if (d instanceof TaggedData) {
		    String info = complContent[i].getInfo();
		    String tag = ((TaggedData) d).getTag();
		    complContent[i] = d.tag(info, tag); 
		}
	    }

	    return true;
	}

	return false;
    }

    /**
     * Looks up the process's types by its toString() key; they are computed on demand only if the
     * map is still null.
     */
    private final Map getIdentifierTypes(SequentialProcess sp) {
	if (identifierTypeMap == null) {
	    Protocol pn = sp.getProtocol();
	    identifierTypeMap = computeIdentifierTypes(pn);
	}

	return (Map) identifierTypeMap.get(sp.toString());
    }

    /**
     * Works in three passes. First, each process records its types and its candidate identifiers.
     * Next, an untyped candidate takes the type found at the same index in its complement's
     * ciphertext, in the other process. Last, any id still untyped becomes NONCE, and each entry
     * is re-keyed from the process object to its toString().
     */
    private Map computeIdentifierTypes(Protocol pn) {
	int size = pn.getChildCount();
	Map identifierTypeMap = new HashMap(size);
	Map nonceSets = new HashMap(size);

	for (Iterator spIterator = pn.seqProcIterator(); spIterator.hasNext();) {
	    SequentialProcess sp = (SequentialProcess) spIterator.next();

	    Set nonceSet = new HashSet();
	    Map  identifierTypes = new HashMap();

	    scanSequentialProcess(sp, identifierTypes, nonceSet);

	    nonceSets.put(sp, nonceSet);
	    identifierTypeMap.put(sp, identifierTypes);	
	}

	// Types copied here come only from the first pass, so a NONCE default in one process never
	// spreads to another.
	for (Iterator spIterator = pn.seqProcIterator(); spIterator.hasNext();) {
	    SequentialProcess sp = (SequentialProcess) spIterator.next();
	    Set nonceSet = (Set) nonceSets.get(sp);
	    Map identifierTypes = (Map) identifierTypeMap.get(sp);

	    for (Iterator nonceIterator = nonceSet.iterator(); nonceIterator.hasNext();) {
		IdInfo idInfo = (IdInfo) nonceIterator.next();
		if (!identifierTypes.containsKey(idInfo.id)) {
		    InstructionNode compl = idInfo.instr.getComplement();
		    if (compl != null) {
			SequentialProcess s = compl.getSequentialProcess();
			Map cIdentifierTypes = (Map) identifierTypeMap.get(s);
			String id = getId(compl, idInfo.index);
			TagType tt = (TagType) cIdentifierTypes.get(id);
			if (tt != null) identifierTypes.put(idInfo.id, tt);
		    }	    
		}
	    }
	}

	for (Iterator spIterator = pn.seqProcIterator(); spIterator.hasNext();) {
	    SequentialProcess sp = (SequentialProcess) spIterator.next();
	    Set nonceSet = (Set) nonceSets.get(sp);
	    Map identifierTypes = (Map) identifierTypeMap.get(sp);
	    typeAsNonce(identifierTypes,nonceSet);
	    identifierTypeMap.remove(sp);
	    identifierTypeMap.put(sp.toString(),identifierTypes);
	}

	return identifierTypeMap;
    }

    /**
     * Returns the identifier at the given index in the node's ciphertext content.
     */
    private final String getId(InstructionNode instr, int index) {
	Ciphertext cd = (Ciphertext) instr.getInstruction().getData()[0];
	return cd.getContent()[index].getInfo();
    }

    /**
     * Types identifiers from one process. Self is IDENTITY. A declared item is IDENTITY if tagged
     * and KEY otherwise. The last argument of run or commit is MESSAGE unless it already has a
     * type other than CIPHERTEXT. A cipher's id becomes CIPHERTEXT unless it is already MESSAGE,
     * and its key becomes KEY. Each "new" id and the simple items of "in" and cipher content
     * become candidates.
     */
    private void scanSequentialProcess(SequentialProcess sp, Map identifierTypes, Set nonceSet) {
	identifierTypes.put(sp.getSelf().getInfo(),TagType.IDENTITY);
			    
	Iterator declarationIterator = new ArrayIterator(
	    sp.getDeclaration().getData());
	while (declarationIterator.hasNext()) {
	    Data d = (Data) declarationIterator.next();
	    String id = d.getInfo();
	    TagType t = d instanceof TaggedData ?
		TagType.IDENTITY : TagType.KEY;
	    identifierTypes.put(id,t);
			    
	}

	declarationIterator = sp.instrIterator();
	while (declarationIterator.hasNext()) {
	    InstructionNode ai = (InstructionNode) declarationIterator.next();
	    Instruction instr = ai.getInstruction();
	    Data[] args = instr.getData();
	    String name = instr.getName();

	    if (NEW.equals(name)) {
		nonceSet.add(new IdInfo(args[0].getInfo(), ai, 0));

	    } else if (RUN.equals(name) || COMMIT.equals(name)) {
		String id = args[args.length - 1].getInfo();
		TagType tt = (TagType) identifierTypes.get(id);
		// Order matters: a ciphertext later used by commit becomes MESSAGE, and the check at the
		// cipher branch keeps that type if commit came first.
		if (tt == null || tt.equals(TagType.CIPHERTEXT))
		    identifierTypes.put(id,TagType.MESSAGE);
			
	    } else if (ENCRYPT.equals(name) || DECRYPT.equals(name)) {
		Ciphertext cd = (Ciphertext) args[0];
		String id = cd.getInfo();
		if (!TagType.MESSAGE.equals(identifierTypes.get(id))) {
		    identifierTypes.put(id, TagType.CIPHERTEXT);
		}
		identifierTypes.put(cd.getKey().getInfo(), TagType.KEY);
		fillNonceSet(nonceSet, cd.getContent(),ai);
	    } else if (INPUT.equals(name)) {
		fillNonceSet(nonceSet,args,ai);
	    }
	}
    }

    /**
     * Only simple items are recorded, with their index in the given array.
     */
    private void fillNonceSet(Set nonceSet, Data[] ids, InstructionNode instr) {
	int size = ids.length;
	for (int i = 0; i < size; i++) {
	    Data arg = ids[i];
	    if (arg.isSimple()) {
		nonceSet.add(new IdInfo(arg.getInfo(), instr, i));
	    }
	}
    }

    /**
     * Any candidate still without a type after the cross-process pass is typed NONCE.
     */
    private void typeAsNonce(Map identifierTypes, Set nonceSet) {
	Iterator nonceIterator = nonceSet.iterator();
	while (nonceIterator.hasNext()) {
	    IdInfo idInfo = (IdInfo) nonceIterator.next();
	    String id = idInfo.id;
	    if (!identifierTypes.containsKey(id))
		identifierTypes.put(id, TagType.NONCE);
	}
    }

    /**
     * Steps back once, then walks the state stack from the top while states share the same
     * instruction and rule iterators and carry no tagging iterator. On reaching a tagging state
     * for the same pair, it backtracks over the walked states and returns true; otherwise it
     * restores the handler and returns false.
     */
    private boolean removeUselessNodes() {
	try {
	    Integer instrItr = ValidationState.INSTR_ITR;
	    Integer ruleItr  = ValidationState.RULE_ITR;
	    BackTrackingHandler.State previousState = btHandler.getCurState();
	    backTrack();
	    BackTrackingHandler.State initialState = btHandler.getCurState();
	
	    BackTrackingHandler.State state = initialState;
	    Object instrNode = state.getFieldValue(instrItr);
	    Object ruleNode  = state.getFieldValue(ruleItr);
	    Stack stateStack = btHandler.getStateStack();
	    int size = stateStack.size();
	    int index = size;
	    while (state.getFieldValue(TAGGING_ITR) == null) {
		if (index != 0 && instrNode.equals(state.getFieldValue(instrItr))
		    && ruleNode.equals(state.getFieldValue(ruleItr)))
		    state = (BackTrackingHandler.State) stateStack.get(--index);
		else {
		    restoreBTHandler(previousState, initialState);
		    return false;
		}
	    }
	
	    if (instrNode.equals(state.getFieldValue(instrItr))
		&& ruleNode.equals(state.getFieldValue(ruleItr))) {
		// Drops every state walked over, which is size minus index states.
		btHandler.backTrack(size - index);
		return true;
	    }

	    restoreBTHandler(previousState, initialState);
	    return false;
	} catch (BackTrackingHandler.LimitExcededException lee) {
	    log.error(lee);
	    return false;
	}
    }

    /**
     * Undoes the probe in removeUselessNodes: the popped state, with its backup reset, is saved
     * again and the earlier current state is restored.
     */
    private void restoreBTHandler(BackTrackingHandler.State previousState, BackTrackingHandler.State initialState)
	throws BackTrackingHandler.LimitExcededException {

	initialState.resetBackup();
	btHandler.setCurState(initialState);
	btHandler.save();
	btHandler.setCurState(previousState);
	updateState();
    }

    /**
     * True if any decrypt rule's instruction contains tagged data.
     */
    private boolean isTaggedDecryptionDefined(EvaluationTree vr) {
	Iterator ruleIterator = new ArrayIterator(vr.getMatchingRules(DECRYPT));
	while (ruleIterator.hasNext()) {
	    Rule rule = (Rule) ruleIterator.next();
	    if (rule.getInstruction().containsTagged())
		return true;
	}

	return false;
    }

    public void setValidationRules(ValidationRules vr) throws InitializationException {
	super.setValidationRules(vr);
	EvaluationTree et = (EvaluationTree) getValidationRules();
	tagMap = vr.getTagTypes();
	// Commit hints are on by default only when no decrypt rule uses tags; setUsingCommitHints can
	// override this after this call.
	commitHints = CommitHints.collect(et);
	usingCommitHintsDefault = !isTaggedDecryptionDefined(et);
	usingCommitHints = usingCommitHintsDefault;
    }

    private final void restoreProtocolOrder(Protocol protocol) {
	if (usingProtocolReordering && originalOrder != null) {
	    protocol.reorderSeqProcesses(originalOrder);
	}
    }

    /**
     * Scores every process, saves the original order, and sorts a copy with the protocol's
     * statistics comparator. With more than two processes, evaluateComplementOrder adjusts the
     * scores and the copy is sorted again.
     */
    private void reorderProtocol(Protocol protocol) {

	if (usingProtocolReordering) {
	    ValidationRules vr = getValidationRules();
	    int minTagNumber = vr.getMinTagNumber();
	    int maxTagNumber = vr.getMaxTagNumber();
	    // compute statistics for start process
	    ArrayList seqProcesses = new ArrayList(protocol.getChildCount());

	    for (Iterator spIterator = protocol.seqProcIterator(); spIterator.hasNext();) {
		SequentialProcess sp = (SequentialProcess) spIterator.next();
		computeStatistics(sp, minTagNumber, maxTagNumber);
		seqProcesses.add(sp);
	    }
	    seqProcesses.trimToSize();

	    originalOrder = (SequentialProcess[]) seqProcesses.toArray(SP_ARRAY);

	    // sort a private copy
	    Comparator statcomp = protocol.getStatisticsComparator();
	    SequentialProcess[] reordered = (SequentialProcess[]) seqProcesses.toArray(SP_ARRAY);
	    Arrays.sort(reordered, statcomp);
	    
	    if (reordered.length > 2) {
		evaluateComplementOrder(reordered, minTagNumber);
		// sorts on second time on a comparator with changed statistics
		Arrays.sort(reordered, statcomp);
	    }

	    protocol.reorderSeqProcesses(reordered);
	}
    }

    /**
     * The first process in sorted order adds COMMIT_VALUE to its score, its score is kept as max,
     * and its labels are recorded. In each later process, every complemented encrypt with at least
     * minTagNumber content items and an unseen label adds ENCRYPT_VALUE. A process with any such
     * encrypt is scored max + size - pos + encrypt; with size 4, max 10, pos 2 and one such
     * encrypt, that is 10 + 4 - 2 + 5 = 17.
     */
    private void evaluateComplementOrder(SequentialProcess[] reordered, int minTagNumber) {
	int pos = 0;
	int max = 0;
	int size = reordered.length;
	Set ids = new HashSet();
	for (Iterator spIterator = new ArrayIterator(reordered); spIterator.hasNext();) {
	    SequentialProcess sp = (SequentialProcess) spIterator.next();
	    int statistics = sp.getStatistics();
	    int encrypt = 0;
	    
	    if (++pos == 1) {
		max = statistics; // max == statistics for first node
		statistics += COMMIT_VALUE;
	    }
	    
	    for (Iterator instrIterator = sp.instrIterator(); instrIterator.hasNext();) {
		InstructionNode ai = (InstructionNode) instrIterator.next();
		String id = ai.getInstrLabel();
		Instruction instr = ai.getInstruction();

		if (pos == 1) {
		    ids.add(id);
		    continue;
		}
		
		if (instr instanceof CipherInstruction) {
		    CipherInstruction enc = (CipherInstruction) instr;
		    int tags = enc.getCiphertext().getContent().length;

		    if (ai.getComplement() != null && enc.isEncrypt() && tags >= minTagNumber && !ids.contains(id)) {
			// encrypt that is not found elsewhere, greater encrypt value
			encrypt += ENCRYPT_VALUE;
			ids.add(id);
		    }
		}
	    }

	    if (encrypt > 0)
		statistics = max + size - pos + encrypt;
	    
	    sp.setStatistics(statistics);
	}
    }

    /**
     * Scores a process, following the rules in the comment below. A decrypt with 3 items, min 2
     * and max 2 adds 2 - 1 = 1, and a commit after it adds 100 - 1 = 99, for 100 in total.
     * hasCommit reflects only the last commit.
     */
    private int computeStatistics(SequentialProcess sp, int minTagNumber, int maxTagNumber) {
	int statistics = 0;
	boolean taggableDecrypt = false;
	boolean hasComplements  = false;
	boolean hasCommit = false;
	InstructionNode compl = null;
	int distance = 0;

	// compute the following statistics
	//
	// commit after a taggable decrypt (+99), other commit (+1)
	// encrypt or decrypt with at least min tags (+2)
	// encrypt or decrypt with more tags than max -> minus the tags exceeding max
	
	for (Iterator instrIterator = sp.instrIterator(); instrIterator.hasNext();) {
	    InstructionNode ai = (InstructionNode) instrIterator.next();
	    Instruction instr = ai.getInstruction();
	    String name = instr.getName();
	    
	    if (COMMIT.equals(name)) {
		hasCommit = taggableDecrypt;
		statistics += taggableDecrypt ? COMMIT_VALUE : 1;
		
		if (taggableDecrypt) {
		    // next instruction will increase distance by 1, set it to -1
		    distance = -1;
		    statistics--;
		}
		
	    } else if (ENCRYPT.equals(name) || DECRYPT.equals(name)) {
		Ciphertext ciphertext = (Ciphertext) instr.getData()[0];

		int argNumber = ciphertext.getContent().length;
		if (argNumber >= minTagNumber) {
		    statistics += TAGGABLE_VALUE;
		    if (argNumber > maxTagNumber)
			statistics -= argNumber - maxTagNumber;

		    if (name.startsWith(DECRYPT_INIT)) {
		        taggableDecrypt = true;
			// next instruction will increase distance by 1, set it to -1
			distance = -1;
		    }

		    InstructionNode ci = ai.getComplement();
		    if (ci != null) {
			compl = ci;
			hasComplements = true;
		    }
		}
	    }
	    
	    // add distance from start
	    distance += DISTANCE_VALUE;
	}

	// The complement process of the last complemented taggable cipher is raised to this score if
	// lower, and the process itself then gains one: a score of 100 against a complement at 5 gives
	// the complement 100 and this process 101.
	if (hasComplements && hasCommit) {
	    SequentialProcess csp = compl.getSequentialProcess();
	    // commit has higher priority
	    if (csp.getStatistics() < statistics)
		csp.setStatistics(statistics++);
	}

	// never set statistics to previous value if lower
	int compStat = sp.getStatistics();
	// The stored score may already have been raised through another process's complement, and the
	// higher value wins.
	statistics = compStat > statistics ? compStat : statistics;
	sp.setStatistics(statistics);
	
	return statistics;
    }

    /**
     * Whether commit hints supply tag sets when a rule requests none.
     */
    public boolean isUsingCommitHints() {
	return usingCommitHints;
    }

    /**
     * The default chosen by setValidationRules.
     */
    public boolean isUsingCommitHintsDefault() {
	return usingCommitHintsDefault;
    }

    /**
     * Takes effect only until the next setValidationRules call, which resets it to the default.
     */
    public void setUsingCommitHints(boolean usingCommitHints) {
	this.usingCommitHints = usingCommitHints;
    }

    public boolean isUsingProtocolReordering() {
	return usingProtocolReordering;
    }

    /**
     * When off, inferTaggings neither sorts processes nor restores their order.
     */
    public void setUsingProtocolReordering(boolean usingProtocolReordering) {
	this.usingProtocolReordering = usingProtocolReordering;
    }

    // no-op method
    
    public void setFullInfo(boolean fullInfo) {}
    
    /**
     * Duplicate taggings tolerated before clipping; with 0 or less, clipping happens on every
     * iteration.
     */
    public int getEqualLimit() {
	return equalLimit;
    }
    
    public void setEqualLimit(int equalLimit) {
	this.equalLimit = equalLimit;
    }
}
