package it.melrevex.dsi.pear.core;

import it.melrevex.dsi.pear.core.parser.Protocol;
import it.melrevex.dsi.pear.core.parser.ProtocolNode;
import it.melrevex.dsi.pear.core.parser.Rule;

import java.util.List;
import java.util.Map;

/**
 * One step of a step-by-step validation, as filled by ValidationCore.getStep. The verdict is set
 * on the final step only.
 */
public class ValidationOutput {

    private Map substMap;
    private List containers;
    private Object[] treePath;
    private ProtocolNode instruction;
    private Rule rule;
    private Protocol protocol;
    private Boolean valid;
    private String message;

    public Map getSubstMap() {
        return substMap;
    }

    public void setSubstMap(Map substMap) {
        this.substMap = substMap;
    }

    /**
     * "name: content" of each container.
     */
    public List getContainers() {
        return containers;
    }

    public void setContainers(List containers) {
        this.containers = containers;
    }

    public void setTreePath(Object[] treePath) {
        this.treePath = treePath;
    }

    /**
     * The instruction about to be validated, or being validated; the sequential process while its
     * declarations are.
     */
    public ProtocolNode getInstruction() {
        return instruction;
    }

    public void setInstruction(ProtocolNode instruction) {
        this.instruction = instruction;
    }

    /**
     * The last rule applied with success, or null.
     */
    public Rule getRule() {
        return rule;
    }

    public void setRule(Rule rule) {
        this.rule = rule;
    }

    public Protocol getProtocol() {
        return protocol;
    }

    public void setProtocol(Protocol protocol) {
        this.protocol = protocol;
    }

    /**
     * The verdict on the final step, null before.
     */
    public Boolean getValid() {
        return valid;
    }

    public void setValid(boolean valid) {
        this.valid = Boolean.valueOf(valid);
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
