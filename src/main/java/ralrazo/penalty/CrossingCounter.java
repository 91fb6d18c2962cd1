package ralrazo.penalty;

import java.awt.geom.Line2D;

/**
 * Counts the crossings of another path with the routed path it belongs to, inside their common
 * cell: the two chords between the ports where each path enters and leaves.
 */
class CrossingCounter {
    private final EdgePath routed;

    CrossingCounter(EdgePath routed) {
        this.routed = routed;
    }

    CrossingCount count(EdgePath path, Crossing open, Port in, Port out) {
        int count = 0;
        if (path != null && path.getInterval() != null && this.routed.getInterval() != null) {
            Line2D chord = chord(path.getInterval(), in, path.getNextInterval(), out);
            Line2D other = chord(this.routed.getInterval(), this.routed.getInterval().getPort(),
                    this.routed.getNextInterval(), this.routed.getNextInterval().getPort());
            if (chord.intersectsLine(other) && !chord.getP1().equals(other.getP1()) && !chord.getP2().equals(other.getP2())) {
                count = 1;
            }
        }
        CrossingCount result = new CrossingCount(count);
        result.addCrossing(open);
        return result;
    }

    private static Line2D chord(Interval from, Port in, Interval to, Port out) {
        double[] a = new Interval(in, from.getCoordinate(), from.isHorizontal()).middle();
        double[] b = new Interval(out, to.getCoordinate(), to.isHorizontal()).middle();
        return new Line2D.Double(a[0], a[1], b[0], b[1]);
    }
}
