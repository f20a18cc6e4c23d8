/*
 * Loads classes and resources from the jar files found directly inside a list of directories. A
 * scan reads every class entry's bytes into memory under its binary name and records, for each
 * other entry, the jar that holds it. findClass defines classes from those bytes once parent
 * delegation fails, and the resource methods ask the parent first, then fall back to the recorded
 * jar. Scans are throttled and skip unchanged jars.
 */
package it.melrevex.dsi.pear.util;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class JarClassLoader extends ClassLoader {

	/**
	 * Minimum gap in milliseconds between scans; a scan requested within ten seconds of the
	 * previous one's end returns at once.
	 */
	private static final int UPDATE_TIME = 10000;

    private static final String CLASS_EXT = ".class";
    private static final String URL_PREFIX = "jar:file:/";
    private static final FileFilter JAR_FILTER = new ExtensionBasedFileFilter("jar");
    
    /**
     * Binary class name to class bytes, filled during scans and read by findClass.
     */
    private final Map foundClasses = new HashMap();
    /**
     * Non-class entry name, with no leading slash, to its jar file; a name present in several jars
     * keeps the last one scanned.
     */
    private final Map foundResources = new HashMap();
    private final Map foundJar = new HashMap();
    private final List jarpath;
    
    private long lastUpdate = 0;

	/**
	 * The parent is the loader of this class, so it is consulted before the scanned jars; a failed
	 * initial scan is only printed.
	 */
	public JarClassLoader(final String[] jarpath) {
		super(JarClassLoader.class.getClassLoader());
		this.jarpath = Arrays.asList(jarpath);
		try {
			updateFoundJar(this.jarpath);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	public static final void main(final String[] args) {
		try {
			final String jarpath = "d:\\documents and settings\\someuser\\Documenti\\pear\\release\\plugins";
			final ClassLoader cl = new JarClassLoader(new String[] { jarpath });
			final Class c = cl.loadClass("it.melrevex.dsi.pear.plugins.fresh");
			System.out.println(c);
		} catch (final Throwable t) {
			t.printStackTrace();
		}
	}
    
    /**
     * Called by ClassLoader.loadClass after the parent fails; only class bytes collected by a scan
     * can be defined here.
     */
    protected Class findClass(final String name) throws ClassNotFoundException {
        final byte[] classData = (byte[]) foundClasses.get(name);
        if (classData == null) {
            throw new ClassNotFoundException(name);
        }

        return defineClass(name, classData, 0, classData.length);
    }
    
    private void updateFoundJar(final List jarpath) throws IOException {
    	final long time = System.currentTimeMillis();
        if (time - lastUpdate < UPDATE_TIME) {
        	return;	//	aspetta che sia passato un certo intervallo di tempo
        }
        lastUpdate = time;
    	Iterator pathIterator = jarpath.iterator();
        while(pathIterator.hasNext()) {
        	File path = new File((String)pathIterator.next());
        	if(path.isDirectory() && path.exists()) {
	            Iterator jarIterator = new ArrayIterator(path.listFiles(JAR_FILTER));
	            while (jarIterator.hasNext()) {
	                File jarFile = (File) jarIterator.next();
	                if (jarFile.isDirectory()) {
	                    continue;
	                }
	                
	                final long lmod = jarFile.lastModified();
	                // foundJar holds the modification time of each jar's last successful read,
	                // keyed by its File path.
	                final Long pmod = (Long) foundJar.get(jarFile);
	                
	                // salta i jar non modificati dall'ultima lettura
	            	if(pmod != null && pmod >= lmod)
	            		continue;
	            	
	            	try {
	            		updateFoundElements(jarFile);
	            	} catch (IOException ex) {
	            		// an unreadable jar is reported and the scan goes on with the others
	            		ex.printStackTrace();
	            		continue;
	            	}
	                // Recorded only after a successful read, so a jar that failed is retried on
	                // the next scan.
	                foundJar.put(jarFile, new Long(lmod));
	                
	            }
        	}
        }
        // Resetting to the end time makes the throttle interval count from when the scan finished,
        // not when it started.
        lastUpdate = System.currentTimeMillis();	//	call after updates
    }
    
    /**
     * Directories are skipped, non-class entries are indexed by name and class entries are read
     * whole into foundClasses; the zip file and each entry stream are closed even when reading
     * fails.
     */
    private void updateFoundElements(final File file) throws IOException {
        final ZipFile jarFile = new ZipFile(file);
        try {
            final List entries = Collections.list(jarFile.entries());
            ZipEntry entry;
            InputStream entryStream;
            String name;
            for (final Iterator entryIterator = entries.iterator(); entryIterator.hasNext(); ) {
                entry = (ZipEntry) entryIterator.next();
                if (entry.isDirectory()) {
                    continue;
                }

                name = entry.getName();
                if (!name.endsWith(CLASS_EXT)) {
                    foundResources.put(name, file);
                    continue;
                }

                entryStream = null;
                try {
                    entryStream = new BufferedInputStream(jarFile.getInputStream(entry));

                    int size, readBytes;
                    byte[] data;

                    // getSize returns -1 when the size is unknown; that case and empty entries
                    // take the error branch.
                    size = (int) entry.getSize();
                    if(size > 0) {
                        data = new byte[size];
	                    readBytes = 0;
	
	                    while (readBytes < size) {
	                        final int read = entryStream.read(data, readBytes, size - readBytes);
	                        if (read < 0) {
	                            break;
	                        }
	                        readBytes += read;
	                    }
	
	                    // Example: "com/x/Foo.class" becomes "com.x.Foo.class", then the
	                    // six-character extension is cut, giving "com.x.Foo".
	                    name = name.replace('/', '.');
	                    final int nameLength = name.length() - CLASS_EXT.length();
	                    foundClasses.put(name.substring(0, nameLength), data);
                    } else {
                    	System.err.println("can't load class data: " + entry);
                    }

                } finally {
                    if (entryStream != null) entryStream.close();
                }
            }
        } finally {
            jarFile.close();
        }
    }
    
    /**
     * Parent first; otherwise the name, with any leading slash removed to match zip entry names,
     * is looked up in the resource index. Any exception is printed and yields null.
     */
    public InputStream getResourceAsStream(String name) {
        try {
        	InputStream stream = getParent().getResourceAsStream(name);
        	if(stream == null) {
        		name = stripPrefix(name);
        		File file = (File) foundResources.get(name);
        		if (file != null) {
        			// The entry is read whole, so the jar can be closed at once.
        			final ZipFile jar = new ZipFile(file);
        			try {
        				stream = new ByteArrayInputStream(jar.getInputStream(jar.getEntry(name)).readAllBytes());
        			} finally {
        				jar.close();
        			}
        		}
        	}
            return stream;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }
    
    public URL getResource(final String name) {
        try {
            URL res = getParent().getResource(name);
            if (res == null) {
                final File jar = (File) foundResources.get(stripPrefix(name));
                if (jar != null) {
                    // Example: name "img/a.png" in jar "/opt/p/a.jar" gives
                    // "jar:file:/opt/p/a.jar!/img/a.png"; the path's own leading slash is stripped
                    // and the name's is added, so each part joins with one slash.
                    res = new URL(URL_PREFIX + stripPrefix(jar.getCanonicalPath())
                            + '!' + addPrefix(name));
                }
            }
            return res;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }
    
    /**
     * Matches names whose lowercased form ends with ext, so ".xml" matches "conf/A.XML"; the list
     * is trimmed to its final size before returning.
     */
    public List getResourceList(final String ext) {
        final ArrayList res = new ArrayList(foundResources.size());
        String name;
        for (final Iterator nameIterator = foundResources.keySet().iterator(); nameIterator.hasNext(); ) {
            name = (String) nameIterator.next();
            if (name.toLowerCase().endsWith(ext)) {
                res.add(name);
            }
        }

        res.trimToSize();
        return res;
    }
    
    private final String stripPrefix(final String name) {
        if (name.startsWith("/")) {
            return name.substring(1);
        }
        return name;
    }
    
    private final String addPrefix(final String name) {
        if (!name.startsWith("/")) {
            return "/" + name;
        }
        return name;
    }
}
