/*
 * Root node of a rules document. It stores tables supplied from outside (symbol table, defined
 * tags, container map, tag types, description) and works out, only when first asked, the smallest
 * and largest positive tag number used by any operation argument. Rules are read as the root's
 * direct children.
 */
package it.melrevex.dsi.pear.core.parser.validationrules;

import it.melrevex.dsi.pear.core.parser.Data;
import it.melrevex.dsi.pear.core.parser.SymbolTable;

import java.util.Iterator;
import java.util.Map;

public class ASTValidationRules extends ValidationRulesNode implements it.melrevex.dsi.pear.core.parser.ValidationRules {

    private SymbolTable symbolTable;
    private String[][] definedTags;
    private Map containerMap;
    private Map tagTypes;
    /**
     * -1 means not yet computed; computeTagNumber replaces both fields with values of 0 or more,
     * so it runs at most once.
     */
    private int minTagNumber = -1;
    private int maxTagNumber = -1;
    private String description;

    public ASTValidationRules(int id) {
        super(id);
    }
    public ASTValidationRules(ValidationRules p, int id) {
        super(p, id);
    }

    /**
     * Visits every ASTOperation descendant and keeps the extremes of positive tag numbers: tags 3,
     * 0 and 7 give min 3 and max 7, while no positive tag leaves the start values untouched, so
     * both become 0.
     */
    private void computeTagNumber() {
        //Search tags in operation arguments
        int min = Integer.MAX_VALUE;
        int max = Integer.MIN_VALUE;
        for(Iterator operations = descendantIterator(ASTOperation.class);operations.hasNext();) {
            Data[] args = ((ASTOperation)operations.next()).getArguments();
            for(int i = 0; i < args.length; i++) {
                int tagNumber = args[i].getTagNumber();
                // Zero and negative tag numbers do not count as tags.
                if(tagNumber > 0) {
                    if(tagNumber < min)
                        min = tagNumber;
                    if(tagNumber > max)
                        max = tagNumber;

            }
        }
     }
        //To avoid multiple calls
        this.minTagNumber = min != Integer.MAX_VALUE ? min : 0;
        this.maxTagNumber = max != Integer.MIN_VALUE ? max : 0;
    }

    //ValidationRules interface

    public SymbolTable getSymbolTable() {
        return symbolTable;
    }

    public void setSymbolTable(SymbolTable symbolTable) {
        this.symbolTable = symbolTable;
    }

    public String[][] getDefinedTags() {
        return definedTags;
    }

    public void setDefinedTags(String[][] definedTags) {
        this.definedTags = definedTags;
    }

    public Map getContainerMap() {
        return containerMap;
    }

    public void setContainerMap(Map containerMap) {
        this.containerMap = containerMap;
    }

    public Map getTagTypes() {
        return tagTypes;
    }

    public void setTagTypes(Map tagTypes) {
        this.tagTypes = tagTypes;
    }

    public int getMaxTagNumber() {
        // The first call to either getter fills both bounds, and operations added afterwards are
        // not reflected.
        if(maxTagNumber == -1) {
            computeTagNumber();
        }
        return this.maxTagNumber;
    }

    public int getMinTagNumber() {
        if(minTagNumber == -1) {
            computeTagNumber();
        }
        return this.minTagNumber;
    }


    public final Iterator ruleIterator() {
        return childrenIterator();
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String desc) {
        this.description = desc;
    }
}
