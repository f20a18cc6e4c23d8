package it.melrevex.dsi.pear.core;

/**
 * Granularity of step-by-step validation. A coarser step has a smaller level, and
 * STRAIGHT_ON_LEVEL, the smallest, never pauses. The constants are the only instances.
 */
public final class StepLevel {

    public static final StepLevel STRAIGHT_ON_LEVEL = new StepLevel(0, "straight on");
    public static final StepLevel SEQ_PROC_LEVEL = new StepLevel(1, "sequential process");
    public static final StepLevel INSTRUCTION_LEVEL = new StepLevel(2, "instruction");
    public static final StepLevel RULE_LEVEL = new StepLevel(3, "rule");
    public static final StepLevel OPERATION_LEVEL = new StepLevel(4, "operation");

    private final int level;
    private final String name;

    private StepLevel(int level, String name) {
        this.level = level;
        this.name = name;
    }

    public int getLevel() {
        return level;
    }

    public String toString() {
        return name;
    }
}
