package it.melrevex.dsi.pear.core;

import it.melrevex.dsi.pear.util.BackTrackingHandler;
import it.melrevex.dsi.pear.util.CloneableElement;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Backtracking state of a validation: named fields, each with an optional pending backup. A copy
 * pushed on the stack takes the backup of a field when one is pending, else its current value, so
 * a node restores each iterator at the position it had before the step being tried.
 */
public class ValidationState implements BackTrackingHandler.State {

    // None of the keys may equal -1, which InferenceCore uses for its own field.
    public static final Integer SEQ_PROC_ITR = new Integer(1);
    public static final Integer INSTR_ITR = new Integer(2);
    public static final Integer RULE_ITR = new Integer(3);
    public static final Integer CONTAINER_MAP = new Integer(4);
    public static final Integer SUBST_MAP = new Integer(5);
    public static final Integer PMATCH_ITR_MAP = new Integer(6);
    public static final Integer BT_RULE = new Integer(7);
    public static final Integer BT_INSTRUCTION = new Integer(8);
    public static final Integer RULE_LIST = new Integer(9);

    private final Map fields = new HashMap();

    /**
     * Field to the clone taken by backup; a key mapped to null is a pending backup of null.
     */
    private final Map backups = new HashMap();

    private Object backtrackingEntity;

    private int brand = BackTrackingHandler.NO_BRAND;

    /**
     * The live value keeps changing after this call; the clone taken here is what the next copy
     * carries.
     */
    public void backup(Object field) {
        backups.put(field, cloneValue(fields.get(field)));
    }

    /**
     * A pending backup of the field is discarded, so a cleared field is not restored later.
     */
    public void setFieldValue(Object field, CloneableElement value) {
        if (value == null) {
            fields.remove(field);
        } else {
            fields.put(field, value);
        }
        backups.remove(field);
    }

    public CloneableElement getFieldValue(Object field) {
        return (CloneableElement) fields.get(field);
    }

    /**
     * An absent field is set to the default, which the caller may go on changing.
     */
    public CloneableElement getFieldValue(Object field, CloneableElement defaultValue) {
        CloneableElement value = getFieldValue(field);
        if (value == null) {
            fields.put(field, value = defaultValue);
        }
        return value;
    }

    public CloneableElement retrieveFieldValue(Object field) {
        backups.remove(field);
        return (CloneableElement) fields.remove(field);
    }

    public Object getBacktrackingEntity() {
        return backtrackingEntity;
    }

    public void setBacktrackingEntity(Object entity) {
        backtrackingEntity = entity;
    }

    public Iterator fieldIterator() {
        return fields.keySet().iterator();
    }

    public int getBrand() {
        return brand;
    }

    public void setBrand(int brand) {
        this.brand = brand;
    }

    public void resetBackup() {
        backups.clear();
    }

    /**
     * Every value is cloned, so stacked copies share no mutable object with each other or with this
     * state. The backtracking entity is the same object, since only that operation is evaluable
     * after a backtrack.
     */
    public BackTrackingHandler.State cloneState() {
        ValidationState copy = new ValidationState();
        Set keys = new HashSet(fields.keySet());
        keys.addAll(backups.keySet());
        for (Iterator it = keys.iterator(); it.hasNext();) {
            Object field = it.next();
            Object value = backups.containsKey(field) ? backups.get(field) : fields.get(field);
            if (value != null) {
                copy.fields.put(field, cloneValue(value));
            }
        }
        copy.brand = brand;
        copy.backtrackingEntity = backtrackingEntity;
        return copy;
    }

    private static CloneableElement cloneValue(Object value) {
        return value == null ? null : (CloneableElement) ((CloneableElement) value).clone();
    }
}
