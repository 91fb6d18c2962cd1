/*
 * Receives pairs of route segments and keeps, among the pairs that intersect, the one whose
 * positions lie farthest apart as a PathBend. Ties keep the earlier pair, and hasRunnerUp turns
 * true once a second intersecting pair arrives.
 */
package ralrazo.penalty;

import app.geom.PairConsumer;
import app.geom.Point;
import app.geom.Segment;

class LongestPairFinder implements PairConsumer {
	private PathBend best = null;
	private boolean hasRunnerUp = false;

	/**
	 * Evaluates pair of segments.
	 */
	public void accept(Object o, Object object1) {
		RouteSegment v = (RouteSegment) o;
		RouteSegment segment2 = (RouteSegment) object1;
		Point point = Segment.intersection(v, segment2);
		if (point != null) {
			int k = Math.abs(segment2.position - v.position);
			if (best != null)
				hasRunnerUp = true;
			if ((best == null) || (k > best.span)) {
				best = new PathBend(v, segment2, point, k);
			}
		}
	}

	static PathBend getBest(LongestPairFinder finder) {
		return finder.best;
	}

	static boolean hasRunnerUp(LongestPairFinder finder) {
		return finder.hasRunnerUp;
	}
}
