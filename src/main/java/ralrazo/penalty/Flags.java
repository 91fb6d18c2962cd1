package ralrazo.penalty;

/**
 * Switches of the penalties' checks; both stay off in a normal run.
 */
final class Flags {
    static final boolean DEBUG = false;
    static boolean alternate;
    /**
     * The graph data key of the edge groups while a router run lasts.
     */
    static final Object GROUP_KEY = "ralrazo.penalty.Flags.GROUP_KEY";

    static boolean isVertical(app.geom.Segment s) {
        return Math.abs(s.deltaX()) < 1e-6 && Math.abs(s.deltaY()) >= 1e-6;
    }

    static boolean isHorizontal(app.geom.Segment s) {
        return Math.abs(s.deltaY()) < 1e-6 && Math.abs(s.deltaX()) >= 1e-6;
    }

    private Flags() {
    }
}
