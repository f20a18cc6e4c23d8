package it.melrevex.dsi.pear.core;

/**
 * Local validation of protocols.
 */
public interface Validation {

    /**
     * Raised when a running validation is stopped. Being an InterruptedException, it travels the
     * same paths as a step-back request up to validateProtocol.
     */
    class StoppedException extends InterruptedException {
        public StoppedException() {
            super("validation stopped");
        }
    }
}
