/*
 * Runs ValidationCore and InferenceCore on small RoSpi protocols held in strings. The tests cover
 * validations that pass or fail, taggings inferred and then validated again, a custom rule set
 * that needs backtracking, and a validation stepped from two threads. The tests of an instance
 * share one validator that uses the default rules. The stepping tests set its step level, then use
 * getStep, proceed, stepBack and setStopped to pause, resume, rewind and end a validation that
 * runs on another thread.
 */
package it.melrevex.dsi.pear.core;

import static org.junit.jupiter.api.Assertions.*;

import it.melrevex.dsi.pear.core.parser.Protocol;
import it.melrevex.dsi.pear.log.DefaultLog;
import it.melrevex.dsi.pear.log.Log;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Validation, inference and stepping with the default rules, as the command-line programs and the
 * window drive the engines.
 */
class EngineTest {

    private static final String PROTOCOL = "Protocol P:\n"
            + "A > I(B:Id, k:sym-key(A, B)) :=\n  new(n).\n  1: encrypt {A, n}_k as c.\n  out(c).\n  0\n"
            + "B > R(A:Id, k:sym-key(A, B)) :=\n  in(x).\n  1: decrypt x as {a, m}_k.\n  commit(B, a, m).\n  0\n"
            + "start.\nlet k = sym-key(Alice, Bob).\n( Alice > I(Bob, k)\n| Bob > R(Alice, k)\n)\n";

    /**
     * Built with the default rules. The stepping tests change its step level, so the tests do not
     * share that setting across instances.
     */
    private final ValidationCore validator = new ValidationCore(new DefaultLog());

    EngineTest() throws InitializationException {
    }

    /**
     * Parses with the shared validator, so the protocol gets the tags of the default rules.
     */
    private Protocol parse(String source) throws Exception {
        return validator.parseProtocol(new StringReader(source));
    }

    @Test
    void aWellFormedProtocolValidatesAndFaultyOnesFail() throws Exception {
        // The unchanged protocol passes, and each variant below breaks it in exactly one place.
        assertTrue(validator.validateProtocol(parse(PROTOCOL)));
        // a name sent before it is known
        assertFalse(validator.validateProtocol(parse(PROTOCOL.replace("new(n).\n", "out(n).\n  new(n).\n"))));
        // an output no rule matches
        assertFalse(validator.validateProtocol(parse(PROTOCOL.replace("out(c)", "out(A, B, A, c)"))));
        // a ciphertext decrypted before it is received
        assertFalse(validator.validateProtocol(parse(PROTOCOL.replace("in(x).\n", ""))));
    }

    @Test
    void inferredTaggingsValidate() throws Exception {
        Protocol protocol = parse(PROTOCOL);
        // inferTaggings returns the taggings and also stores that same array on the protocol, as
        // the assertSame below checks.
        Protocol[] taggings = new InferenceCore(Log.VOID_LOG).inferTaggings(protocol);
        assertTrue(taggings.length > 0);
        assertSame(taggings, protocol.getTaggings());
        // Becomes true if some tagging puts an Id tag on A in the encryption and on a in the
        // decryption. One tagging must do this, but not all of them need to.
        boolean tagged = false;
        for (int i = 0; i < taggings.length; i++) {
            String image = taggings[i].getProtocolImage();
            tagged |= image.contains("encrypt {A:Id, n}_k as c") && image.contains("decrypt x as {a:Id, m}_k");
            assertTrue(taggings[i].isTagging());
            // The printed image of each tagging is parsed from text again and must validate on its
            // own.
            assertTrue(validator.validateProtocol(parse(image)), image);
        }
        assertTrue(tagged);
    }

    /**
     * A minimal rule set with three multiset containers: received data go into seen and decrypted
     * ciphertexts go into opened. The second thesis of R_commit asks for a Z that is in both
     * containers, so the validator has to search seen for a member that was also opened.
     */
    private static final String RULES = """
            containers
              known, seen, opened : MultisetContainer;
            rules
            rule R_id(P): id(X)
              actions known.add(X)
            rule R_let(P): let(k = sym-key(...))
              actions known.add(k)
            rule R_new(P): new(n)
              actions known.add(n)
            rule R_enc(P): encrypt(c = {...}_k)
              actions known.add(c)
            rule R_out(P): out(x, y)
            rule R_in(P): in(...)
              actions external seen.addEach(...)
            rule R_dec(P): decrypt(c = {x}_k)
              actions opened.add(c); known.add(x)
            rule R_commit(P): commit(X, m)
              conditions
                thesis known.contains(m)
                thesis seen.contains(Z) & opened.contains(Z)
            rule R_nil(P): 0
            """;

    /**
     * Here R receives the pair (x, y) and decrypts only y. In R_commit, Z can therefore first
     * match x, which was seen but not opened, before it matches y.
     */
    private static final String RECEIVED = "Protocol Q:\n"
            + "A > I(B:Id, k:sym-key(A, B)) :=\n  new(n).\n  encrypt {n}_k as c.\n  out(n, c).\n  0\n"
            + "B > R(A:Id, k:sym-key(A, B)) :=\n  in(x, y).\n  decrypt y as {m}_k.\n  commit(B, m).\n  0\n"
            + "start.\nlet k = sym-key(Alice, Bob).\n( Alice > I(Bob, k)\n| Bob > R(Alice, k)\n)\n";

    /**
     * Builds a validator from the given rules text instead of the defaults and validates RECEIVED
     * with it. VOID_LOG discards the log output.
     */
    private boolean validateWith(String rules) throws Exception {
        ValidationCore custom = new ValidationCore(validator.parseRules(new StringReader(rules)), Log.VOID_LOG);
        return custom.validateProtocol(custom.parseProtocol(new StringReader(RECEIVED)));
    }

    @Test
    void rulesOfOwnBacktrackIntoALaterConditionAndCheckEveryDeclaration() throws Exception {
        // Z is first bound to x, which was not opened: the retry with y skips the first condition
        assertTrue(validateWith(RULES));
        // the first declaration, id(A), fails, and the later let(k) does not make it valid
        assertFalse(validateWith(RULES.replace("id(X)\n", "id(X)\n  conditions thesis seen.contains(X)\n")));
    }

    /**
     * Pause points of a validation driven from another thread: the validator waits for proceed
     * while the consumer waits for the next step.
     */
    private final List steps = Collections.synchronizedList(new ArrayList());

    /**
     * Polls until both threads are WAITING at the same moment, or until the validator thread has
     * ended. It then describes the last recorded step as its instruction plus " after " and the
     * matching rule, if there is one, for example "encrypt {A, n}_k as c after R_new". It reads
     * steps without an empty check, so at least one step must have been recorded.
     */
    private String awaitPause(Thread validating, Thread consuming) throws InterruptedException {
        while (validating.isAlive()
                && !(validating.getState() == Thread.State.WAITING && consuming.getState() == Thread.State.WAITING)) {
            Thread.sleep(1);
        }
        ValidationOutput vo = (ValidationOutput) steps.get(steps.size() - 1);
        return vo.getInstruction().getInstruction() + (vo.getRule() != null ? " after " + vo.getRule().getName() : "");
    }

    @Test
    void steppingAtInstructionLevelGoesBackAndStops() throws Exception {
        Protocol protocol = parse(PROTOCOL);
        validator.setCurStepLevel(StepLevel.INSTRUCTION_LEVEL);
        // outcome[0] holds the validator's verdict or exception, and outcome[1] holds the
        // consumer's exception. After setStopped, both are expected to hold StoppedException.
        Object[] outcome = new Object[2];
        Thread validating = new Thread(() -> {
            try {
                outcome[0] = Boolean.valueOf(validator.validateProtocol(protocol));
            } catch (Exception e) {
                outcome[0] = e;
            }
        });
        Thread consuming = new Thread(() -> {
            try {
                boolean more = true;
                while (more) {
                    ValidationOutput vo = new ValidationOutput();
                    // getStep blocks until the validator reports a step, fills vo with it, and
                    // returns false when no step follows. Each vo is kept so that awaitPause can
                    // read the latest one.
                    more = validator.getStep(vo);
                    steps.add(vo);
                }
            } catch (Exception e) {
                outcome[1] = e;
            }
        });
        validating.start();
        consuming.start();

        List pauses = new ArrayList();
        for (int i = 0; i < 4; i++) {
            pauses.add(awaitPause(validating, consuming));
            validator.proceed();
        }
        assertEquals(List.of("new(n) after R_let_sym", "encrypt {A, n}_k as c after R_new",
                "out(c) after R_enc_sym", "0 after R_out1"), pauses);
        assertTrue(validator.isBackStepAvailable());

        // back from the process end to its last instruction, then on to the next process
        assertEquals("0 after R_nil", awaitPause(validating, consuming));
        validator.stepBack();
        // After a step back the pause shows 0 again, but the rule it follows is left open, so only
        // the prefix is checked.
        assertTrue(awaitPause(validating, consuming).startsWith("0 after"));
        validator.proceed();
        assertEquals("0 after R_nil", awaitPause(validating, consuming));
        validator.proceed();
        assertEquals("in(x) after R_let_sym", awaitPause(validating, consuming));

        // Stopping ends both threads with StoppedException, and join waits for both to finish
        // before the outcomes are read.
        validator.setStopped(true);
        validating.join();
        consuming.join();
        assertTrue(outcome[0] instanceof Validation.StoppedException);
        assertTrue(outcome[1] instanceof Validation.StoppedException);
    }

    @Test
    void continuingStraightOnEndsWithTheVerdict() throws Exception {
        Protocol protocol = parse(PROTOCOL);
        validator.setCurStepLevel(StepLevel.INSTRUCTION_LEVEL);
        Thread validating = new Thread(() -> {
            try {
                validator.validateProtocol(protocol);
            } catch (Exception e) {
            }
        });
        validating.start();
        ValidationOutput vo = new ValidationOutput();
        assertTrue(validator.getStep(vo));
        validator.setCurStepLevel(StepLevel.STRAIGHT_ON_LEVEL);
        validator.proceed();
        // Reads the remaining steps into the same vo, so that when getStep returns false, vo holds
        // the final step.
        while (validator.getStep(vo)) {
        }
        validating.join();
        assertEquals(Boolean.TRUE, vo.getValid());
        assertTrue(vo.getMessage().endsWith("protocol local validation successful"));
    }
}
