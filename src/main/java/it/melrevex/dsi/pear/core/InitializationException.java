package it.melrevex.dsi.pear.core;

/**
 * An engine could not be set up from its rules, e.g. a container plug-in could not be loaded.
 */
public class InitializationException extends Exception {

    public InitializationException(Throwable cause) {
        super(cause);
    }
}
