package ralrazo.penalty;

/**
 * An edge's rank and length at each of its segments.
 */
class EdgeRecord {
    int[] ranks;
    double[] lengths;
}
