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

    public void setSubstMap(Map substMap) {
        this.substMap = substMap;
    }

    public void setContainers(List containers) {
        this.containers = containers;
    }

    public void setTreePath(Object[] treePath) {
        this.treePath = treePath;
    }

    public void setInstruction(ProtocolNode instruction) {
        this.instruction = instruction;
    }

    public void setRule(Rule rule) {
        this.rule = rule;
    }

    public void setProtocol(Protocol protocol) {
        this.protocol = protocol;
    }

    public void setValid(boolean valid) {
        this.valid = Boolean.valueOf(valid);
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
