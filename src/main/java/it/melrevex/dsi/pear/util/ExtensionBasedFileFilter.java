/*
 * Filter usable both by Swing file choosers and by File.listFiles: directories always pass, and
 * other files pass when their name ends in a dot plus the extension.
 */
package it.melrevex.dsi.pear.util;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * accetta le directory e i file con una determinata estensione.
 */
public class ExtensionBasedFileFilter extends FileFilter implements java.io.FileFilter {
    private String extension;
    
    public ExtensionBasedFileFilter() {
        this(null);
    }
    
    public ExtensionBasedFileFilter(final String extension) {
        this.extension = extension;
    }
    
    public boolean accept(final File f) {
        if (f.isDirectory()) {
            return true;
        }
        
        // For example, the extension "jar" accepts "lib.jar" but not "libjar".
        return f.getName().endsWith("." + extension);
    }
    
    public String getDescription() {
        return "*." + extension + " files";
    }
}
