package ralrazo.penalty;

/**
 * Told about the steps of the path search: restrictStep for each new step (mode 1), searchEnded
 * when a step is taken from the queue (code 1).
 */
interface CrossingListener {
    default void restrictStep(PathCandidate candidate, Layer layer, byte mode) {
    }

    default void searchEnded(PathCandidate candidate, Layer layer, byte endSearch) {
    }
}
