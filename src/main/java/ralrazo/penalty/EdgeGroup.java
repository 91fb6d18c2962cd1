package ralrazo.penalty;

/**
 * Edges routed as one group.
 */
class EdgeGroup {
}
