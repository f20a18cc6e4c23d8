/*
 * Writes a rules file that declares Set, Multiset, Map and Ord containers and calls external
 * operations on them. It points defaultRulesSource at that file before any ValidationCore is
 * built, then validates a protocol written so that these operations run. The log goes, at level 3,
 * into an in-memory buffer. The tests search that buffer for the text of each operation performed
 * and for backtracking in R_commit. A second test changes one ciphertext so that contentEquals
 * fails.
 */
package it.melrevex.dsi.pear.core;

import static org.junit.jupiter.api.Assertions.*;

import it.melrevex.dsi.pear.log.DefaultLog;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Rules named with -DdefaultRulesSource that use every container type and every external
 * operation, so each plug-in runs as the engine joins it. This class runs in a JVM of its own,
 * since the default rules are read once.
 */
class PluginRulesTest {

    /**
     * R_out2 requires that x and y were stored with equal content, and R_out1 requires that m is
     * both next and last in steps. R_commit needs a Z that was seen and opened, and, for each W
     * that was seen, needs W to be known.
     */
    private static final String RULES = """
            containers
              known : SetContainer;
              seen, opened : MultisetContainer;
              env, store : MapContainer;
              steps : OrdContainer;
            rules
            rule R_id(P): id(X)
              actions external known.addEach(X); env.addAll(X, Un)
            rule R_let(P): let(k = sym-key(X, Y))
              conditions external thesis env.checkWellFormedness(k, key_sym(X, Y))
              actions external env.addAll(k, key_sym(X, Y)); native known.add(k)
            rule R_new(P): new(n)
              conditions external thesis known.fresh(n)
              actions known.add(n); steps.add(n)
            rule R_in(P): in(...)
              actions external env.addFreeVar(...); seen.addEach(...); known.addEach(...)
            rule R_enc(P): encrypt(c = {...}_k)
              conditions external thesis env.checkType(k, key_sym(P, Q))
              actions known.add(c); store.add(c, {m({...}_k)})
            rule R_dec(P): decrypt(c = {x}_k)
              conditions thesis seen.contains(c)
              actions known.add(x); opened.add(c)
            rule R_run(P): run(X, Y, m)
              conditions thesis steps.contains(m)
            rule R_out1(P): out(m)
              conditions external thesis steps.isNext(m); steps.isLast(m)
            rule R_out2(P): out(x, y)
              conditions external thesis x.contentEquals(store, y)
            rule R_commit(P): commit(X, Y, m)
              conditions
                thesis seen.contains(Z) & opened.contains(Z)
                @univ ipothesis seen.contains(W) thesis known.contains(W)
            rule R_nil(P): 0
            """;

    private static final String PROTOCOL = "Protocol Plug:\n"
            + "A > I(B:Id, k:sym-key(A, B)) :=\n  new(n).\n  new(r).\n  encrypt {n}_k as c1.\n  encrypt {n}_k as c2.\n"
            + "  out(c1, c2).\n  run(A, B, n).\n  out(r).\n  0\n"
            + "B > R(A:Id, k:sym-key(A, B)) :=\n  in(x, y).\n  decrypt y as {m}_k.\n  commit(B, A, m).\n  0\n"
            + "start.\nlet k = sym-key(Alice, Bob).\n( Alice > I(Bob, k)\n| Bob > R(Alice, k)\n)\n";

    /**
     * Collects the log of every validate call in a test, so the assertions see all the output
     * produced so far.
     */
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    @BeforeAll
    static void rulesFile(@TempDir Path dir) throws Exception {
        Path rules = dir.resolve("plugins.vr");
        Files.writeString(rules, RULES);
        System.setProperty("defaultRulesSource", rules.toString());
    }

    private boolean validate(String protocol) throws Exception {
        // The log writes only to the buffer, and at level 3 it records the performed operations
        // that the test searches for.
        DefaultLog log = new DefaultLog(null, null, new PrintStream(out), false);
        log.setLogLevel(3);
        // The validator reads its default rules from the file named by defaultRulesSource, which
        // rulesFile set.
        ValidationCore validator = new ValidationCore(log);
        return validator.validateProtocol(validator.parseProtocol(new StringReader(protocol)));
    }

    @Test
    void everyPluginServesTheValidation() throws Exception {
        assertTrue(validate(PROTOCOL), out.toString());
        String log = out.toString();
        String[] performed = { "known.addEach(A)", "env.addAll(A, Un)", "env.checkWellFormedness(k, key_sym(A, B))",
            "known.fresh(n)", "steps.add(n)", "env.addFreeVar(x, y)", "env.checkType(k, key_sym(A, B))",
            "store.add(c1, {m({n}(_k))})", "c1.contentEquals(store, c2)", "steps.isNext(r)", "steps.isLast(r)",
            "opened.add(y)", "opened.contains(x)", "opened.contains(y)", "known.contains(y)" };
        for (int i = 0; i < performed.length; i++) {
            // The trailing newline makes each match a whole logged line, not the prefix of a
            // longer one.
            assertTrue(log.contains(performed[i] + "\n"), performed[i]);
        }
        // x is tried first for Z, fails, and the auto pattern match goes back to try y
        assertTrue(log.contains("[R_commit] backtracking..."));
    }

    @Test
    void aFailingPluginFailsTheValidation() throws Exception {
        // With n and r encrypted, c1 and c2 differ in content, so the contentEquals check of
        // R_out2 fails. The log still shows that the check was tried.
        assertFalse(validate(PROTOCOL.replace("encrypt {n}_k as c2", "encrypt {r}_k as c2")));
        assertTrue(out.toString().contains("c1.contentEquals(store, c2)"));
    }
}
