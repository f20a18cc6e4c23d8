package it.melrevex.dsi.pear.core.parser;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class AbstractTaggedData extends AbstractData {
    public static final AbstractTaggedData ABSTRACT_TAGGED_DATA = new AbstractTaggedData();

    public AbstractTaggedData() {
        // "..." could be substituted by the following info to extract tagged elements
        super(":::");
    }

    /**
     * Splits iList. Elements containing tagged data go to this variable. Any remaining non-null
     * ones are stored under the plain abstract variable, which is added as a placeholder entry of
     * the tagged list.
     */
    public boolean putMatching(Map substMap, List iList) {
        List taggedList = new LinkedList();
        for (Iterator iterator = iList.iterator(); iterator.hasNext();) {
            Data data = (Data) iterator.next();
            if (data != null) {
                // only tagged data could be used (we can't put concrete data in an abstract tagged content)
                if (data.containsTagged()) {
                    taggedList.add(data);
                    iterator.remove();
                }
            } else {
                iterator.remove();
            }
        }

        if (!iList.isEmpty()) {
            // we store non tagged content in an abstract data
            taggedList.add(AbstractData.ABSTRACT_DATA);
            AbstractData.ABSTRACT_DATA.matchAbstract(substMap, iList);
        }

        return matchAbstract(substMap, taggedList);
    }

    
    /**
     * Expands both variables, then drops the ABSTRACT_DATA placeholder that putMatching added.
     * Always returns false.
     */
    public boolean subst(Map substMap, List contentList) {
        super.subst(substMap, contentList);
        AbstractData ad = AbstractData.ABSTRACT_DATA;
        ad.subst(substMap, contentList);
        contentList.remove(ad);
        return false;
    }
}
