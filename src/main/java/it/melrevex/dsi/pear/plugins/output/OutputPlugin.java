package it.melrevex.dsi.pear.plugins.output;

import it.melrevex.dsi.pear.core.parser.Protocol;

/**
 * Callers of getOutput must tell a result object from an error message, since both come back as
 * Object.
 */
public interface OutputPlugin {

    /**
     * Returns the type Of the protocol
     *
     * @return The type of the protocol produced by the plugin.
     */
    public Protocol getProtocol();

    /**
     * Returns the output of the plugin.
     *
     * @param protocol the protocol containing the results of the execution
     * @return The output which could be an object or an error message.
     */
    public Object getOutput(Protocol protocol);

}
