/*
 * Models an asymmetric key pair whose only content is one key instruction naming its principals.
 * The pair itself reports KEY_PAIR, while getInstance hands out public or private halves as
 * KeyInstance objects carrying the same info. A KeyInstance matches only an element of exactly its
 * own class with the same visibility, and it marks that element as consumed in the caller's list.
 */
package it.melrevex.dsi.pear.core.parser;

import java.util.Arrays;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

public class AsymKeyData extends KeyData {
    public static final String KEY_INSTR = "asym-key";

    protected String keyInstr() {
        return KEY_INSTR;
    }

    /**
     * One half of a pair: it holds the pair's info, and the pub flag selects whether it is the
     * public or the private side.
     */
    public static class KeyInstance extends SimpleData implements it.melrevex.dsi.pear.core.parser.KeyInstance {
        private boolean pub;

        public KeyInstance(String info, boolean pub) {
            super(info);
            this.pub = pub;
        }

        public boolean isPublic() {
            return pub;
        }

        /**
         * The hash comes from toString, so the "Pub" or "Priv" prefix becomes part of it along
         * with the key text.
         */
        public int hashCode() {
            return toString().hashCode();
        }

        public Data getKey() {
            return new SimpleData(getInfo());
        }

        /**
         * Takes the first element of exactly this runtime class whose visibility is the same, and
         * lets SimpleData.putMatching bind it through a one-element list. If nothing qualifies, it
         * returns false and the list is left as it was.
         */
        public boolean putMatching(Map substMap, List iList) {
            Class rClass = getClass();
            for (ListIterator iterator = iList.listIterator(); iterator.hasNext();) {
                Object obj = iterator.next();
                if (obj != null && rClass == obj.getClass()) {
                    KeyInstance key = (KeyInstance) obj;
                    List list = Arrays.asList(new Data[] { key });
                    if (isPublic() == key.isPublic() && super.putMatching(substMap, list)) {
                        // The slot is nulled rather than removed, so positions stay put and later
                        // matchers skip it; AbstractData.putMatching drops such nulls.
                        iterator.set(null);
                        return true;
                    }
                }
            }
            return false;
        }

        public String toString() {
            return (pub ? "Pub" : "Priv") + "(" + super.toString() + ")";
        }

        public KeyType getKeyType() {
            return pub ? KeyType.PUB_KEY: KeyType.PRIV_KEY;
        }
    }

    public AsymKeyData(String key) {
        super(key);
    }

    /**
     * Only principal[0] is kept, so the array must hold at least one element.
     */
    public AsymKeyData(String key, SimpleData[] principal) {
        super(key, null);
        setPrincipals(new SimpleData[] { principal[0] });
    }

    /**
     * Replaces any earlier content with a single key instruction that wraps p.
     */
    public void setPrincipals(Data[] p) {
        super.forceContent(new Data[] {
                new InstructionImpl(KEY_INSTR, p)
        });
    }

    /**
     * Each call builds a fresh instance with this pair's info.
     */
    public KeyInstance getInstance(boolean pub) {
        return new KeyInstance(getInfo(), pub);
    }

    public KeyType getKeyType() {
        return KeyType.KEY_PAIR;
    }
}
