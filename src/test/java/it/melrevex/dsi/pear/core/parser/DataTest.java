/*
 * Builds data by parsing a rule set with one rule whose instruction is out(...) with the given
 * arguments. It then checks equals and hashCode for parametric tagged data and ciphertexts, and
 * checks that substitution with an empty map leaves placeholders abstract.
 */
package it.melrevex.dsi.pear.core.parser;

import static org.junit.jupiter.api.Assertions.*;

import it.melrevex.dsi.pear.core.parser.validationrules.ASTValidationRules;
import it.melrevex.dsi.pear.core.parser.validationrules.ValidationRules;
import it.melrevex.dsi.pear.log.DefaultLog;

import java.io.StringReader;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Equality, hashing and substitution of the data that the rules parser builds.
 */
class DataTest {

    private static Instruction instruction(String args) throws Exception {
        // The Tag Auth declaration lets the arguments use Auth as a tag. The instruction of the
        // first rule is returned.
        ValidationRules parser = new ValidationRules(new StringReader(
                "declarations\n  Tag Auth;\nrules\nrule R(P): out(" + args + ")\n"));
        parser.setLog(new DefaultLog());
        return ((Rule) ((ASTValidationRules) parser.getParseTree()).ruleIterator().next()).getInstruction();
    }

    @Test
    void parametricTaggedDataAreEqualOnlyWithTheSameParameters() throws Exception {
        Data[] d = instruction("x:Auth(a), x:Auth(a, b), x:Auth(a)").getData();
        // Equality holds in both directions and needs the same parameter list. Auth(a) and Auth(a,
        // b) differ either way round, and data with null parameters equal neither of them.
        assertNotEquals(d[0], d[1]);
        assertNotEquals(d[1], d[0]);
        assertEquals(d[0], d[2]);
        ParametricTaggedDataImpl unset = new ParametricTaggedDataImpl("x", "Auth", null);
        assertNotEquals(unset, d[0]);
        assertNotEquals(d[0], unset);
    }

    @Test
    void aCiphertextEqualToAKeylessOneHashesAlike() throws Exception {
        Data[] d = instruction("{a, b}_k, {b, a}").getData();
        // {a, b}_k equals the keyless {b, a}, so both must hash alike for the HashSet lookup to
        // find one through the other.
        assertEquals(d[0], d[1]);
        assertTrue(new HashSet(List.of(d[0])).contains(d[1]));
    }

    @Test
    void anUnboundPlaceholderStaysAbstract() throws Exception {
        Instruction out = instruction("{a, ...}_k, ...");
        CompositeData cd = (CompositeData) out.getData()[0];
        // An empty map binds nothing, so the ... placeholders remain, and the printed form keeps
        // them with the key shown as (_k).
        cd.subst(new HashMap(), false);
        assertEquals("{a, ...}(_k)", cd.toString());
        assertTrue(cd.isAbstract());
        out.subst(new HashMap(), false);
        assertTrue(((InstructionImpl) out).isAbstract());
    }
}
