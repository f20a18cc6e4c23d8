/*
 * Checks that Configuration loads, by its simple name, a plug-in class that exists only in a jar
 * of the plug-ins folder, and that the class works as an ExternalOperation. It also checks that
 * JarClassLoader skips an unreadable jar and serves resources from the others. Before the tests
 * run, the setup compiles the plug-in source with the system Java compiler against the test class
 * path. It packs the class and a text resource into extra.jar and sets pluginsDir before any test
 * reads Configuration.
 */
package it.melrevex.dsi.pear.core;

import static org.junit.jupiter.api.Assertions.*;

import it.melrevex.dsi.pear.core.parser.Container;
import it.melrevex.dsi.pear.core.parser.SimpleData;
import it.melrevex.dsi.pear.plugins.SetContainer;
import it.melrevex.dsi.pear.util.JarClassLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import javax.tools.ToolProvider;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * A plug-in class that is only in a jar of the plug-ins folder. This class runs in a JVM of its
 * own, so the folder is read by the first Configuration.
 */
class PluginJarTest {

    private static final String RESOURCE = "it/melrevex/dsi/pear/plugins/dropped.txt";
    /**
     * A folder holding broken.jar, which is plain text and not a jar, for the loader test.
     */
    private static File broken;

    @BeforeAll
    static void dropJar(@org.junit.jupiter.api.io.TempDir Path dir) throws Exception {
        Path src = dir.resolve("src/it/melrevex/dsi/pear/plugins/dropped.java");
        Files.createDirectories(src.getParent());
        Files.writeString(src, "package it.melrevex.dsi.pear.plugins;\n"
                + "import it.melrevex.dsi.pear.core.parser.*;\n"
                + "public class dropped extends it.melrevex.dsi.pear.core.DefaultOperation {\n"
                + "  public Object perform(Container c, Container[] args) { return Boolean.valueOf(!c.contains((Data) args[0])); }\n"
                + "}\n");
        Path classes = Files.createDirectories(dir.resolve("classes"));
        // The compiler returns 0 on success. getSystemJavaCompiler returns null on a runtime that
        // ships without a compiler, and then this line fails.
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-cp",
                System.getProperty("java.class.path"), "-d", classes.toString(), src.toString()));

        File plugins = Files.createDirectories(dir.resolve("plugins")).toFile();
        try (JarOutputStream jar = new JarOutputStream(new FileOutputStream(new File(plugins, "extra.jar")))) {
            String entry = "it/melrevex/dsi/pear/plugins/dropped.class";
            jar.putNextEntry(new JarEntry(entry));
            // The entry is named after the package path, so the loader finds the class under its
            // binary name.
            jar.write(Files.readAllBytes(classes.resolve(entry)));
            jar.closeEntry();
            jar.putNextEntry(new JarEntry(RESOURCE));
            jar.write("dropped notes".getBytes());
            jar.closeEntry();
        }
        // Set here, before any test runs, so that the first call to Configuration.getCurrent sees
        // the folder.
        System.setProperty("pluginsDir", plugins.getPath());
        broken = Files.createDirectories(dir.resolve("broken")).toFile();
        Files.writeString(broken.toPath().resolve("broken.jar"), "not a jar");
    }

    @Test
    void aPluginInAJarIsFoundByName() throws Exception {
        Configuration conf = Configuration.getCurrent();
        Class c = conf.getPluginClass("dropped");
        // The class comes from a loader other than the one that loaded Configuration, which shows
        // it was read from the jar.
        assertNotSame(Configuration.class.getClassLoader(), c.getClassLoader());
        ExternalOperation op = (ExternalOperation) c.getDeclaredConstructor().newInstance();
        Container known = new SetContainer();
        known.add(new SimpleData("a"));
        // The operation negates contains, so it returns false for a, which is already in known,
        // and true for b.
        assertEquals(Boolean.FALSE, op.perform(known, new Container[] { new SimpleData("a") }));
        assertEquals(Boolean.TRUE, op.perform(known, new Container[] { new SimpleData("b") }));
        // built-in plug-ins still come from the class path
        assertSame(SetContainer.class, conf.getPluginClass("SetContainer"));
        // A name found neither in the jars nor on the class path throws ClassNotFoundException.
        assertThrows(ClassNotFoundException.class, () -> conf.getPluginClass("missing"));
    }

    @Test
    void anUnreadableJarLeavesTheOthersAndTheirResourcesAreRead() throws Exception {
        // The broken folder comes first in the list. Its unreadable jar is skipped, and the class
        // still loads from pluginsDir and is defined by this loader itself.
        JarClassLoader loader = new JarClassLoader(new String[] { broken.getPath(), System.getProperty("pluginsDir") });
        assertSame(loader, loader.loadClass("it.melrevex.dsi.pear.plugins.dropped").getClassLoader());
        try (InputStream in = loader.getResource(RESOURCE).openStream()) {
            assertEquals("dropped notes", new String(in.readAllBytes()));
        }
        // With a leading slash, getResourceAsStream returns the same entry as the form without it.
        try (InputStream in = loader.getResourceAsStream("/" + RESOURCE)) {
            assertEquals("dropped notes", new String(in.readAllBytes()));
        }
    }
}
