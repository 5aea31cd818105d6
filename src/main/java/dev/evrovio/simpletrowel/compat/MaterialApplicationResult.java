/*
 * Result of applying camouflage material: whether it was applied and how many items it costs,
 * which is 0 on failure or reuse and 1 when the item is consumed.
 */
package dev.evrovio.simpletrowel.compat;

public enum MaterialApplicationResult {
    FAILED(false, 0),
    APPLIED_WITHOUT_COST(true, 0),
    APPLIED_AND_CONSUMED(true, 1);

    private final boolean applied;
    private final int materialCost;

    MaterialApplicationResult(boolean applied, int materialCost) {
        this.applied = applied;
        this.materialCost = materialCost;
    }

    public boolean applied() {
        return applied;
    }

    public int materialCost() {
        return materialCost;
    }
}
