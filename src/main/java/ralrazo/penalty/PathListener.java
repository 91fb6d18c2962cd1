package ralrazo.penalty;

import java.util.List;

/**
 * Receives each step with its context; finish ends the notifications.
 */
public interface PathListener extends Observer
{
    default void handleStep(final RoutingContext context, final PathCandidate step) {}
    default void finish() {}

    /**
     * Offers the path search more intervals for a step: each one added to output is costed beside
     * the step's own interval.
     */
    default void collectIntervals(PathCandidate source, PartitionCell target, Interval interval, List output, Layer layer) {}
}
