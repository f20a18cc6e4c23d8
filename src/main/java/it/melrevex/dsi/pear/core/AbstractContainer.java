package it.melrevex.dsi.pear.core;

import it.melrevex.dsi.pear.core.parser.Container;
import it.melrevex.dsi.pear.core.parser.Data;
import it.melrevex.dsi.pear.util.ArrayIterator;
import it.melrevex.dsi.pear.util.CloneableIterator;

import java.util.Map;

/**
 * Base of the container plug-ins: the name given by the rules and the members that follow from
 * the content.
 */
public abstract class AbstractContainer implements Container {

    private String name;

    /**
     * Shallow copy; each subclass replaces its own collection.
     */
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException cnse) {
            // cannot happen: Container is a CloneableElement
            throw new InternalError(cnse.toString());
        }
    }

    /**
     * Matches the rule argument against a stored element, binding into substMap. A null element,
     * such as a missing map value, never matches.
     */
    public boolean autoPatternMatch(Data arg, Data data, Map substMap) {
        return data != null && arg.autoSubst(data, substMap);
    }

    /**
     * Walks a snapshot of the content, so later changes to the container do not move it.
     */
    public CloneableIterator infoIterator() {
        return new ArrayIterator(toArray());
    }

    public Object[] toArray() {
        return content().toArray();
    }

    public String getContentImage() {
        return content().toString();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The name, as operation images and instantiated arguments show a container argument.
     */
    public String toString() {
        return name;
    }
}
