package ralrazo.penalty;

import app.base.ListCell;

import java.util.Iterator;
import java.util.List;

/**
 * Tells for intervals through a cell whether they keep the edge spacing from the routed paths
 * there (true) or come too near one (false).
 */
class DistanceChecker {
    private final PartitionCell cell;
    private final double[] spacing;

    DistanceChecker(PartitionCell cell, double[] spacing) {
        this.cell = cell;
        this.spacing = spacing;
    }

    /**
     * Against the given intervals instead of the cell's paths.
     */
    boolean[] checkAgainst(Interval[] targets, List blocked) {
        boolean[] result = new boolean[targets.length];
        for (int i = 0; i < targets.length; i++) {
            result[i] = true;
            for (Iterator it = blocked.iterator(); it.hasNext() && result[i];) {
                Interval other = (Interval)it.next();
                result[i] = other == targets[i] || !EdgeCrossingIndex.tooNear(other, targets[i], this.spacing[0]);
            }
        }
        return result;
    }

    /**
     * Against the cell's paths; the targets marked in ignore count as keeping the spacing.
     */
    boolean[] checkIgnoring(Interval[] targets, boolean[] ignore) {
        boolean[] result = new boolean[targets.length];
        for (int i = 0; i < targets.length; i++) {
            result[i] = true;
            if (ignore != null && ignore[i]) {
                continue;
            }
            for (ListCell c = this.cell.getData().getPaths().firstCell(); c != null && result[i]; c = c.next()) {
                EdgePath path = (EdgePath)c.value();
                result[i] = !EdgeCrossingIndex.tooNear(path.getInterval(), targets[i], this.spacing[0])
                        && !EdgeCrossingIndex.tooNear(path.getNextInterval(), targets[i], this.spacing[0]);
            }
        }
        return result;
    }
}
