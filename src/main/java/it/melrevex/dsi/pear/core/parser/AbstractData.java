package it.melrevex.dsi.pear.core.parser;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Represents a list of generic data.<br>
 * It can be matched against a list of other data, or substituted by it.<br>
 * Actually it can only be matched against a list of non tag data (if the list
 * is not empty, it will be substituted with the given list).
 * @see AbstractTaggedData
 */
public class AbstractData extends SimpleData {
    /**
     * Shared instance: CompositeData finds the abstract slot by equality with it, and
     * AbstractTaggedData uses it to hold non-tagged leftovers.
     */
    public static final AbstractData ABSTRACT_DATA = new AbstractData();

    public static final String ABSTRACT_INFO = "...";
    
    public static final String EMPTY = "";

    protected AbstractData(String info) {
        // Calls the superclass setter directly because this class's own setInfo ignores every
        // call.
        super.setInfo(info);
    }

    public AbstractData() {
        this(ABSTRACT_INFO);
    }

    /**
     * {@inheritDoc}
     * <p>This method has no effect on this object: the info of an AbstractData can't be changed.</p>
     */
    public void setInfo(String info) {
    }

    /**
     * Sets this information to <code>ad.getInfo()</code>.
     */
    protected void narrowInfo(AbstractData ad) {
        super.setInfo(ad.getInfo());
    }

    /**
     * Fails as soon as any tagged element is present. Null entries, such as those left by earlier
     * matches, are removed from iList itself, so the caller's list shrinks.
     */
    public boolean putMatching(Map substMap, List iList) {
        for (Iterator iterator = iList.iterator(); iterator.hasNext();) {
            Object obj = iterator.next();
            if (obj instanceof TaggedData) {
                return false;
            } else if (obj == null) {
                iterator.remove();
            }
        }
        return matchAbstract(substMap, iList);
    }

    public boolean matchAbstract(Map substMap, List iList) {
        // An empty list records nothing, so subst later finds no entry and leaves this data in
        // place.
        if (!iList.isEmpty()) {
            substMap.put(getInfo(), iList);
        }
        return true;
    }

    /**
     * Returns false when a substitution was made, with the elements appended and flagged matched.
     * Returns true when nothing was stored under this info.
     */
    public boolean subst(Map substMap, List contentList) {
        Object obj = substMap.get(getInfo());
        if (!EMPTY.equals(obj) && obj != null) {
            List list = (List) obj;
            for (Iterator iterator = list.iterator(); iterator.hasNext();) {
                Data d = (Data) iterator.next();
                contentList.add(d);
                d.setMatched(true);
            }
            return false;
        }
        return true;
    }
}
