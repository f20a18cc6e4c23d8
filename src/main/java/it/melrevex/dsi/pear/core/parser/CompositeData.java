/*
 * Braced list of data elements with an optional key, used both as plain content and as ciphertext.
 * setContent records where the single abstract placeholder sits and checks any tagged element
 * against the optional TaggedContent. putMatching matches this pattern against the first composite
 * in a list: each concrete element first, then the placeholder on whatever is left, then the key.
 * subst later rebuilds the content from the bindings that matching stored in the map. Equality
 * ignores element order and compares keys only when both sides have one.
 */
package it.melrevex.dsi.pear.core.parser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

public class CompositeData extends SimpleData implements Ciphertext {
    protected static final int DEFAULT_BUF_SIZE = 30;

    /**
     * The value -1 means there is no placeholder; otherwise it is the position of the one
     * AbstractData or AbstractTaggedData.
     */
    private int abstractIndex = -1;

    private TaggedContent taggedContent = null;
    private boolean encrypted = false;
    private Data key = null;
    private Data[] content = Data.EMPTY_DATA;
    /**
     * Only setKey(Data) sets this, to true for an AsymKeyData.KeyInstance key; setKey(String)
     * leaves it as it was.
     */
    private boolean asymmetric = false;

    public CompositeData(TaggedContent taggedContent) {
        this(null, taggedContent);
    }

    public CompositeData(String info, TaggedContent taggedContent) {
        super(info);
        this.taggedContent = taggedContent;
    }

    /**
     * If the inherited text is m and content is a, b with key k, an encrypted composite prints "m
     * = {a, b}_k" and a plain one prints "m = {a, b}(_k)". An asymmetric key adds bars, as in
     * "{|a, b|}".
     */
    public String toString() {
        String sup = super.toString();
        StringBuffer res = new StringBuffer(DEFAULT_BUF_SIZE);
        if (sup != null) {
            res.append(sup + " = ");
        }
        res.append("{");
        if (isAsymmetric()) {
            res.append("|");
        }
        int size = content.length;
        if (size > 0) {
            res.append(content[0]);
            for (int i = 1; i < size; i++) {
                res.append(", " + content[i]);
            }
        }
        if (isAsymmetric()) {
            res.append("|");
        }
        res.append("}");
        if (key != null) {
            if (encrypted) {
                res.append("_" + key);
            } else {
                res.append("(_" + key + ")");
            }
        }
        return res.toString();
    }

    public boolean isAbstract() {
        return (abstractIndex != -1);
    }

    /**
     * Only the first CompositeData in iList is considered, and its encrypted flag must equal this
     * one's. If the list holds no composite, the method returns true without binding anything.
     */
    public boolean putMatching(Map substMap, List iList) {
        // rData = receiver data
        Data[] rData = getContent();
        int rSize = rData.length;
        for (ListIterator iterator = iList.listIterator(); iterator.hasNext();) {
            Object obj = iterator.next();
            if (obj instanceof CompositeData) {
                CompositeData cd = (CompositeData) obj;
                if (encrypted != cd.encrypted) {
                    return false;
                }
                // A growable copy is needed because element matchers null or remove the entries
                // they consume, which neither Arrays.asList nor the candidate's own array allows.
                List iData = new ArrayList(Arrays.asList(cd.getContent()));
                for (int i = 0; i < rSize; i++) {
                    if (i != abstractIndex && !rData[i].putMatching(substMap, iData)) {
                        return false;
                    }
                }
                Data abstractData;
                // The placeholder runs last so it sees only the leftovers. For example, pattern
                // {a, ...} against {a, b, c}: if a consumes a, then "..." is bound to [b, c].
                if (isAbstract() && (abstractData = rData[abstractIndex]) != null) {
                    if (!abstractData.putMatching(substMap, iData)) {
                        return false;
                    }
                }
                if (key != null && !keyMatches(cd.key, substMap)) {
                    return false;
                }
                List cdList = Arrays.asList(new Data[] {
                    cd
                });
                // Binds the composite's own info, through the one-element list.
                super.putMatching(substMap, cdList);
                // Nulls the matched composite so that other matchers skip it.
                iterator.set(null);
                return true;
            }
        }
        return true;
    }

    /**
     * Checks that the key type of this data is the same as the one of <code>sd</code>
     */
    public final boolean keyMatches(Data sd) {
        // Compares only the key types; for example, KEY_PAIR never equals PUB_KEY.
        return (getKeyType() == sd.getKeyType());
    }

    /**
     * Tries to match <code>sd</code> against this (ciphertext) key
     * @param sd the key to be matched
     * @param substMap stores variables which matched abstract data
     * @return true if this key can be matched against <code>sd</code>
     */
    public boolean keyMatches(Data sd, Map substMap) {
        List keyList = Arrays.asList(new Data[] {
            sd
        });
        // Matching is left to this key, so a KeyInstance key needs the same class and visibility,
        // while a plain key binds like any SimpleData.
        return getKey().putMatching(substMap, keyList);
    }

    public boolean isEncrypted() {
        return encrypted;
    }

    public void setEncrypted(boolean encrypted) {
        this.encrypted = encrypted;
    }

    /**
     * Returns the key of this data, or null if no key has been set
     */
    public Data getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = new SimpleData(key);
    }

    /**
     * Also recomputes asymmetric from the new key's class.
     */
    public void setKey(Data key) {
        this.key = key;
        this.asymmetric = key instanceof AsymKeyData.KeyInstance;
    }

    public Data[] getContent() {
        return content;
    }

    /**
     * Each call resets abstractIndex and the tagged content before scanning, so nothing is carried
     * over from an earlier content.
     */
    public void setContent(Data[] content) {
        int size = content.length;
        abstractIndex = -1;
        boolean tc = (taggedContent != null);
        if (tc) {
            taggedContent.reset();
        }
        for (int i = 0; i < size; i++) {
            Data data = content[i];
            // Placeholders are found by equality with the shared singletons, not by their class.
            if (AbstractData.ABSTRACT_DATA.equals(data) || AbstractTaggedData.ABSTRACT_TAGGED_DATA.equals(data)) {
                if (abstractIndex != -1) {
                    // A composite may hold at most one placeholder of either kind.
                    throw new SemanticError(Errors.DUPLICATE_ABSTRACT_DATA);
                }
                abstractIndex = i;
            }
            // check tags
            if (tc && (content[i] instanceof TaggedData)) {
                String tag = ((TaggedData) content[i]).getTag();
                if (!taggedContent.matchTag(tag)) {
                    // A TaggedData element whose tag TaggedContent refuses stops the update, and
                    // the old content is kept.
                    throw new SemanticError(Errors.getMsg(Errors.FORBIDDEN_TAG, tag));
                }
            }
        }
        this.content = (content != null ? content: Data.EMPTY_DATA);
    }

    public boolean contains(Object obj) {
        if (!(obj instanceof Data)) {
            return false;
        }
        for (int i = 0, size = content.length; i < size; i++) {
            if (content[i].equals(obj)) {
                return true;
            }
        }
        return false;
    }

    public final Object[] toArray() {
        return getContent();
    }

    /**
     * The key is left out, since equals ignores it when either side has none.
     */
    public int hashCode() {
        return rootHashCode();
    }

    /**
     * For example, {a, b} equals {b, a}. Because the comparison is between sets, {a, a, b} also
     * equals {a, b, b}, since their lengths match and both reduce to {a, b}.
     */
    public boolean equals(Object obj) {
        if (!(obj instanceof CompositeData)) {
            return false;
        }
        CompositeData cd = (CompositeData) obj;
        // The infos are compared only when this side has one, so an info-less composite ignores
        // the other's info.
        if (getInfo() != null && !super.equals(obj))
            return false;
        if (encrypted != cd.encrypted)
            return false;
        // The keys are compared only when both sides have one.
        if (key != null && cd.key != null && !key.equals(cd.key)) {
            return false;
        }
        if (content.length != cd.content.length) {
            return false;
        }
        Set content = new HashSet(Arrays.asList(this.content));
        Set cdContent = new HashSet(Arrays.asList(cd.content));
        if (!content.equals(cdContent)) {
            return false;
        }
        return true;
    }

    /**
     * AbstractData elements expand in place from their binding, and ra becomes true when they have
     * none. Every other element is substituted recursively and kept.
     */
    public void subst(Map substMap, boolean removeAbstract) {
        super.subst(substMap, removeAbstract);
        List contentList = new LinkedList();
        int size = content.length;
        // true if the abstract data had no substitution
        boolean ra = false;

        for (int i = 0; i < size; i++) {
            Data data = content[i];
            if (data instanceof AbstractData) {
                // Only one placeholder can exist because of setContent, so ra reflects that single
                // one.
                ra = ((AbstractData) data).subst(substMap, contentList);
            } else {
                data.subst(substMap, removeAbstract);
                contentList.add(data);
            }
        }
        // replace the content unless the abstract data has been dropped without being requested
        if ((contentList.size() >= size) || (removeAbstract && ra)) {
            // Example: {a, ...} with "..." bound to [b, c] yields three elements, at least the
            // original two, so the content becomes {a, b, c}. With no binding the list is [a]; it
            // replaces the content only when removeAbstract is set.
            content = (Data[]) contentList.toArray(Data.EMPTY_DATA);
            // the placeholder, if any, is gone
            abstractIndex = -1;
            substMap.remove(AbstractData.ABSTRACT_DATA);
        }
        Data key = this.key;
        if (key != null) {
            key.subst(substMap, removeAbstract);
        }
    }

    /**
     * super.clone shares the content array, so the array is cloned first and each non-null element
     * is then cloned into it. The key must be a SimpleData, or the cast fails.
     */
    public Object clone() {
        CompositeData cd;
        cd = (CompositeData) super.clone();
        Data[] content = cd.getContent();
        cd.content = content.clone();
        for (int i = 0, size = content.length; i < size; i++) {
            Data data = content[i];
            if (data != null) {
                cd.content[i] = (Data) data.clone();
            }
        }
        if (cd.key != null) {
            cd.key = (SimpleData) cd.key.clone();
        }
        return cd;
    }

    /**
     * True as soon as any direct element reports tagged content, nested composites included
     * through their own check.
     */
    public boolean containsTagged() {
        Data[] content = getContent();
        for (int i = 0, size = content.length; i < size; i++) {
            Data data = content[i];
            if (data.containsTagged()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Elements containing AbstractTaggedData doesn't count (they can't be
     * totally abstracted)
     */
    public int getTagNumber() {
        // Example: {t1, t2, :::} returns 0 no matter what the tagged elements are, because the
        // placeholder is found.
        int tagNumber = 0;
        Data[] content = getContent();
        for (int i = 0, size = content.length; i < size; i++) {
            Data data = content[i];
            if (data instanceof AbstractTaggedData) {
                // this container is completely abstract
                return 0;
            }
            tagNumber += data.getTagNumber();
        }
        return tagNumber;
    }

    /**
     * Only direct TaggedData elements count, and repeated tags collapse into one entry of the set.
     */
    public Collection getUsedTags() {
        Data[] content = getContent();
        int size = content.length;
        Set usedTags = new HashSet(size);
        for (int i = 0; i < size; i++) {
            Data d = content[i];
            if (d instanceof TaggedData) {
                usedTags.add(((TaggedData)d).getTag());
            }
        }
        return usedTags;
    }

    /**
     * Uses the key's own type, so a key must have been set.
     */
    public KeyType getKeyType() {
        return getKey().getKeyType();
    }

    public boolean isAsymmetric() {
        return asymmetric;
    }
}
