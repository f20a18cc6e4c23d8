/*
 * Validates a parsed protocol against a tree of validation rules. Each sequential process has its
 * declarations checked first, and then each instruction is tried against the rules matching its
 * name, evaluating a rule's conditions and then its actions. Rule evaluation calls back into
 * evaluate, which finds the container an operation targets, substitutes its arguments (binding
 * unbound ones by matching container contents when auto-substitution is on) and invokes the
 * operation by reflection. Iterators, containers and the applied-rule list live in a backtracking
 * state, so a failed instruction can restore a saved node and resume from the stored iterators. A
 * second thread can step through a run with getStep, proceed, stepBack and setStopped, which meet
 * the validator's waitForNextStep on this object's monitor.
 */
package it.melrevex.dsi.pear.core;

import it.melrevex.dsi.pear.core.evaluationtree.ETRule;
import it.melrevex.dsi.pear.core.evaluationtree.ETValidationRules;
import it.melrevex.dsi.pear.core.evaluationtree.EvalInfo;
import it.melrevex.dsi.pear.core.evaluationtree.Evaluable;
import it.melrevex.dsi.pear.core.evaluationtree.EvaluationTree;
import it.melrevex.dsi.pear.core.evaluationtree.Evaluator;
import it.melrevex.dsi.pear.core.parser.AbstractData;
import it.melrevex.dsi.pear.core.parser.Container;
import it.melrevex.dsi.pear.core.parser.Data;
import it.melrevex.dsi.pear.core.parser.Instruction;
import it.melrevex.dsi.pear.core.parser.InstructionNode;
import it.melrevex.dsi.pear.core.parser.Operation;
import it.melrevex.dsi.pear.core.parser.ParseException;
import it.melrevex.dsi.pear.core.parser.Protocol;
import it.melrevex.dsi.pear.core.parser.ProtocolNode;
import it.melrevex.dsi.pear.core.parser.Rule;
import it.melrevex.dsi.pear.core.parser.SemanticException;
import it.melrevex.dsi.pear.core.parser.SequentialProcess;
import it.melrevex.dsi.pear.core.parser.ValidationRules;
import it.melrevex.dsi.pear.core.parser.rospi.RoSpi;
import it.melrevex.dsi.pear.log.Log;
import it.melrevex.dsi.pear.util.ArrayIterator;
import it.melrevex.dsi.pear.util.BackTrackingHandler;
import it.melrevex.dsi.pear.util.CloneableIterator;
import it.melrevex.dsi.pear.util.CloneableList;
import it.melrevex.dsi.pear.util.CloneableMap;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ValidationCore implements Evaluator, Parser, Validation {

    /**
     * Shared default rules, parsed by loadDefaultRules on first need and reused afterwards; the
     * constructor compares against it by identity so the default set is not dumped a second time.
     */
    private static ValidationRules DEF_RULES = null;
    /**
     * Source name recorded by the last getDefRulesReader call: the file name, or DEF_RULES_SRC
     * when the bundled resource was used.
     */
    private static String defRulesName;
    /**
     * Rule parser built with no reader; it is used only by toData to turn non-Data arguments into
     * Data from their string form.
     */
    private static it.melrevex.dsi.pear.core.parser.Parser dataFactory = getRuleParser(null);

    /**
     * System property that may name the default rules file; when it is unset, DEF_RULES_SRC is
     * used.
     */
    private static final String DEF_RULES_SRC_PROP = "defaultRulesSource";
    private static final String DEF_RULES_SRC = "synt-analysis.vr";
    /**
     * Resource name of the bundled default rules, used when the named source cannot be read.
     */
    private static final String DEF_RULES_RESOURCE = Configuration.getDefSourceName(DEF_RULES_SRC);

    /**
     * Timeout, in milliseconds, of the short wait at the start of waitForNextStep, which lets
     * pending notifications and stop requests be seen even in straight-on mode.
     */
    private static final long FIXED_WAIT_DURATION = 1;
    /**
     * Node limit given to btHandler; per backTrack's documentation, reaching it raises
     * LimitExcededException.
     */
    private static final int MAX_BT_NUMBER = 200;
    /**
     * One shared instance is thrown wherever a stop is detected.
     */
    public final StoppedException STOPPED = new StoppedException();
    
    /**
     * Thrown by handleBackStep when a back step is pending and caught in validateProtocol, which
     * restores the back-step node.
     */
    protected final ResetStepException RESET_STEP = new ResetStepException();

    protected final Log log;

    /**
     * Path of evaluation-tree nodes for the current rule, starting with the rules root and the
     * rule; getStep and evaluate copy it out as an array.
     */
    private final List treePath = new LinkedList();

    /** The <i>BackTrackingHandler</i> instance. */
    protected final BackTrackingHandler btHandler = new BackTrackingHandler(null, MAX_BT_NUMBER);

    /**
     * Holds one node per instruction-level step while stepping, so stepBack can return to a recent
     * instruction; no limit is given, unlike btHandler.
     */
    protected final BackTrackingHandler backStepHandler = new BackTrackingHandler(null);

    /**
     * Self identity of the current sequential process, passed to every rule pattern match.
     */
    private Data curIdentity;
    /**
     * Current backtracking state; backTrack replaces it, so fields read from it must be re-read
     * after every backtrack.
     */
    private BackTrackingHandler.State state;
    /**
     * Evaluation context shared by all rule evaluations; it carries the substitution map, the
     * handler nodes are saved into and this object as Evaluator.
     */
    private EvalInfo evalInfo;
    private Set uniqueIds;

    /**
     * Node being validated; during declaration checks it is the sequential process itself. It is
     * decorated on success and reported by getStep.
     */
    private ProtocolNode lastInstruction;
    private SequentialProcess lastSeqProc;
    private Rule lastRule;
    /**
     * Rule and instruction-iterator position recorded by the latest save or restore, compared by
     * returningBackTrackingNode.
     */
    private Rule lastBTRule;
    /**
     * Rule currently tried by validateInstruction; save records it in the state.
     */
    private Rule rule;
    private CloneableIterator lastBTInstr;
    /**
     * Clone of the instruction iterator taken before next(), so it marks the position just before
     * the current instruction.
     */
    private Iterator instrIterator;

    /**
     * Set when a step is ready for getStep and cleared when getStep consumes it.
     */
    private boolean stepPerformed;
    /**
     * Set by getStep when it has taken a step; in stepping mode the validator waits for it before
     * publishing the next step.
     */
    private boolean stepReceived;
    /**
     * Cleared when validation ends, which makes getStep return false.
     */
    private boolean moreStep;

    /**
     * Set by proceed or stepBack to release a validator paused in waitForNextStep, and consumed
     * there.
     */
    private boolean proceed;
    /**
     * Pending back-step request, turned into RESET_STEP by handleBackStep.
     */
    private boolean backStep;
    private boolean valid;

    /**
     * STRAIGHT_ON_LEVEL runs without pausing; any other level makes waitForNextStep pause at steps
     * whose level number is not greater than this one's.
     */
    private StepLevel curStepLevel = StepLevel.STRAIGHT_ON_LEVEL;

    /**
     * Container name to Container instance, built from the rules; after a backtrack it is replaced
     * by the map held in the restored state.
     */
    private CloneableMap containerMap = new CloneableMap();

    private Configuration conf;

    private EvaluationTree validationRules = null;

    private Protocol protocol = null;

    private boolean stopped = false;

    private String errMsg;
    private Object[] errPath;

    /**
     * When set, decorations carry a snapshot of the containers and the instantiated rule, and
     * evalInfo records instantiated arguments.
     */
    private boolean fullInfo = false;

    /**
     * Uses the simple log and the default rules.
     */
    public ValidationCore() throws InitializationException {
        this(Log.SIMPLE_LOG);
    }

    public ValidationCore(Log log) throws InitializationException {
        // loadDefaultRules runs before the delegated constructor, so a parse failure surfaces as
        // ExceptionInInitializerError before any instance field is set.
        this(loadDefaultRules(log), log);
    }

    public ValidationCore(ValidationRules rules, Log initLog) throws InitializationException {
        conf = Configuration.getCurrent();

        log = initLog != null ? initLog : Log.SIMPLE_LOG;

        if (rules != null) {
            // Default rules are skipped here because loadDefaultRules already dumps them at DEBUG
            // level.
            if (log.getLogLevel() >= Log.FULL_OUTPUT && rules != DEF_RULES) {
                log.forcedInfo("current validation rules dump:");
                log.out("\n" + rules.getTreeImage());
            }
        } else {
            log.info("null rules: using default ones");
            // Ensures DEF_RULES is loaded before it is used in place of the missing rules.
            loadDefaultRules(log);
            rules = DEF_RULES;
        }
        // Wraps the rules as an evaluation tree if needed and instantiates their containers; that
        // can throw InitializationException.
        setValidationRules(rules);
    }

    /**
     * Returns the cached rules when present; otherwise it reads and parses them once, turning any
     * Throwable into ExceptionInInitializerError after logging it.
     */
    private static ValidationRules loadDefaultRules(Log log) {
        if (DEF_RULES != null) {
            return DEF_RULES;
        }
        try {
            Reader reader = getDefRulesReader(log);
            DEF_RULES = parseRules(reader, log);
        } catch (Throwable t) {
            log.error("error during default rules parsing", t);
            throw new ExceptionInInitializerError(t);
        }
        if (log.getLogLevel() >= Log.DEBUG) {
            log.forcedInfo("default validation rules dump:");
            log.out("\n" + DEF_RULES.getTreeImage());
        }
        return DEF_RULES;
    }

    /**
     * Clears per-run flags and builds a fresh backtracking state before each validation.
     * stepReceived starts true so the first published step does not wait for an earlier getStep.
     */
    protected void resetEnvironment() {
        setStopped(false);

        uniqueIds = null;

        lastInstruction = null;
        lastRule = null;

        errPath = null;

        stepReceived = true;
        moreStep = true;
        stepPerformed = false;

        proceed = false;
        backStep = false;

        valid = false;

        treePath.clear();

        // initBTHandler stores containerMap in the new state; reading it back makes the field and
        // the state share the same map.
        state = initBTHandler();

        containerMap = (CloneableMap) state.getFieldValue(ValidationState.CONTAINER_MAP);
        evalInfo = new EvalInfo();

        evalInfo.setFullInfo(fullInfo);

        // Rule evaluation saves nodes into the main handler and calls back into this object; the
        // field id tells autoSubst where the substitution map is kept in the state.
        evalInfo.setBtHandler(btHandler);
        evalInfo.setEvaluator(this);

        evalInfo.setSubstMapField(ValidationState.SUBST_MAP);
    }

    /**
     * Validates a protocol read from the file named by the first argument, or from standard input,
     * using the default rules; any exception is only printed.
     */
    public static void main(String[] args) {
        try {
            Reader reader = (args.length > 0) ? new FileReader(args[0]) : new InputStreamReader(System.in);
            reader = new BufferedReader(reader);
            ValidationCore vc = new ValidationCore();

            vc.validateProtocol(vc.parseProtocol(reader));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final Reader getDefRulesReader() throws IOException {
        return getDefRulesReader(log);
    }

    /**
     * @throws IOException
     *             if the default validation rules cannot be obtained from the
     *             default location within the jar file
     */
    private static Reader getDefRulesReader(Log log) throws IOException {
        Reader stream = null;
        Configuration conf = Configuration.getCurrent();
        boolean jnlp = conf.isUsingJNLP();

        String fileName = System.getProperty(DEF_RULES_SRC_PROP, DEF_RULES_SRC);
        File file = new File(fileName);
        boolean fileExists = false;

        // trying to get def rules from source file
        if (!jnlp && ((fileExists = file.exists()))) {
            if (file.canRead()) {
                stream = new FileReader(file);
            } else {
                log.error("error while getting default rules: can't read from file");
                // getting default rules
                InputStream in = conf.getResourceAsStream(DEF_RULES_RESOURCE);
                if (in != null) {
                    stream = new InputStreamReader(in);
                }
                // Reset so the logged and recorded name is that of the bundled rules.
                fileName = DEF_RULES_SRC;
            }
        } else {
            String defRules = Configuration.getDefSourceName(fileName);
            InputStream in = conf.getResourceAsStream(defRules);
            if (in != null) {
                stream = new InputStreamReader(in);
            }
        }
        // try to get default rules
        if (stream == null) {
            log.error("can't get specified default rules: " + fileName);
            InputStream in = conf.getResourceAsStream(DEF_RULES_RESOURCE);
            if (in == null) {
                throw new IOException("can't get default rules input stream");
            }
            stream = new InputStreamReader(in);
            fileName = DEF_RULES_SRC;
        }
        // The source is logged only while no default rules have been parsed yet.
        if (DEF_RULES == null) {
            String msg = fileName + " ";
            msg += fileExists ? "(source file)" : "(built-in)";
            log.info("default rules source: " + msg);
        }

        defRulesName = fileName;

        return new BufferedReader(stream);
    }

    public final ValidationRules parseRules(Reader input) throws ParseException, IOException {
        return parseRules(input, log);
    }

    /**
     * Returns null when the parser raises SemanticException, which is reported as a warning; the
     * reader is closed in every case.
     */
    private static ValidationRules parseRules(Reader input, Log log) throws ParseException, IOException {
        it.melrevex.dsi.pear.core.parser.Parser ruleParser = getRuleParser(input);
        ValidationRules vr = null;
        ruleParser.setLog(log);

        try {
            vr = (ValidationRules) ruleParser.getParseTree();
        } catch (SemanticException se) {
            ruleParser.warning(se);
        } finally {
            input.close();
        }
        return vr;
    }

    /**
     * A new parser on the given reader; a null reader is used only for dataFactory.
     */
    private static final it.melrevex.dsi.pear.core.parser.Parser getRuleParser(Reader input) {
        return new it.melrevex.dsi.pear.core.parser.validationrules.ValidationRules(input);
    }

    /**
     * Parses a protocol specification contained in the given <code>Reader</code>
     * instance.
     * <p>
     * The <code>Reader</code> instance <code>input</code> is closed at the end of
     * the parsing.
     * 
     * @param input
     *            a non-null <code>Reader</code> instance
     * 
     * @return the parsed <code>Protocol</code> instance, or <code>null</code> if a
     *         semantic error was reported
     * 
     * @throws ParseException
     *             if the given Reader instance does not contain a valid protocol
     *             specification
     * @throws IOException
     *             if the given Reader instance cannot be closed
     */
    public Protocol parseProtocol(Reader input) throws ParseException, IOException {
        // The tags defined by the current rules are handed to the protocol parser before parsing
        // starts.
        it.melrevex.dsi.pear.core.parser.Parser protocolParser = new RoSpi(input);
        Protocol pn = null;
        protocolParser.setLog(log);
        protocolParser.setDefinedTags(validationRules.getDefinedTags());

        try {
            pn = (Protocol) protocolParser.getParseTree();
        } catch (SemanticException se) {
            protocolParser.warning(se);
        } finally {
            input.close();
        }
        return pn;
    }

    /**
     * Performs a local validation of a protocol.
     * 
     * @param protocol
     *            the protocol to be validated
     * @return <code>true</code> iff the protocol is <i>locally compliant</i>
     * @throws StoppedException
     *             if the validation process is stopped
     * @throws LimitExcededException
     *             if back-track node limit has been reached
     */
    public synchronized boolean validateProtocol(Protocol protocol) throws StoppedException,
            BackTrackingHandler.LimitExcededException {

        // Stored before resetEnvironment so the stop message logged by setStopped can name the
        // protocol.
        this.protocol = protocol;
        resetEnvironment();
        Integer spItField = ValidationState.SEQ_PROC_ITR;
        try {
            moreStep = true;
            log.info("[" + protocol.getProtocolName() + "] starting validation");

            if (log.getLogLevel() >= Log.FULL_OUTPUT) {
                log.forcedInfo("protocol dump:");
                log.out("\n" + protocol.getTreeImage());
            }
            boolean valid = true;

            // The process iterator lives in the state (seeded with protocol.seqProcIterator() when
            // absent) and is re-read on each pass, because a backtrack may swap in a state whose
            // iterator sits at an earlier process.
            for (Iterator procIt = (Iterator) state.getFieldValue(spItField, protocol.seqProcIterator()); procIt
                    .hasNext(); procIt = (Iterator) state.getFieldValue(spItField)) {
                // Backed up before next() so a node saved inside this process keeps the position
                // before it.
                state.backup(spItField);

                SequentialProcess sp = (SequentialProcess) procIt.next();

                try {
                    if ((valid = validateSeqProcess(sp))) {
                        waitForNextStep(StepLevel.SEQ_PROC_LEVEL);
                        // The advanced iterator is written back only when the process validated.
                        state.setFieldValue(spItField, (CloneableIterator) procIt);
                    } else {
                        // On failure with a saved node, the state is restored and the loop resumes
                        // from the restored iterator; with no node left, the loop ends and the
                        // result stays false.
                        if (btHandler.isAvailable()) {
                            String name = lastInstruction.getInstruction().getName();
                            log.info("[" + name + "] backtracking...", Log.VERBOSE);

                            backTrack();
                        } else {
                            break;
                        }
                    }
                } catch (InterruptedException ie) {
                    // Any interrupt other than a back-step reset ends validation as a stop.
                    if (!(ie instanceof ResetStepException)) {
                        throw STOPPED;
                    }
                    // Restores the most recent back-step node and makes it btHandler's current
                    // state, so later saves continue from the restored point.
                    backTrack(backStepHandler);
                    btHandler.setCurState(state);

                    // When the current step level number is at most INSTRUCTION_LEVEL's, it is
                    // raised to it so the run pauses again at the restored instruction.
                    if (curStepLevel.getLevel() <= StepLevel.INSTRUCTION_LEVEL.getLevel()) {
                        curStepLevel = StepLevel.INSTRUCTION_LEVEL;
                    }
                }
            }

            log.info("[" + protocol.getProtocolName() + "] protocol local validation "
                    + ((valid) ? "successful" : "failed"));

            // The local result shadows the field; it is copied here so getStep can report it after
            // the last step.
            this.valid = valid;
        } finally {
            // Marks a final step available and no further steps, clears the process iterator so
            // another run starts fresh, and wakes any thread blocked in getStep.
            stepPerformed = true;
            moreStep = false;
            state.setFieldValue(spItField, null);
            backStepHandler.clear();

            notifyAll();
        }

        return valid;
    }

    /**
     * Validates one process, resuming from the instruction iterator held in the state when
     * re-entered after a backtrack. It returns false early, leaving the state intact, when an
     * instruction fails but a node is available, so the caller can backtrack and call it again.
     */
    public boolean validateSeqProcess(SequentialProcess sp) throws BackTrackingHandler.LimitExcededException,
            InterruptedException {

        evalInfo.setSymbolTable(sp.getSymbolTable());
        Instruction decl = sp.getDeclaration();
        String spName = decl.getName();

        curIdentity = sp.getSelf();
        uniqueIds = sp.getUniqueIds();

        // Logged only when the process changes, since backtracking re-enters the same process.
        if (!sp.equals(lastSeqProc)) {
            lastSeqProc = sp;
            log.info("[" + spName + "] validating sequential process: " + decl, Log.VERBOSE);
        }

        boolean valid = true;

        final Integer instrField = ValidationState.INSTR_ITR;
        CloneableIterator instrIt = (CloneableIterator) state.getFieldValue(instrField);
        // A null iterator means a first entry rather than a resume: containers are emptied,
        // declarations are checked, and a fresh instruction iterator is stored. If declarations
        // fail, no instruction is tried.
        if (instrIt == null) {

            clearContainersContent();

            valid = validateDeclBindings(sp);
            state.setFieldValue(instrField, instrIt = sp.instrIterator());
        }

        while (valid && instrIt.hasNext()) {
            // a copy of the iterator is kept as the backtracking reference
            instrIterator = (Iterator) instrIt.clone();
            // Backed up before next() so a node saved while validating this instruction restores
            // the position before it.
            state.backup(instrField);

            lastInstruction = (ProtocolNode) instrIt.next();

            if (!(valid = validateInstruction((InstructionNode) lastInstruction))) {
                if (!btHandler.isAvailable()) {
                    break;
                }
                return false;
            } else {
                state.setFieldValue(instrField, instrIt);
            }
        }

        log.info("[" + spName + "] sequential process validation " + (valid ? "successful" : "failed"), Log.VERBOSE);

        // The rule list is reported and then emptied so the next process starts with an empty
        // list.
        List ruleList = getRuleList();
        log.info("[" + spName + "] successfully applied rules: " + ruleList);
        if (ruleList != null) {
            ruleList.clear();
        }

        // Clearing the main handler drops the nodes saved in this process, so later processes
        // cannot backtrack into it.
        resetBTHandler();

        // necessary to allow repeated validation
        state.setFieldValue(instrField, null);

        return valid;
    }

    /**
     * For each declared argument the first rule that matches and evaluates true wins; the first
     * declaration that no rule validates ends the check. A throwaway
     * handler over the current state keeps any nodes created while evaluating declarations out of
     * btHandler.
     */
    public boolean validateDeclBindings(SequentialProcess sp) throws InterruptedException {
        boolean valid = true;

        // Lets getStep and failure reports point to the process while its declarations are being
        // checked.
        lastInstruction = sp;

        Iterator declIt = sp.declIterator();
        while (valid && declIt.hasNext()) {
            Data arg = (Data) declIt.next();
            Instruction instr = sp.getDeclaration(arg);

            log.info("validating declaration: " + instr, Log.VERBOSE);

            Rule[] matchingRules = validationRules.getMatchingRules(instr.getName());
            Iterator ruleIt = new ArrayIterator(matchingRules);

            while (ruleIt.hasNext()) {
                Rule rule = (Rule) ruleIt.next();
                Map substMap = rule.getInstruction().appliesTo(instr);

                // A non-matching rule marks the declaration invalid and the next rule is tried; if
                // no rule matches at all, the declaration fails. With no candidate rules, valid
                // keeps its previous true value.
                if (substMap == null) {
                    setErrMsg(instr.toString());
                    valid = false;
                    continue;
                }

                evalInfo.setSubstMap(substMap);
                evalInfo.setBtHandler(new BackTrackingHandler(state));

                valid = evaluateRule(rule, evalInfo);
                // The main handler is restored after each rule, whatever the result.
                evalInfo.setBtHandler(btHandler);
                if (valid) {
                    break;
                }
            }
            log.info("declaration validation " + (valid ? "successful" : "failed"), Log.VERBOSE);
        }
        return valid;
    }

    /**
     * Tries the rules whose instruction name matches, in order, until one validates. It counts how
     * many matched the pattern, backtracks into a rule's own nodes when it fails, and saves a node
     * when a rule succeeds with others still untried.
     */
    public boolean validateInstruction(InstructionNode instruction) throws BackTrackingHandler.LimitExcededException,
            InterruptedException {
        Instruction instr = instruction.getInstruction();
        log.info("-> validating instruction: " + instr, Log.VERBOSE);

        treePath.clear();

        // Pauses at instruction level before any rule is tried; a pending back step throws
        // RESET_STEP here.
        waitForNextStep(StepLevel.INSTRUCTION_LEVEL);

        int triedRules = 0;
        boolean valid = false;

        final Integer ruleField = ValidationState.RULE_ITR;
        String name = instr.getName();
        Rule[] matchingRules = validationRules.getMatchingRules(name);

        Iterator ruleIt = new ArrayIterator(matchingRules);

        // After a backtrack, the state supplies the iterator positioned where the node was saved;
        // otherwise a fresh iterator over the candidate rules is stored.
        ruleIt = (Iterator) state.getFieldValue(ruleField, (CloneableIterator) ruleIt);
        rule = null;

        while (ruleIt.hasNext()) {
            // Iterator and containers are backed up before each rule, so a node saved during its
            // evaluation restores them as they were before the rule.
            state.backup(ruleField);
            state.backup(ValidationState.CONTAINER_MAP);

            rule = (Rule) ruleIt.next();

            String ruleId = rule.getIdentity();
            Map substMap = patternMatch(instruction, rule);

            // Rules whose pattern does not match are not counted in triedRules and leave no
            // backtracking entity behind.
            if (substMap == null) {
                setErrMsg(instr.toString());
                log.debug("failed matching of: " + rule.getName());
                if (substMap != null) {
                    substMap.clear();
                }

                // no nodes outside startingState
                evalInfo.setBacktrackingEntity(null);
                continue;
            }
            triedRules++;

            // Node count before evaluation, compared afterwards to see whether evaluating the rule
            // saved any node.
            int stateCount = btHandler.availableCount();

            log.debug("current identity: " + ruleId + "=" + curIdentity);

            evalInfo.setSubstMap(substMap);
            // Each substitution map also carries the process's unique ids under UNIQUE_IDS.
            substMap.put(Data.UNIQUE_IDS, uniqueIds);

            if (valid = evaluateRule(rule, evalInfo)) {
                decorateInstruction(rule); // decorate instruction with the applied rule name
            }

            // noNodeSaved: no node was saved. ownNode: the last saved node belongs to this rule and instruction.
            // Every save() records the current rule and instruction iterator, so nodes created
            // during evaluation always make ownNode true; both false means the state is inconsistent.
            boolean noNodeSaved = (stateCount == btHandler.availableCount()), ownNode = returningBackTrackingNode(),
                    unavailable = noNodeSaved && !ownNode;

            // Traced cases: no node saved and the last node not this rule's gives unavailable, so
            // the entity is cleared; any node of this rule and instruction with an invalid result
            // leads to a backtrack and a retry from the restored iterator; nodes saved but the
            // last not this rule's is the inconsistent case.
            if (noNodeSaved || ownNode) {
                if (unavailable) {
                    // no more backtracking possibility:
                    // no backtracking entity was created
                    // within this method invocation
                    evalInfo.setBacktrackingEntity(null);
                    state.setBacktrackingEntity(null);
                } else if (!valid) {
                    log.info("[" + rule.getName() + "] backtracking...", Log.VERBOSE);

                    backTrack();
                    // The state was replaced, so the rule iterator must be re-read from the
                    // restored state.
                    ruleIt = (Iterator) state.getFieldValue(ruleField);

                    continue;
                }
            } else {
                throw new RuntimeException("incoherent validation status!");
            }

            // After the last candidate, the loop ends whatever the result.
            if (!ruleIt.hasNext()) {
                break;
            } else if (valid) {
                // A valid rule with more candidates and no node of its own gets a node recording
                // this rule and instruction, so a later failure in the process can come back and
                // try the next rule.
                if (unavailable) {
                    // if there is at least one rule left,
                    // no backtracking option was created
                    // within this invocation and the current
                    // rule is applicable, a new backtracking
                    // node is set
                    state.backup(ruleField);
                    moreRules(instr);
                }
                break;
            }
        }

        // Successful rule names go into the state's rule list, so backtracking also rolls the list
        // back.
        if (valid && rule != null) {
            List ruleList = getRuleList();
            if (ruleList != null) {
                ruleList.add(rule.getName());
            }
        }

        // noRuleApplied is called only when no rule matched the pattern, not when matching rules
        // all failed.
        if (triedRules == 0) {
            noRuleApplied(instruction);
        }

        log.info("instruction validation " + (valid ? "successful" : "failed"), Log.VERBOSE);

        evalInfo.setBacktrackingEntity(null);

        // The rule iterator is cleared so the next instruction starts with its own candidates.
        state.setFieldValue(ruleField, null);
        state.retrieveFieldValue(ValidationState.SUBST_MAP);

        return valid;
    }

    /**
     * Attaches the applied rule's name to the current node; with fullInfo it also stores the
     * values of a clone of the container map and the rule's last instantiation.
     */
    protected void decorateInstruction(Rule rule) {
        Decoration d = new Decoration();

        d.setRuleName(rule.getName());

        if (fullInfo) {
            ETRule r = (ETRule) rule;
            Map m = (Map) containerMap.clone();
            d.setContainers(m.values());
            d.setRule((Rule) r.getLastInstantiation());
        }
        lastInstruction.setDecoration(d);
    }

    /**
     * Hook called when a valid rule leaves others untried; by default it saves a node on btHandler
     * and ignores the instruction.
     */
    protected void moreRules(Instruction instr) {
        save();
    }

    /**
     * Called by a consumer thread: it blocks until a step is published, acknowledges it so the
     * validator may go on, and fills the output with a copy of the substitution map minus
     * UNIQUE_IDS, container images, path, node, rule and protocol. The verdict is set only after
     * the last step, and the return value tells whether more steps follow.
     */
    public synchronized boolean getStep(ValidationOutput vo) throws StoppedException {

        try {
            while (!stepPerformed) {
                waitOn();
            }

            stepReceived = true;
            notifyAll();

            HashMap sm = (HashMap) evalInfo.getSubstMap();
            if (sm != null) {
                sm = (HashMap) sm.clone();
                sm.remove(Data.UNIQUE_IDS);
            }
            vo.setSubstMap(sm);
            vo.setContainers(containersContentImage(false));

            vo.setTreePath(treePath.toArray());
            vo.setInstruction(lastInstruction);
            vo.setRule(lastRule);
            vo.setProtocol(protocol);
            if (!moreStep) {
                vo.setValid(valid);
            }

            // Reset so the next call waits for the next published step.
            stepPerformed = false;
        } finally {
            // Set in finally so the last log message reaches the caller even when a stop is
            // thrown.
            vo.setMessage(log.getLastMsg());
        }
        return moreStep;
    }

    /**
     * Releases a validator paused at a step level.
     */
    public synchronized void proceed() {
        proceed = true;
        notifyAll();
    }

    public final boolean isBackStepAvailable() {
        return backStepHandler.isAvailable();
    }

    /**
     * Ignored when no back-step node exists; otherwise it wakes the validator with both flags set,
     * so handleBackStep throws RESET_STEP.
     */
    public synchronized void stepBack() {
        if (isBackStepAvailable()) {
            backStep = true;
            proceed = true;
            notifyAll();
        }
    }

    /**
     * Step handshake with getStep. In stepping mode it waits until the previous step was taken,
     * publishes this one, and pauses for proceed when the level qualifies; in straight-on mode it
     * only checks for a stop.
     */
    public synchronized void waitForNextStep(StepLevel stepLevel) throws InterruptedException {

        waitOn(FIXED_WAIT_DURATION);

        if (curStepLevel != StepLevel.STRAIGHT_ON_LEVEL) {
            while (!stepReceived) {
                waitOn();
            }
        } else if (isStopped()) {
            throw STOPPED;
        }
        // Publishes the step and wakes a consumer blocked in getStep.
        stepReceived = false;
        stepPerformed = true;
        notifyAll();

        int level = stepLevel.getLevel();

        // Pauses only when this step's level number is not greater than curStepLevel's; other
        // steps run through without waiting for proceed.
        if (curStepLevel != StepLevel.STRAIGHT_ON_LEVEL && level <= curStepLevel.getLevel()) {
            while (!proceed) {
                waitOn();
            }
        } else if (isStopped()) {
            throw STOPPED;
        }

        if (curStepLevel != StepLevel.STRAIGHT_ON_LEVEL) {
            handleBackStep(stepLevel);
        }
        // Consumed so the next qualifying step pauses again.
        proceed = false;
    }

    /**
     * A pending back step is cleared and turned into RESET_STEP. Otherwise, at instruction level,
     * a back-step node is saved: a clone of btHandler's current state carrying this.state's
     * container map, so stepping back returns to this instruction with its container contents.
     */
    protected void handleBackStep(StepLevel stepLevel) throws ResetStepException {

        if (backStep) {
            proceed = false;
            backStep = false;
            throw RESET_STEP;
        } else if (stepLevel == StepLevel.INSTRUCTION_LEVEL) {
            // necessary to keep containers' content
            BackTrackingHandler.State state = btHandler.getCurState();
            state = state.cloneState();

            Integer contField = ValidationState.CONTAINER_MAP;

            state.setFieldValue(contField, this.state.getFieldValue(contField));
            state.backup(contField);

            backStepHandler.setCurState(state);
            backStepHandler.save();
        }
    }

    private final boolean waitOn() throws StoppedException {
        return waitOn(0);
    }

    /**
     * A timeout of 0 waits until notified. Interrupts are swallowed, a stop is checked after every
     * wake-up, and the method returns true whenever it does not throw.
     */
    private synchronized boolean waitOn(long timeout) throws StoppedException {
        try {
            wait(timeout);
        } catch (InterruptedException ie) {
            // do nothing
        }

        if (isStopped()) {
            throw STOPPED;
        }
        return true;
    }

    /**
     * One "name: content" string per container in the state's map; with clear set, each container
     * is emptied after its image is taken. getStep passes false.
     */
    private List containersContentImage(boolean clear) {
        List containerOutput = new LinkedList();
        Map cm = (Map) state.getFieldValue(ValidationState.CONTAINER_MAP);
        Iterator containerIt = cm.values().iterator();
        while (containerIt.hasNext()) {
            Container c = (Container) containerIt.next();
            containerOutput.add(c.getName() + ": " + c.getContentImage());
            if (clear) {
                c.clear();
            }
        }
        return containerOutput;
    }

    /**
     * Empties every container in the current map but keeps the instances.
     */
    private void clearContainersContent() {
        Iterator containerIt = containerMap.values().iterator();
        while (containerIt.hasNext()) {
            ((Container) containerIt.next()).clear();
        }
    }

    /**
     * The rules map each container name to a type string, which conf resolves to a plugin class
     * instantiated with its no-argument constructor. Any failure becomes InitializationException;
     * the local map shadows the field.
     */
    private void initContainerMap(ValidationRules validationRules) throws InitializationException {

        // Cleared first so containers from previously set rules do not remain.
        containerMap.clear();

        Map containerMap = validationRules.getContainerMap();

        try {
            Iterator entries = containerMap.entrySet().iterator();
            while (entries.hasNext()) {
                Map.Entry entry = (Map.Entry) entries.next();
                String type = (String) entry.getValue();
                Class containerClass = conf.getPluginClass(type);
                Container container = (Container) containerClass.newInstance();
                String name = (String) entry.getKey();
                container.setName(name);
                this.containerMap.put(name, container);
            }
        } catch (final Exception e) {
            log.error("error during container map init", e);
            throw new InitializationException(e);
        }
    }

    /**
     * Evaluates conditions, then actions only if the conditions held. lastRule is cleared on entry
     * and set only on success, so getStep reports a rule only once it has applied.
     */
    private boolean evaluateRule(Rule rule, EvalInfo evalInfo) throws InterruptedException {

        lastRule = null;

        treePath.clear();
        treePath.add(validationRules);
        treePath.add(rule);
        evalInfo.setTreePath(treePath);

        log.info("applying rule: " + rule.getName(), Log.VERBOSE);
        log.debug("pattern matching result: ", evalInfo.getSubstMap().entrySet());

        // Pauses at rule level before the conditions are evaluated.
        waitForNextStep(StepLevel.RULE_LEVEL);

        boolean valid = false;

        Evaluable conditions = (Evaluable) rule.getConditions();
        if (conditions != null) {
            // Auto-substitution is enabled for conditions, so unbound arguments can be bound by
            // matching container contents in autoSubst.
            evalInfo.setAutoSubstEnabled(true);
            try {
                valid = conditions.evaluate(evalInfo);
            } catch (Container.OperationException oe) {
                Throwable cause = oe.getCause();
                // Stops and back-step resets raised inside an operation arrive wrapped and are
                // rethrown; other causes are logged and leave the result false.
                if (cause instanceof InterruptedException) {
                    throw (InterruptedException) cause;
                } else {
                    log.error("error during condition evaluation: " + cause);
                }
            }
            log.info("rule conditions: evaluation " + ((valid) ? "successful" : "failed"), Log.VERBOSE);
        } else {
            // A rule without conditions always proceeds to its actions.
            valid = true;
        }

        Evaluable actions = (Evaluable) rule.getActions();
        if (valid && actions != null) {
            // The path is reset because condition evaluation may have extended it.
            treePath.clear();
            treePath.add(validationRules);
            treePath.add(rule);

            boolean actRes = false;
            evalInfo.setAutoSubstEnabled(false);
            try {
                actRes = actions.evaluate(evalInfo);
            } catch (Container.OperationException oe) {
                Throwable cause = oe.getCause();
                if (cause instanceof InterruptedException) {
                    throw (InterruptedException) cause;
                } else {
                    log.error("error during actions performing: " + cause);
                }
                // Only an exception fails the rule here; a false action result is logged but does
                // not change valid.
                valid = false;
            }
            log.info("rule actions performing result: " + actRes, Log.VERBOSE);
        }

        if (valid) {
            lastRule = rule;
            setErrPath(null);
        }
        return valid;
    }

    /**
     * Backtracks to a alternative set of execution status.
     * 
     * @throws LimitExcededException
     *             if back-track node limit has been reached
     */
    public final void backTrack() throws BackTrackingHandler.LimitExcededException {
        backTrack(btHandler);
    }

    /**
     * Restores the latest node of the given handler and refreshes everything derived from the
     * state: the entity evaluation resumes at, the recorded rule and instruction position, and the
     * container map.
     */
    protected void backTrack(BackTrackingHandler btHandler) throws BackTrackingHandler.LimitExcededException {
        state = btHandler.backTrack();
        evalInfo.setBacktrackingEntity(state.getBacktrackingEntity());

        lastBTRule = (Rule) state.getFieldValue(ValidationState.BT_RULE);
        lastBTInstr = (CloneableIterator) state.getFieldValue(ValidationState.BT_INSTRUCTION);

        containerMap = (CloneableMap) state.getFieldValue(ValidationState.CONTAINER_MAP);
    }

    /**
     * Saves the current state for backtracking purpose.
     */
    protected final void save() {
        save(BackTrackingHandler.NO_BRAND, btHandler);
    }

    protected final void save(BackTrackingHandler btHandler) {
        save(BackTrackingHandler.NO_BRAND, btHandler);
    }

    protected final void save(int brand) {
        save(brand, btHandler);
    }

    /**
     * Saves a node in the given handler, then records a clone of the instruction iterator and the
     * current rule in the current state and keeps them in lastBTInstr and lastBTRule for
     * returningBackTrackingNode.
     */
    protected void save(int brand, BackTrackingHandler btHandler) {
        btHandler.save(brand);
        if (btHandler == this.btHandler) {
            log.info("backtrack node here", Log.VERBOSE);
        }

        if (instrIterator != null) {
            CloneableIterator ci = (CloneableIterator) instrIterator;
            lastBTInstr = (CloneableIterator) ci.clone();
            state.setFieldValue(ValidationState.BT_INSTRUCTION, lastBTInstr);
        }
        if (rule != null) {
            lastBTRule = rule;
            state.setFieldValue(ValidationState.BT_RULE, lastBTRule);
        }
    }

    /**
     * Matches the rule's instruction against the protocol instruction, with the rule's identity
     * and the process's self; a null result means no match, otherwise the map holds the bindings.
     */
    protected Map patternMatch(InstructionNode instr, Rule rule) {
        String ruleId = rule.getIdentity();
        Instruction ruleInstr = rule.getInstruction();
        return ruleInstr.appliesTo(instr.getInstruction(), ruleId, curIdentity);
    }

    /**
     * Both handlers start from the same new state, which holds the emptied containers and a fresh
     * rule list.
     */
    protected BackTrackingHandler.State initBTHandler() {
        btHandler.setStartingState(state = new ValidationState());
        backStepHandler.setStartingState(state);

        clearContainersContent();
        state.setFieldValue(ValidationState.CONTAINER_MAP, containerMap);

        state.setFieldValue(ValidationState.RULE_LIST, new CloneableList());

        return state;
    }

    protected void resetBTHandler() {
        btHandler.clear();
    }

    /**
     * Hook for when no rule matched the pattern; by default it clears the error path and logs.
     */
    protected void noRuleApplied(InstructionNode instruction) {
        setErrPath(null);
        log.info("no rule could be applied", Log.VERBOSE);
    }

    /**
     * Re-syncs state with btHandler's current state.
     */
    protected final void updateState() {
        state = btHandler.getCurState();
    }

    /**
     * True when the latest save or restore recorded the current rule and the same
     * instruction-iterator position.
     */
    protected final boolean returningBackTrackingNode() {
        return rule.equals(lastBTRule) && instrIterator.equals(lastBTInstr);
    }

    public ValidationRules getValidationRules() {
        return validationRules;
    }

    public final String getProtocolName() {
        return protocol != null ? protocol.getProtocolName() : null;
    }

    /**
     * Read from the state so the list follows backtracking.
     */
    public List getRuleList() {
        return (List) state.getFieldValue(ValidationState.RULE_LIST);
    }

    public StepLevel getCurStepLevel() {
        return curStepLevel;
    }

    public void setCurStepLevel(StepLevel curStepLevel) {
        this.curStepLevel = curStepLevel;
    }

    public boolean isStopped() {
        return stopped;
    }

    /**
     * Notifies so any thread blocked in waitOn wakes and throws STOPPED.
     */
    public synchronized void setStopped(boolean stopped) {
        this.stopped = stopped;
        if (stopped) {
            notifyAll();
            log.info("[" + getProtocolName() + "] validation stopped");
        }
    }

    public String getErrMsg() {
        return errMsg;
    }

    private void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public Object[] getErrPath() {
        return errPath;
    }

    private void setErrPath(Object[] errPath) {
        this.errPath = errPath;
    }

    /**
     * Rules that are not already an evaluation tree are wrapped in ETValidationRules, and the
     * containers are rebuilt for them.
     */
    public void setValidationRules(ValidationRules vr) throws InitializationException {
        if (!(vr instanceof EvaluationTree)) {
            vr = new ETValidationRules(vr);
        }
        validationRules = (EvaluationTree) vr;
        if (validationRules != null) {
            initContainerMap(validationRules);
        }
    }

    public Protocol getProtocol() {
        return protocol;
    }

    protected void setProtocol(Protocol protocol) {
        this.protocol = protocol;
    }

    public String getDefRulesName() {
        return defRulesName;
    }

    public void setFullInfo(boolean fullInfo) {
        this.fullInfo = fullInfo;
    }

    // Evaluator interface support
    public boolean evaluate(EvalInfo evalInfo) throws Container.OperationException {
        evalInfo.setBacktrackingEntity(null);
        Operation op = evalInfo.getOperation();

        try {
            Map substMap = evalInfo.getSubstMap();
            String name = op.getContainerName();
            Container container = (Container) containerMap.get(name);

            // operation was referred to local container
            if (container == null) {
                // A name that is not a global container is looked up in the substitution map,
                // where a local container may be bound.
                container = (Container) substMap.get(name);
                if (container == null) {
                    throw new Container.OperationException("can't recognize native container");
                }
                name = container.getName();
            }

            Container[] args = getSubstArgs(substMap, container, op);

            if (evalInfo.isFullInfo()) {
                evalInfo.setInstantiatedArguments(toData(args));
            }

            Object res = performOperation(op, container, args);
            String opMsg = op.toString(name, args);

            log.info("performed: " + opMsg, Log.FULL_OUTPUT);
            setErrMsg(opMsg);
            setErrPath(evalInfo.getTreePath().toArray());

            if (log.getLogLevel() == Log.DEBUG) {
                log.debug(
                        "operation result: " + res + log.newline() + "container content: " + container.getContentImage());
            }
            waitForNextStep(StepLevel.OPERATION_LEVEL);

            // Only a Boolean result can fail the operation; null or any other type counts as
            // success.
            if (res == null || !(res instanceof Boolean)) {
                return true;
            } else {
                return ((Boolean) res).booleanValue();
            }
        } catch (RuntimeException rte) {
            throw rte;
        } catch (InvocationTargetException ite) {
            // Reflection wraps exceptions thrown by the operation; the cause is unwrapped so
            // evaluateRule can recognise an InterruptedException.
            throw new Container.OperationException(ite.getCause());
        } catch (Exception e) {
            // Also wraps the InterruptedException from waitForNextStep, which evaluateRule unwraps
            // and rethrows.
            throw new Container.OperationException(e);
        }
    }

    /**
     * Native operations are looked up with every parameter typed as Data.
     */
    private Class[] getArgClasses(int size) {
        Class[] argClasses = new Class[size];

        Arrays.fill(argClasses, Data.class);

        return argClasses;
    }

    /**
     * Builds the argument list. Abstract data substitutes itself into the list, possibly as
     * several entries; an argument naming a global container passes that container; any other
     * argument is cloned and substituted, through autoSubst when auto-substitution is on. The
     * per-argument match iterators are cleared at the end, so the next operation scans containers
     * from their first item.
     */
    private Container[] getSubstArgs(Map substMap, Container container, Operation op) {
        Data[] arguments = op.getArguments();
        int size = arguments.length;
        List args = new LinkedList();

        for (int i = 0; i < size; i++) {
            Data ruleArg = arguments[i];

            if (ruleArg instanceof AbstractData) {
                ((AbstractData) ruleArg).subst(substMap, args);
                continue;
            } else {
                String argInfo = ruleArg.getInfo();
                Container c;
                if ((c = (Container) containerMap.get(argInfo)) != null) {
                    args.add(c);
                    continue;
                }
            }

            Data arg = (Data) ruleArg.clone();

            if (evalInfo.isAutoSubstEnabled()) {
                String absInfo = "...";
                List abstractVal = null;

                // With resetAbstract, the "..." binding is held out during substitution and put
                // back afterwards.
                if (evalInfo.isResetAbstract()) {
                    abstractVal = (List) substMap.remove(absInfo);
                }

                arg.subst(substMap, false);
                arg = autoSubst(arg, substMap, container, op);

                if (abstractVal != null) {
                    substMap.put(absInfo, abstractVal);
                }
            } else {
                arg.subst(substMap);
            }

            // Removed after each argument so one argument's abstract binding does not leak into
            // the next.
            substMap.remove(AbstractData.ABSTRACT_DATA);

            args.add(arg);
        }
        state.setFieldValue(ValidationState.PMATCH_ITR_MAP, null);

        return (Container[]) args.toArray(new Container[args.size()]);
    }

    /**
     * Binds an argument by scanning the container's items for one that adds new bindings. The
     * iterator for each argument is kept in the state, so after a backtrack the scan resumes after
     * the item used before. Example: sm holds {x=a} and an item yields {x=a, y=b}, sizes 1 and 2,
     * so a node is saved and y=b is merged; an item yielding only {x=a} is skipped.
     */
    private Data autoSubst(Data arg, Map sm, Container container, Operation op) {

        Data argClone = (Data) arg.clone();
        Integer field = ValidationState.PMATCH_ITR_MAP;

        Map autoSubstMap = (Map) state.getFieldValue(field, new CloneableMap(true));
        CloneableIterator dataIt = (CloneableIterator) autoSubstMap.get(arg);
        if (dataIt == null) {
            dataIt = container.infoIterator();
        }

        Object mapField = evalInfo.getSubstMapField();
        // A substitution map saved in the state at an earlier node is merged into the current one.
        Map map = (Map) state.retrieveFieldValue(mapField);
        if (map != null && map != sm) {
            sm.putAll(map);
        }

        while (dataIt.hasNext()) {
            Data data = (Data) dataIt.next();

            CloneableMap cm = (CloneableMap) sm;
            Map substMap = (Map) cm.clone();

            boolean autosubst = container.autoPatternMatch(arg, data, substMap);

            if (autosubst && substMap.size() != sm.size()) {
                log.debug("auto pattern matching (backtrack node here): ", substMap.entrySet());
                // The map before the new bindings and the operation as backtracking entity are
                // stored so that restoring this node retries this operation with its next item.
                state.setFieldValue(mapField, (CloneableMap) sm);
                state.setBacktrackingEntity(op);

                // The iterator is cloned after next(), so resuming continues with the following
                // item.
                autoSubstMap.put(argClone, dataIt.clone());
                save(evalInfo.getNodeBrand());

                state.setBacktrackingEntity(null);
                sm.putAll(substMap);

                return arg;
            }
        }

        // When no item adds a binding, the unchanged clone is returned.
        return argClone;
    }

    /**
     * Native operations are public methods of the container's class named after the operation,
     * taking one Data per argument. Other operations resolve a plugin class by name, create a new
     * instance per call, give it the symbol table and invoke its perform method with the container
     * and the argument array.
     */
    private Object performOperation(Operation operation, Container container, Container[] arguments)
            throws NoSuchMethodException, ClassNotFoundException, IllegalAccessException, InstantiationException,
            InvocationTargetException {
        Method op = null;
        Object res = null;

        String operationName = operation.getOperationName();
        if (operation.isNative()) {
            Class[] argClasses = getArgClasses(arguments.length);

            op = container.getClass().getMethod(operationName, argClasses);
            res = op.invoke(container, arguments);
        } else {
            Class c = conf.getPluginClass(operationName);
            Class[] argClasses = ExternalOperation.ARG_CLASSES;

            op = c.getMethod("perform", argClasses);
            ExternalOperation opInstance = (ExternalOperation) c.newInstance();
            opInstance.setSymbolTable(evalInfo.getSymbolTable());

            res = op.invoke(opInstance, container, arguments);
        }
        log.debug("invoked method: ", op);
        return res;
    }

    /**
     * Data entries are kept as they are; others are converted by dataFactory from their string
     * form.
     */
    private Data[] toData(Container[] c) {
        Data[] d = new Data[c.length];
        for (int i = 0; i < c.length; i++) {
            Object o = c[i];
            if (!(o instanceof Data)) {
                o = dataFactory.toData(o.toString());
            }
            d[i] = (Data) o;
        }
        return d;
    }

    /**
     * Attached to an instruction node by decorateInstruction; toString yields the applied rule's
     * name.
     */
    private class Decoration implements InstructionDecoration {

        private Rule rule;
        private Collection containers;
        private String ruleName;

        public Collection getContainers() {
            return containers;
        }

        public void setContainers(Collection containers) {
            this.containers = containers;
        }

        public Rule getRule() {
            return rule;
        }

        public void setRule(Rule rule) {
            this.rule = rule;
        }

        public String getRuleName() {
            return ruleName;
        }

        public void setRuleName(String ruleName) {
            this.ruleName = ruleName;
        }

        public String toString() {
            return ruleName;
        }
    }

    /**
     * Extends InterruptedException so it travels through the same throws clauses as a stop;
     * validateProtocol tells the two apart with instanceof.
     */
    protected class ResetStepException extends InterruptedException {
    }
}
