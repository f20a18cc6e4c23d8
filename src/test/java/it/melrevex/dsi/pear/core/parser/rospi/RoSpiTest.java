/*
 * Parses protocols through ValidationCore.parseProtocol, which uses the tags of the default rules,
 * and inspects the resulting RoSpi tree. The bundled examples survive a round trip through their
 * printed image. Labels pair an encrypt with its decrypt across processes, and the pairing
 * survives clone and reorder. The symbol tables give a type to each identifier. Single faults are
 * made by replacing text in SMALL, and each is checked for its warning message, line and count
 * while the parse still completes. Syntax and lexical errors instead throw ParseException, which
 * carries a position.
 */
package it.melrevex.dsi.pear.core.parser.rospi;

import static org.junit.jupiter.api.Assertions.*;

import it.melrevex.dsi.pear.core.ValidationCore;
import it.melrevex.dsi.pear.core.parser.KeyData;
import it.melrevex.dsi.pear.core.parser.LogError;
import it.melrevex.dsi.pear.core.parser.ParseException;
import it.melrevex.dsi.pear.core.parser.SequentialProcess;
import it.melrevex.dsi.pear.core.parser.SimpleData;
import it.melrevex.dsi.pear.log.DefaultLog;
import it.melrevex.dsi.pear.log.Log;

import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.util.Iterator;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;
import org.junit.jupiter.params.provider.ValueSource;

/**
 * The RoSpi parser, through ValidationCore.parseProtocol, on the example protocols and on small
 * faulty ones.
 */
class RoSpiTest {

    // a labelled pair and an instantiation per process, for the faults below
    private static final String SMALL = "Protocol P:\n"
            + "A > I(B:Id, k:sym-key(A, B)) :=\n  new(n).\n  1: encrypt {n:Nonce}_k as c.\n  out(c).\n  0\n"
            + "B > R(A:Id, k:sym-key(A, B)) :=\n  in(x).\n  1: decrypt x as {m:Nonce}_k.\n  0\n"
            + "start.\nlet k = sym-key(Alice, Bob).\n( Alice > I(Bob, k)\n| Bob > R(Alice, k)\n)\n";

    /**
     * One log per test instance. Each parameterized case gets a new instance, so each case starts
     * with a new log.
     */
    private final DefaultLog log = new DefaultLog();

    /**
     * As the program parses: with the tags of the default rules.
     */
    private ASTProtocolNarration parse(Reader source) throws Exception {
        // A new ValidationCore for each call, all sharing this log, so warnings from several
        // parses in one test go to the same place.
        return (ASTProtocolNarration) new ValidationCore(log).parseProtocol(source);
    }

    private ASTProtocolNarration example(String name) throws Exception {
        // Reads examples/<name>.rsp from the class path, using the default charset of
        // InputStreamReader.
        return parse(new InputStreamReader(getClass().getClassLoader().getResourceAsStream("examples/" + name + ".rsp")));
    }

    /**
     * Returns the instruction at a zero-based index by moving the iterator forward. An index past
     * the end throws NoSuchElementException.
     */
    private static ASTInstruction instr(SequentialProcess sp, int index) {
        Iterator it = sp.instrIterator();
        for (int i = 0; i < index; i++) {
            it.next();
        }
        return (ASTInstruction) it.next();
    }

    /**
     * Takes the first three children as the process definitions, which the tests index from 0 to
     * 2.
     */
    private static SequentialProcess[] processes(ASTProtocolNarration pn) {
        return new SequentialProcess[] { (SequentialProcess) pn.jjtGetChild(0), (SequentialProcess) pn.jjtGetChild(1),
            (SequentialProcess) pn.jjtGetChild(2) };
    }

    @ParameterizedTest
    @ValueSource(strings = { "wmf", "nspk", "cert" })
    void examplesParseWithoutWarningsAndTheirImagesParseAgain(String name) throws Exception {
        // Each example parses with no warnings. Reparsing its printed image gives an equal tree
        // with the same image, so printing is stable after one round.
        ASTProtocolNarration pn = example(name);
        assertArrayEquals(new Log.Message[0], log.getWarnings(true));
        ASTProtocolNarration again = parse(new StringReader(pn.getProtocolImage()));
        assertEquals(pn, again);
        assertEquals(pn.getProtocolImage(), again.getProtocolImage());
        assertEquals(0, log.getWarnings(true).length);
    }

    @Test
    void aKeyDeclaredFirstIsPrintedWithEqualsAndParsesAgain() throws Exception {
        // Moving the key ahead of A:Id in R's parameters and in its instantiation makes the image
        // print the key as k = sym-key(A, B). That image must parse back to an equal tree.
        ASTProtocolNarration pn = parse(new StringReader(SMALL.replace("B > R(A:Id, k:sym-key(A, B))", "B > R(k:sym-key(A, B), A:Id)")
                .replace("R(Alice, k)", "R(k, Alice)")));
        assertTrue(pn.getProtocolImage().contains("R(k = sym-key(A, B), A:Id)"));
        assertEquals(pn, parse(new StringReader(pn.getProtocolImage())));
        assertEquals(0, log.getWarnings(true).length);
    }

    @Test
    void wmfKeepsRulesDescriptionAndStart() throws Exception {
        ASTProtocolNarration pn = example("wmf");
        assertEquals("WMF", pn.getProtocolName());
        assertEquals("[synt-analysis]", pn.getAssociatedRules().toString());
        assertTrue(pn.getDescription().startsWith("Wide Mouthed Frog"));
        // Child 6 is the replicated server instantiation, which toString prints with >!.
        ASTSequentialProcessInst server = (ASTSequentialProcessInst) pn.jjtGetChild(6);
        assertEquals("Sam >! Server(Alice, Bob, kas, kbs)", server.toString());
        assertTrue(server.isReplicated());
    }

    @Test
    void labelsPairInstructionsAndSurviveCloneAndReorder() throws Exception {
        ASTProtocolNarration pn = example("wmf");
        SequentialProcess[] sp = processes(pn);
        // The TreeSet sorts the label keys of the instruction-id map so that the string comparison
        // does not depend on map order.
        assertEquals("[1, 2, 3]", new java.util.TreeSet(pn.getInstrIdMap().keySet()).toString());
        // Instruction 2 of the first process is the encrypt labelled 1, and instruction 1 of the
        // second process is its decrypt. Each is the other's complement, and the forward flag
        // falls on the one whose process comes later.
        ASTInstruction encrypt = instr(sp[0], 2);
        ASTInstruction decrypt = instr(sp[1], 1);
        assertEquals("1", encrypt.getInstrLabel());
        assertSame(decrypt, encrypt.getComplement());
        assertSame(encrypt, decrypt.getComplement());
        assertFalse(encrypt.isForwardComplement());
        assertTrue(decrypt.isForwardComplement());

        ASTProtocolNarration cloned = (ASTProtocolNarration) pn.clone();
        SequentialProcess[] csp = processes(cloned);
        // Cloning links the cloned instructions to each other rather than to the originals.
        assertSame(instr(csp[1], 1), instr(csp[0], 2).getComplement());

        // Reversing the process order moves the first process to child 2. Its encrypt now comes
        // after the decrypt, so it becomes the forward complement.
        cloned.reorderSeqProcesses(new SequentialProcess[] { csp[2], csp[1], csp[0] });
        ASTInstruction reordered = instr(csp[0], 2);
        assertSame(csp[0], cloned.jjtGetChild(2));
        assertSame(instr(csp[1], 1), reordered.getComplement());
        assertTrue(reordered.isForwardComplement());
    }

    @Test
    void eachProcessSymbolTableTypesItsIdentifiers() throws Exception {
        SequentialProcess[] sp = processes(example("wmf"));
        // The table of the third process maps each identifier to its RoSpi type: B as running
        // principal, S as principal, kbs as key, and the received or decrypted names as variables.
        Map resp = ((ASTSequentialProcessDef) sp[2]).getSymbolTable();
        assertEquals(Map.of(new SimpleData("B"), RoSpiType.RUNNING_PRINCIPAL, new SimpleData("S"), RoSpiType.PRINCIPAL,
                new SimpleData("kbs"), RoSpiType.KEY, new SimpleData("y"), RoSpiType.VARIABLE,
                new SimpleData("a"), RoSpiType.VARIABLE, new SimpleData("k"), RoSpiType.VARIABLE,
                new SimpleData("z"), RoSpiType.VARIABLE, new SimpleData("msg"), RoSpiType.VARIABLE), resp);
        ASTSequentialProcessDef init = (ASTSequentialProcessDef) sp[0];
        assertEquals(RoSpiType.NAME, init.getSymbolTable().get(new SimpleData("kab")));
        assertEquals(RoSpiType.NAME, init.getSymbolTable().get(new SimpleData("c1")));
        // The key table is keyed by the key's name as a String, while the symbol tables are keyed
        // by SimpleData.
        assertTrue(init.getKeyTable().get("kas") instanceof KeyData);
        Map client = ((ASTSequentialProcessDef) processes(example("cert"))[1]).getSymbolTable();
        assertEquals(RoSpiType.ASYM_KEY, client.get(new SimpleData("ks")));
    }

    /**
     * Each row gives the text replaced in SMALL, its replacement, the line of the first warning,
     * the number of warnings and the first message. The asym-key row yields three warnings, and
     * every other row yields one.
     */
    @ParameterizedTest
    @CsvSource(delimiter = '|', value = {
        "n:Nonce}            | n:Foo}              | 4  | 1 | tag is not permitted here: \"Foo\"",
        "{m:Nonce}           | {m}                 | 9  | 1 | wrong instruction coupling: \"1\"",
        "R(Alice, k)         | R(Alice)            | 14 | 1 | wrong argument number (expected): \"R\" (2)",
        "out(c)              | out(d)              | 5  | 1 | undeclared identifier: \"d\"",
        "in(x)               | in(x, x)            | 8  | 1 | already declared identifier: \"x\"",
        "}_k as              | }_B as              | 4  | 1 | wrong type (expected): \"B\" ([KEY, NAME, VARIABLE])",
        "Bob > R             | Bob > Q             | 14 | 1 | undeclared sequential process: \"Q\"",
        "I(Bob, k)           | I(k, k)             | 13 | 1 | wrong principal (expected): \"k\" (B)",
        "I(Bob, k)           | I(Alice, k)         | 13 | 1 | duplicate principal: \"Alice\"",
        "I(Bob, k)           | I(Bob, kk)          | 13 | 1 | undeclared key: \"kk\"",
        "R(Alice, k)         | R(Carol, k)         | 14 | 1 | wrong key argument in sequential process instantiation: \"k\"",
        "sym-key(Alice, Bob) | asym-key(Alice, Bob) | 12 | 3 | wrong argument number (expected): \"asym-key\" (1)",
    })
    void eachFaultGivesItsWarningAndTheParseGoesOn(String from, String to, int line, int count, String message) throws Exception {
        ASTProtocolNarration pn = parse(new StringReader(SMALL.replace(from, to)));
        Log.Message[] warnings = log.getWarnings(true);
        assertEquals(count, warnings.length);
        assertEquals(message, warnings[0].getMessage());
        assertEquals(line, warnings[0].getLine());
        // Whatever the fault, the narration still has its five top-level children, so parsing went
        // on past the warning.
        assertEquals(5, pn.jjtGetNumChildren());
    }

    @Test
    void aBrokenCouplingDropsItsLabelAndAForbiddenTagKeepsTheContent() throws Exception {
        // A forbidden tag and an extra component in the decrypt pattern give two warnings. The
        // label is dropped from the decrypt, so the id map holds no pair, and the pattern is kept
        // as written, tag included.
        ASTProtocolNarration pn = parse(new StringReader(SMALL.replace("{m:Nonce}", "{m:Foo, x}")));
        assertEquals(2, log.getWarnings(true).length);
        assertTrue(pn.getInstrIdMap().isEmpty());
        ASTInstruction decrypt = instr((SequentialProcess) pn.jjtGetChild(1), 1);
        assertNull(decrypt.getInstrLabel());
        assertEquals("decrypt x as {m:Foo, x}_k", decrypt.getInstruction().toString());
    }

    @ParameterizedTest
    @CsvSource(delimiter = '|', value = {
        "Protocol P:\\nA > I() :=\\n  out(. | 3 | 7",
        "Protocol P:\\nA > I() :=\\n  out(#) | 3 | 7",
    })
    void syntaxAndLexicalErrorsReportTheirPosition(String source, int line, int column) {
        ParseException pe = assertThrows(ParseException.class, () -> parse(new StringReader(source.replace("\\n", "\n"))));
        // LogError takes its line and column from the ParseException.
        LogError error = new LogError(pe);
        assertEquals(line, error.getLine());
        assertEquals(column, error.getColumn());
    }
}
