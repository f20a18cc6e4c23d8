package it.melrevex.dsi.pear.plugins.tabber;

import it.melrevex.dsi.pear.core.parser.Protocol;
import it.melrevex.dsi.pear.log.Log;

import java.awt.Component;

/**
 * Implementations must accept null in tabSelected, which means clearing this plugin's protocol
 * information. Content is shown only when the protocol's result is true.
 */
public interface TabPlugin {

    public void setLog(Log log);


    /**
     * Returns the tab title.
     */
    public String getTabTitle();

    /**
     * Returns the tool tip of the tab.
     */
    public String getToolTip();

    /**
     * Returns the component of the tab.
     */
    public Component getTab();

    /**
     * Handler choose a specific protocol.
     * The arrival of a protocol could be use to update the TAB
     * interface, this update is done according to the protocol info.
     * The arrival of a protocol with a null reference means that the information
     * stored by the tab related with the protocol information and related with the plugin
     * has to be cleaned. If the result contained in the protocol is true then
     * the information has to be visualized in the tab.
     */
    public void tabSelected(Protocol protocol);

    /**
     * Handler receiving a decorated protocol.
     */
    public void protocolDecorated(Protocol protocol);

}
