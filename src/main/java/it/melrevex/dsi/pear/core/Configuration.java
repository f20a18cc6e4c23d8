package it.melrevex.dsi.pear.core;

import it.melrevex.dsi.pear.util.JarClassLoader;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Where the program finds its resources and plug-ins. Resource names are relative to the class
 * path root, e.g. "resources/synt-analysis.vr". Plug-ins are classes of the plugins package, named
 * by their short name and looked up first on the class path, then in the jars of the plug-ins
 * folder (system property pluginsDir, default "plugins").
 */
public class Configuration {

    private static final String PLUGINS_PACKAGE = "it.melrevex.dsi.pear.plugins.";
    private static final String RESOURCES_PATH = "resources/";
    private static final String PLUGINS_DIR_PROP = "pluginsDir";
    private static final String PLUGINS_DIR = "plugins";

    private static Configuration current;

    private final boolean usingJNLP = System.getProperty("javawebstart.version") != null;

    /**
     * Under JNLP the local plug-ins folder is not read.
     */
    private final ClassLoader loader = usingJNLP ? Configuration.class.getClassLoader()
            : new JarClassLoader(new String[] { System.getProperty(PLUGINS_DIR_PROP, PLUGINS_DIR) });

    private Configuration() {
    }

    /**
     * Created on first use, so it also serves the command-line programs.
     */
    public static synchronized Configuration getCurrent() {
        if (current == null) {
            current = new Configuration();
        }
        return current;
    }

    /**
     * The name of the built-in copy of a source file, e.g. "resources/synt-analysis.vr" for
     * "rules/synt-analysis.vr".
     */
    public static String getDefSourceName(String sourceFileName) {
        return RESOURCES_PATH + new File(sourceFileName).getName();
    }

    /**
     * True when launched through Java Web Start.
     */
    public boolean isUsingJNLP() {
        return usingJNLP;
    }

    public URL getResource(String name) {
        return loader.getResource(name);
    }

    /**
     * @return the stream, or null when the resource does not exist
     */
    public InputStream getResourceAsStream(String name) {
        return loader.getResourceAsStream(name);
    }

    /**
     * Reads the list resource, one name per line: blank lines and lines starting with ';' or '#'
     * are skipped, and only names ending with the extension are kept. With pluginResources the
     * resources of that extension found in the plug-in jars are added.
     * 
     * @return a modifiable list of names
     * @throws IOException if the list resource cannot be read
     */
    public List getBuiltinResources(String listResource, String extension, boolean pluginResources)
            throws IOException {
        InputStream in = getResourceAsStream(listResource);
        if (in == null) {
            throw new IOException("can't find " + listResource);
        }
        List res = new ArrayList();
        BufferedReader reader = new BufferedReader(new InputStreamReader(in));
        try {
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                line = line.trim();
                if (line.endsWith(extension) && !line.startsWith(";") && !line.startsWith("#")) {
                    res.add(line);
                }
            }
        } finally {
            reader.close();
        }
        if (pluginResources && loader instanceof JarClassLoader) {
            res.addAll(((JarClassLoader) loader).getResourceList(extension.toLowerCase()));
        }
        return res;
    }

    /**
     * @param name the short name of a plug-in, or a class name relative to the plugins package
     */
    public Class getPluginClass(String name) throws ClassNotFoundException {
        return loader.loadClass(PLUGINS_PACKAGE + name);
    }
}
