/*
 * Tests the validation-rules parser and the evaluation tree built from its output. Each test
 * passes a Reader to parse, which returns the parse tree, and then checks that tree, the
 * ETValidationRules built from it, or the messages gathered by the shared log. Semantic faults are
 * logged as warnings and parsing continues, while syntax and lexical errors stop parsing with a
 * ParseException. After each clean parse the test checks that warnings() is empty before it looks
 * at the tree.
 */
package it.melrevex.dsi.pear.core.parser.validationrules;

import static org.junit.jupiter.api.Assertions.*;

import it.melrevex.dsi.pear.core.Configuration;
import it.melrevex.dsi.pear.core.evaluationtree.ETValidationRules;
import it.melrevex.dsi.pear.core.parser.Ciphertext;
import it.melrevex.dsi.pear.core.parser.Encrypt;
import it.melrevex.dsi.pear.core.parser.LogError;
import it.melrevex.dsi.pear.core.parser.ParseException;
import it.melrevex.dsi.pear.core.parser.Rule;
import it.melrevex.dsi.pear.log.DefaultLog;
import it.melrevex.dsi.pear.log.Log;

import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

class ValidationRulesTest {

    /**
     * Shared by parse and warnings(). JUnit Jupiter creates a new test instance for each test
     * method by default, so each test starts with an empty log.
     */
    private final DefaultLog log = new DefaultLog();

    /**
     * The log must be set before getParseTree, so that warnings raised while parsing reach it. The
     * cast expects the root node to be an ASTValidationRules.
     */
    private ASTValidationRules parse(Reader source) throws ParseException {
        ValidationRules parser = new ValidationRules(source);
        parser.setLog(log);
        return (ASTValidationRules) parser.getParseTree();
    }

    /**
     * Each message is followed by a newline, so the expected texts below end with one. A null or
     * empty array gives "", the value a clean parse is compared with.
     */
    private String warnings() {
        StringBuffer buf = new StringBuffer();
        Log.Message[] warnings = log.getWarnings(true);
        for (int i = 0; warnings != null && i < warnings.length; i++) {
            buf.append(warnings[i]).append('\n');
        }
        return buf.toString();
    }

    @Test
    void defaultRulesAnswerEveryInstruction() throws Exception {
        // The default rule set is read as a resource whose name the configuration builds from
        // "synt-analysis.vr".
        Configuration conf = Configuration.getCurrent();
        ETValidationRules rules = new ETValidationRules(parse(new InputStreamReader(
                conf.getResourceAsStream(Configuration.getDefSourceName("synt-analysis.vr")))));
        assertEquals("", warnings());
        // "0" stands for the nil process next to the named instructions. Each name is also the
        // assertion message, so a failure names the instruction that has no rule.
        String[] names = { "id", "let", "new", "in", "out", "encrypt", "decrypt", "run", "commit", "0" };
        for (int i = 0; i < names.length; i++) {
            assertTrue(rules.getMatchingRules(names[i]).length > 0, names[i]);
        }
        // The first rule for encrypt must carry an Encrypt instruction whose first datum is a
        // Ciphertext with a key.
        Rule encrypt = rules.getMatchingRules("encrypt")[0];
        assertTrue(encrypt.getInstruction() instanceof Encrypt);
        assertNotNull(((Ciphertext) encrypt.getInstruction().getData()[0]).getKey());
        assertEquals("{known=MultisetContainer}", rules.getContainerMap().toString());
        assertEquals("[[Id], [SessKey], [Nonce], [Nonce], [Msg]]", Arrays.deepToString(rules.getDefinedTags()));
    }

    private static final String ALL = """
            @desc [ Every construct ]
            /* symbols */
            declarations
              Principal A, B;
              Tag Auth;
            containers
              known, seen : MultisetContainer;
              env : MapContainer;
              steps : "OrdContainer";
            tags
              IdentityTag : Id;
              NonceTag : Nonce, Nonce;
            rules
            rule R_let(P): let(k = sym-key(X, ...))
              actions external
                native known.add(k);
                env.addAll(k, key_sym(X, ...))
            rule R_dec(P): decrypt(c = {x:Id, y:Nonce, :::}_k)
              conditions
                @univ @ra
                ipothesis known.contains(c)
                thesis known.contains(k) & (seen.contains(y) | !seen.contains(x))
                = true
                @exist thesis known.contains(P)
              actions external
                known.addEach(x, y, :::);
                native seen.add(y)
            rule R_sig(P): decrypt(s = {|m, n:anyTag, ...|}_Pub(kA))
              conditions thesis known.contains(s); seen.contains(m) = false
            rule R_data(P): out(v)
              actions external
                steps.addEach(msg(v), w = "literal", {a, b}:Auth(p), z:Auth(q, r), t = {|u|}_Priv(kw), l = asym-key(Q))
            rule R_nil(P): 0 // end
            """;

    @Test
    void everyConstructBuildsTheEvaluationTree() throws Exception {
        ASTValidationRules root = parse(new StringReader(ALL));
        assertEquals("", warnings());
        // In the image, "= true" and "= false" become the "(true)" and "(false)" markers of the
        // conditions, @univ and @exist become the qualifiers, and "native" before an action gives
        // "(native)" where other actions inherit the block's "external".
        assertEquals("""
                Validation Rules: 5 definitions
                 R_let(P): let(k = sym-key(X, ...))
                  [external] actions
                   (native) known.add(k)
                   (external) env.addAll(k, key_sym(X, ...))
                 R_dec(P): decrypt c as {x:Id, y:Nonce, :::}_k
                  [native] conditions
                   [native] universally qualified (true) condition
                    ipothesis
                     (native) known.contains(c)
                    thesis
                     and
                      (native) known.contains(k)
                      or
                       (native) seen.contains(y)
                       not
                        (native) seen.contains(x)
                   [native] existentially qualified condition
                    thesis
                     (native) known.contains(P)
                  [external] actions
                   (external) known.addEach(x, y, :::)
                   (native) seen.add(y)
                 R_sig(P): decrypt s as {|m, n:any, ...|}_Pub(kA)
                  [native] conditions
                   [native] (false) condition
                    thesis
                     (native) known.contains(s)
                     (native) seen.contains(m)
                 R_data(P): out(v)
                  [external] actions
                   (external) steps.addEach(msg(v), w = literal, {a, b}:Auth(p), z:Auth(q, r), t = {|u|}(_Priv(kw)), l = asym-key(Q))
                 R_nil(P): 0
                """, new ETValidationRules(root).getTreeImage());
        // Child 1 is R_dec, its child 0 is its conditions, and that node's child 0 is the
        // condition marked @ra.
        assertTrue(((ASTCondition) root.getChildAt(1).getChildAt(0).getChildAt(0)).isResetAbstract());
        assertEquals("{known=MultisetContainer, env=MapContainer, steps=OrdContainer, seen=MultisetContainer}",
                root.getContainerMap().toString());
        // NonceTag is declared with Nonce twice: the tag-type map shows one Nonce, but
        // getDefinedTags on the next line keeps one entry for each declared item, giving three.
        assertEquals("{IdentityTag=[Id], NonceTag=[Nonce]}", root.getTagTypes().toString());
        assertEquals("[[Id], [Nonce], [Nonce]]", Arrays.deepToString(root.getDefinedTags()));
        // The symbol table types each identifier by the section that declared it.
        assertEquals(ValidationRulesType.PRINCIPAL, root.getSymbolTable().get("A"));
        assertEquals(ValidationRulesType.CONTAINER, root.getSymbolTable().get("env"));
        // The text inside the @desc brackets is trimmed and kept without the brackets.
        assertEquals("Every construct", root.getDescription());
    }

    @Test
    void syntaxAndLexicalErrorsHaveTheirPosition() {
        ParseException syntax = assertThrows(ParseException.class,
                () -> parse(new StringReader("rules\nrule R(P): out(x\nrule")));
        LogError error = new LogError(syntax);
        assertEquals(3, error.getLine());
        assertEquals(1, error.getColumn());
        assertEquals("rule", error.getSource());

        ParseException lexical = assertThrows(ParseException.class,
                () -> parse(new StringReader("rules\n  rule R(P): out(#)")));
        error = new LogError(lexical);
        assertEquals(2, error.getLine());
        assertEquals(18, error.getColumn());
        assertEquals("#", error.getSource());
    }

    @Test
    void semanticFaultsAreWarningsAndParsingGoesOn() throws Exception {
        // The expected faults are: A declared again as a container; Foo not declared as a tag; the
        // Principal A used where a Tag is expected; "..." and ":::" both in one pattern (reported
        // at its "{" at 4:25); and encrypt without the "_key" part.
        ASTValidationRules root = parse(new StringReader("""
                declarations Principal A;
                containers known : SetContainer; A : SetContainer;
                rules
                rule R1(P): decrypt(c = {x:Foo, y:A, ..., :::}_k)
                rule R2(P): encrypt(c = {x})
                rule R3(P): 0
                """));
        assertEquals("""
                already declared identifier: "A" at 2:34
                undeclared identifier: "Foo" at 4:28
                wrong type (expected): "A" ([\"Tag\"]) at 4:35
                duplicate abstract data at 4:25
                wrong type (expected): "encrypt" (c = {...}_key) at 5:13
                """, warnings());
        // All three rules are still in the tree, because semantic faults do not stop the parse.
        assertEquals(3, root.getChildCount());
        assertEquals("R3", ((Rule) root.getChildAt(2)).getName());
    }
}
