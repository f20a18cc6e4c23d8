/*
 * Root of the evaluation tree: one ETRule child per parsed rule, with the tree's metadata read
 * straight from the parsed rule set. Rules are looked up by instruction name through a map built
 * from the children on first use.
 */
package it.melrevex.dsi.pear.core.evaluationtree;

import it.melrevex.dsi.pear.core.parser.Instruction;
import it.melrevex.dsi.pear.core.parser.Rule;
import it.melrevex.dsi.pear.core.parser.SymbolTable;
import it.melrevex.dsi.pear.core.parser.TreeNode;
import it.melrevex.dsi.pear.core.parser.ValidationRules;
import it.melrevex.dsi.pear.core.parser.ValidationRulesNode;
import it.melrevex.dsi.pear.util.CloneableMap;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

public class ETValidationRules extends ETNode implements EvaluationTree,
        ValidationRules {
    /**
     * Shared result for names without rules; it is also passed to toArray to fix the array type.
     */
    public static final Rule[] EMPTY_ARRAY = new Rule[0];

    /**
     * Starts as the shared empty marker, which getRuleMap replaces with a populated HashMap.
     */
    private Map ruleMap = CloneableMap.EMPTY_MAP;

    public ETValidationRules(ValidationRules data) {
        super(data);
    }

    protected final ValidationRules getData() {
        return (ValidationRules)this.getDataNode();
    }

    protected final Iterator dataIterator() {
        return getData().ruleIterator();
    }

    protected ETNode getChildInstance(ValidationRulesNode node) {
        return new ETRule((Rule)node);
    }

    public String toString() {
        return new StringBuffer("Validation Rules: ").append(
                getChildCount()).append(" definitions").toString();
    }

    public final int getMaxTagNumber() {
        return this.getData().getMaxTagNumber();
    }

    public final int getMinTagNumber() {
        return this.getData().getMinTagNumber();
    }

    public final Map getContainerMap() {
        return this.getData().getContainerMap();
    }

    public final String[][] getDefinedTags() {
        return this.getData().getDefinedTags();
    }

    public final SymbolTable getSymbolTable() {
        return this.getData().getSymbolTable();
    }

    public final Map getTagTypes() {
        return this.getData().getTagTypes();
    }

    public final String getDescription() {
        return this.getData().getDescription();
    }

    /**
     * Returns a new array of the rules for the name, in tree order, or the shared empty array when
     * the name has no rules.
     */
    public final Rule[] getMatchingRules(String instrName) {
        Collection c = (Collection)getRuleMap().get(instrName);
        return c != null ? (Rule[])c.toArray(EMPTY_ARRAY) : EMPTY_ARRAY;
    }

    /*
     * Lazily populates the rules HashMap.
     */
    private Map getRuleMap() {
        // The map is rebuilt on every call for as long as it still equals the empty marker, as
        // happens when there are no rules.
        if (this.ruleMap.equals(CloneableMap.EMPTY_MAP)) {
            /*
             * Inserts all the rules in a HashMap with
             * Instruction name as a key.
             */
            int size = this.getChildCount();
            this.ruleMap = new HashMap(size);
            for(int i = 0; i < size; ++i) {
                TreeNode node = (TreeNode)this.getChildAt(i);
                // Rules sharing an instruction name go into one list in child order. For example,
                // rules A and C with instruction name x and rule B with y map x to [A, C] and y to
                // [B].
                if (node instanceof Rule) {
                    Instruction ruleInstr = ((Rule)node).getInstruction();
                    String name = ruleInstr.getName();
                    LinkedList ruleList = (LinkedList)this.ruleMap.get(name);
                    if (ruleList == null) {
                        ruleList = new LinkedList();
                        this.ruleMap.put(name, ruleList);
                    }
                    ruleList.add(node);
                }
            }
        }
        return this.ruleMap;
    }

    public final Iterator ruleIterator() {
        return childrenIterator();
    }
}
