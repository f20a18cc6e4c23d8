package it.melrevex.dsi.pear.core;

import it.melrevex.dsi.pear.core.evaluationtree.EvaluationTree;
import it.melrevex.dsi.pear.core.parser.Ciphertext;
import it.melrevex.dsi.pear.core.parser.Data;
import it.melrevex.dsi.pear.core.parser.Instruction;
import it.melrevex.dsi.pear.core.parser.KeyData;
import it.melrevex.dsi.pear.core.parser.KeyType;
import it.melrevex.dsi.pear.core.parser.Operation;
import it.melrevex.dsi.pear.core.parser.Operations;
import it.melrevex.dsi.pear.core.parser.Rule;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * The tag combinations that the commit rules expect in ciphertexts, grouped by the type of the
 * ciphertext's key. Tagging inference offers them for decryptions whose rules ask for no tag.
 */
public class CommitHints {

    /**
     * KeyType to a list of distinct sets of tag names.
     */
    private final Map hints = new HashMap();

    private CommitHints() {
    }

    /**
     * Reads the ciphertexts of the commit rules' instructions and of the arguments of their
     * operations, at any depth.
     */
    public static CommitHints collect(EvaluationTree rules) {
        CommitHints commitHints = new CommitHints();
        Rule[] commitRules = rules.getMatchingRules(InferenceCore.COMMIT);
        for (int i = 0; i < commitRules.length; i++) {
            Rule rule = commitRules[i];
            commitHints.scan(rule.getInstruction().getData());
            commitHints.scan(rule.getConditions());
            commitHints.scan(rule.getActions());
        }
        return commitHints;
    }

    private void scan(Operations operations) {
        if (operations != null) {
            for (Iterator it = operations.operationIterator(); it.hasNext();) {
                scan(((Operation) it.next()).getArguments());
            }
        }
    }

    private void scan(Data[] data) {
        for (int i = 0; i < data.length; i++) {
            Data d = data[i];
            if (d instanceof Ciphertext && !(d instanceof KeyData)) {
                Ciphertext c = (Ciphertext) d;
                Collection tags = c.getUsedTags();
                if (c.getKey() != null && !tags.isEmpty()) {
                    List sets = (List) hints.get(c.getKeyType());
                    if (sets == null) {
                        hints.put(c.getKeyType(), sets = new LinkedList());
                    }
                    if (!sets.contains(tags)) {
                        sets.add(tags);
                    }
                }
                scan(c.getContent());
            } else if (d instanceof Instruction) {
                scan(((Instruction) d).getData());
            }
        }
    }

    /**
     * @return new sets of tag names, which the caller may consume, or null when the commit rules
     *         have no ciphertext with a key of that type
     */
    public Collection getHints(KeyType keyType) {
        List sets = (List) hints.get(keyType);
        if (sets == null) {
            return null;
        }
        List copies = new LinkedList();
        for (Iterator it = sets.iterator(); it.hasNext();) {
            copies.add(new HashSet((Collection) it.next()));
        }
        return copies;
    }
}
