/*
 * Tests external operations by calling them the same way the validation core does. perform finds
 * the plug-in class by name, gets its perform method with the ExternalOperation.ARG_CLASSES
 * signature, gives a new instance the test's symbol table, and invokes it with a first container
 * and an array of the rest. Because the call goes through reflection, an exception thrown by an
 * operation arrives wrapped in an InvocationTargetException. Each test checks the Boolean result
 * and then the state the operation left in the container.
 */
package it.melrevex.dsi.pear.plugins;

import static it.melrevex.dsi.pear.plugins.ContainerPluginsTest.create;
import static it.melrevex.dsi.pear.plugins.ContainerPluginsTest.d;
import static org.junit.jupiter.api.Assertions.*;

import it.melrevex.dsi.pear.core.Configuration;
import it.melrevex.dsi.pear.core.ExternalOperation;
import it.melrevex.dsi.pear.core.parser.AsymKeyData;
import it.melrevex.dsi.pear.core.parser.CompositeData;
import it.melrevex.dsi.pear.core.parser.Container;
import it.melrevex.dsi.pear.core.parser.Data;
import it.melrevex.dsi.pear.core.parser.InstructionImpl;
import it.melrevex.dsi.pear.core.parser.rospi.RoSpiType;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * Each external operation as ValidationCore.performOperation calls it: found by name, a new
 * instance given the process symbol table, perform invoked with Container arguments.
 */
class ExternalOperationsTest {

    /**
     * Per test instance. Only addFreeVar is given entries in these tests.
     */
    private Map symbolTable = new HashMap();

    private Object perform(String name, Container container, Container... args) throws Exception {
        Class c = Configuration.getCurrent().getPluginClass(name);
        Method op = c.getMethod("perform", ExternalOperation.ARG_CLASSES);
        ExternalOperation instance = (ExternalOperation) c.getDeclaredConstructor().newInstance();
        instance.setSymbolTable(symbolTable);
        // The varargs array is passed as one argument, so perform receives the first container and
        // the remaining ones as an array.
        return op.invoke(instance, container, args);
    }

    /**
     * Builds a composite datum whose content is the given data, used as a ciphertext body below.
     */
    private static Data cipher(Data... content) {
        CompositeData cd = new CompositeData(null);
        cd.setContent(content);
        return cd;
    }

    @Test
    void addAllTypesEveryArgumentWithTheLast() throws Exception {
        Container env = create("MapContainer", "env");
        // Every argument except the last is bound to the last one as its type: x→Un and y→Un.
        assertEquals(Boolean.TRUE, perform("addAll", env, d("x"), d("y"), d("Un")));
        assertEquals(d("Un"), env.get(d("x")));
        assertEquals(d("Un"), env.get(d("y")));
        // a duplicate key fails the operation
        InvocationTargetException e = assertThrows(InvocationTargetException.class,
                () -> perform("addAll", env, d("x"), d("Un")));
        assertTrue(e.getCause() instanceof Container.OperationException);
    }

    @Test
    void addEachWrapsItemsInALeadingTemplate() throws Exception {
        Container known = create("MultisetContainer", "known");
        Data template = new InstructionImpl("msg", new Data[] { d("any") });
        // The first argument is a template. Each further item takes the place of the template's
        // argument, giving msg(a) and msg(b), and the template itself stays msg(any).
        assertEquals(Boolean.TRUE, perform("addEach", known, template, d("a"), d("b")));
        assertEquals("[msg(a), msg(b)]", known.getContentImage());
        assertEquals("msg(any)", template.toString());
    }

    @Test
    void addFreeVarAddsOnlyVariablesOfTheSymbolTable() throws Exception {
        // Only "x" is typed VARIABLE, so only "x" is added to env, with the type Un.
        symbolTable.put(d("x"), RoSpiType.VARIABLE);
        symbolTable.put(d("n"), RoSpiType.NAME);
        Container env = create("MapContainer", "env");
        assertEquals(Boolean.TRUE, perform("addFreeVar", env, d("x"), d("n")));
        assertEquals(d("Un"), env.get(d("x")));
        assertFalse(env.contains(d("n")));
    }

    @Test
    void checkTypeAndWellFormednessReadTheEnvironment() throws Exception {
        Container env = create("MapContainer", "env");
        perform("addAll", env, d("A"), d("B"), d("Un"));
        Data keyType = new InstructionImpl("key_sym", new Data[] { d("A"), d("B") });
        perform("addAll", env, d("k"), keyType);

        // "C" has no binding in env, so its type check fails.
        assertEquals(Boolean.TRUE, perform("checkType", env, d("A"), d("Un")));
        assertEquals(Boolean.FALSE, perform("checkType", env, d("C"), d("Un")));
        assertEquals(Boolean.TRUE, perform("checkType", env, d("k"), keyType));
        // the components of a long-term key are tried in both orders
        Data swapped = new InstructionImpl("key_sym", new Data[] { d("B"), d("A") });
        assertEquals(Boolean.TRUE, perform("checkType", env, d("k"), swapped));

        // a key instance is checked against the type of its key pair
        perform("addAll", env, d("ka"), new InstructionImpl("key_asym", new Data[] { d("A") }));
        Data publicKey = new InstructionImpl("key_pub", new Data[] { d("A") });
        // The KeyInstance built with true matches key_pub(A) for the pair type key_asym(A), and
        // the one built with false does not.
        assertEquals(Boolean.TRUE, perform("checkType", env, new AsymKeyData.KeyInstance("ka", true), publicKey));
        assertEquals(Boolean.FALSE, perform("checkType", env, new AsymKeyData.KeyInstance("ka", false),
                new InstructionImpl("key_pub", new Data[] { d("A") })));

        // "k" is well formed under key_sym(A, B), but "A" is not, because it appears inside that
        // type.
        assertEquals(Boolean.TRUE, perform("checkWellFormedness", env, d("k"), keyType));
        // a datum may not occur in its own type
        assertEquals(Boolean.FALSE, perform("checkWellFormedness", env, d("A"), keyType));
    }

    @Test
    void contentEqualsComparesTheStoredCiphertexts() throws Exception {
        Container store = create("MapContainer", "store");
        store.add(d("x"), cipher(new InstructionImpl("encrypt", new Data[] { cipher(d("a"), d("b")) })));
        store.add(d("y"), cipher(new InstructionImpl("encrypt", new Data[] { cipher(d("a"), d("b")) })));
        store.add(d("z"), cipher(new InstructionImpl("encrypt", new Data[] { cipher(d("b"), d("a")) })));
        // The ciphertexts stored under "x" and "y" hold a and b in the same order and are equal,
        // while "z" holds them as b, a. With no second key, the call throws.
        assertEquals(Boolean.TRUE, perform("contentEquals", d("x"), store, d("y")));
        assertEquals(Boolean.FALSE, perform("contentEquals", d("x"), store, d("z")));
        assertThrows(InvocationTargetException.class, () -> perform("contentEquals", d("x"), store));
    }

    @Test
    void freeIsTrueOnlyForUnknownData() throws Exception {
        Container known = create("SetContainer", "known");
        known.add(d("a"));
        // The result is true only while none of the arguments is in known. Adding "a" to the
        // arguments makes it false.
        assertEquals(Boolean.TRUE, perform("fresh", known, d("n")));
        assertEquals(Boolean.FALSE, perform("fresh", known, d("n"), d("a")));
    }

    @Test
    void isLastAndIsNextFollowTheOrder() throws Exception {
        OrdContainer steps = (OrdContainer) create("OrdContainer", "steps");
        steps.add(d("a"));
        steps.add(d("b"));
        steps.add(d("c"));
        assertEquals(Boolean.TRUE, perform("isLast", steps, d("c")));
        assertEquals(Boolean.FALSE, perform("isLast", steps, d("a")));

        // The result of contains is not used. The test relies on this call to set the position
        // isNext measures from: after contains(a), "b" counts as next and "a" does not.
        steps.contains(d("a"));
        assertEquals(Boolean.TRUE, perform("isNext", steps, d("b")));
        assertEquals(Boolean.FALSE, perform("isNext", steps, d("a")));
        // only an ordered container can answer
        assertEquals(Boolean.FALSE, perform("isLast", create("SetContainer", "s"), d("a")));
    }
}
