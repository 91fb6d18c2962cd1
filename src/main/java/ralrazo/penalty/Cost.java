/*
 * Immutable holder of one int cost, fixed in the constructor.
 */
package ralrazo.penalty;

/**
 * A whole-number cost.
 */
class Cost {
    private final int value;

    Cost(int value) {
        this.value = value;
    }

    int getValue() {
        return this.value;
    }
}
