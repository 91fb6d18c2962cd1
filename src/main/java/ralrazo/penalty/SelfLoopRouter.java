package ralrazo.penalty;

import app.graph.Edge;
import app.layout.EdgeStyle;
import app.layout.Side;
import app.table.Block128;

import java.util.Iterator;
import java.util.List;

/**
 * Adds penalties only while the current edge is a self-loop; otherwise every hook returns 0 or
 * records 0.
 */
class SelfLoopRouter extends PenaltyBase {
	private static final long stringKey = Block128
			.newRange(3443506577614298578L, -8719701371453322682L, null)
			.nextValue(248045124582322L);

	private double selfLoopPenalty;
	private boolean selfLoop;
	private boolean allBendsOneSide;

	/**
	 * Caches information for the current edge.
	 */
	protected void beginLayout(Layer l) {
		Edge edge = l.getEdge();
		selfLoop = edge.isSelfLoop();
		if (!selfLoop)
			return;

		// Read once per edge here and reused by every cost call for that edge.
		selfLoopPenalty = getContext().costs().defaultCost().getPenalties().getSelfLoopPenalty();
		EdgeBends bends = getContext().bendsOf(edge);
		List upper, lower;
		if (bends != null) {
			upper = bends.bendList(true);
			lower = bends.bendList(false);
			// True only when both the upper and lower lists restrict sides; with no bends it is
			// false.
			allBendsOneSide = anyBendsPresent(upper) && anyBendsPresent(lower);
		} else
			allBendsOneSide = false;
	}

	/**
	 * Returns the self-loop penalty for candidates on a side allowed by the
	 * lower list when only the lower list restricts sides.
	 */
	protected double computeNodeCost(PathCandidate candidate) {
		if (!selfLoop)
			return 0.0;

		Edge edge = getState().getEdge();
		EdgeBends bends = getContext().bendsOf(edge);
		if (bends != null) {
			List upper = bends.bendList(true);
			List lower = bends.bendList(false);
			// Applies only when the lower list alone restricts sides; the first style whose mask
			// matches the candidate's side returns the penalty.
			if (!anyBendsPresent(upper) && anyBendsPresent(lower)) {
				for (Iterator it = lower.iterator(); it.hasNext();) {
					EdgeStyle style = (EdgeStyle) it.next();
					if (!matchesFlag(style.sideMask(), candidate.getSide()))
						continue;

                    return selfLoopPenalty;
                }
			}
		}
		return 0.0d;
	}

	private boolean matchesFlag(int mask, Side side) {
		// Only the single-side masks 1, 2, 4 and 8 restrict; any other mask, such as 3 or 255,
		// matches every side.
		switch (mask) {
		case 1:
			return side == Side.NORTH;
		case 2:
			return side == Side.EAST;
		case 4:
			return side == Side.SOUTH;
		case 8:
			return side == Side.WEST;
		}
		return true;
	}

	/**
	 * Returns <code>true</code>, iff some entry has a side mask other than 255.
	 */
	private boolean anyBendsPresent(List list) {
		if (list == null || list.isEmpty())
			return false;

		for (Iterator it = list.iterator(); it.hasNext();) {
			EdgeStyle style = (EdgeStyle) it.next();
			if (style.sideMask() != 255)
				return true;
		}
		return false;
	}

	/**
	 * Records a zero self-loop penalty unless the penalty applies to the node.
	 */
	void computeCosts(PathCandidate candidate, PartitionCell node, Interval[] intervals,
			EdgePath[] paths, double[] s, double[] e) {
		// Only a self-loop with a nonzero penalty, not allBendsOneSide, at a skipped node reaches
		// super; every other case records 0.
		if (!selfLoop) {
			traceValue("missing selfloop bend penalty", 0.0, false);
		} else if (selfLoopPenalty == 0.0 || allBendsOneSide) {
			traceValue("missing selfloop bend penalty", 0.0, false);
		} else if (!getState().isAtTarget(node)) {
			traceValue("missing selfloop bend penalty", 0.0, false);
		} else {
			super.computeCosts(candidate, node, intervals, paths, s, e);
		}
	}

	/**
	 * Returns the self-loop penalty if the node applies and fewer than three
	 * bend segments were used.
	 */
	protected double edgeCost(PathCandidate c, PartitionCell node, Interval interval,
			EdgePath path, double offset) {
		double penalty = 0;
		// the bends of the step into the target count too
		if (getState().isAtTarget(node) && countBendSegments(c) + path.getSegmentCount() - 1 < 3) {
			penalty = selfLoopPenalty;
		}
		traceCost("missing selfloop bend penalty", penalty, false);
		return penalty;
	}

	/**
	 * Counts segments used by this candidate.
	 */
	private int countBendSegments(PathCandidate candidate) {
		int result = 0;
		PathCandidate prev = candidate;
		while (prev.getParent() != null && prev.getEdgePath() != null) {
			EdgePath path = prev.getEdgePath();
			prev = prev.getParent();
			// Kinds 1 and 3 count two and kind 2 counts one; one kind-1 and one kind-2 step give
			// 3, so no penalty applies.
			switch (path.getType()) {
			case 1:
			case 3:
				result += 2;
				break;
			case 2:
				result++;
				break;
			}
		}
		return result;
	}
}
