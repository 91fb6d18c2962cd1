package ralrazo.penalty;

import java.util.List;

/**
 * Offers the path search more intervals for a step: each one added to output is costed beside the
 * step's own interval.
 */
interface IntervalListener {
    void collectIntervals(PathCandidate source, Node2 target, Interval interval, List output, Layer layer);
}
