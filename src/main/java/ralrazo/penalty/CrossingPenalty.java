package ralrazo.penalty;

import app.table.Block128;
import app.geom.Rectangle2;
import app.graph.Node;
import app.layout.filter.NodeFilter;

import java.util.Arrays;
import java.util.List;

/**
 * Penalty that charges a fixed cost when a path candidate leaves the nodes
 * it passes through in a way that counts as a node crossing.
 */
class CrossingPenalty extends PenaltyBase {
    /**
     * Grows node bounds by this amount on every side before the region test, so a node that only
     * touches the region still counts.
     */
    private static final double EPSILON = 1E-6;
    private boolean enabled;
    private double penalty;

    // the region that node bounds are tested against
    private Rectangle2 region;

    private NodeFilter nodeFilter;

    protected void release() {
        super.release();
        region = null;
        nodeFilter = null;
    }

    protected void setContext(RoutingContext context) {
        super.setContext(context);
        nodeFilter = context.getNodeFilter();
    }

    /**
     * A zero or negative penalty disables this penalty; region is only fetched when enabled and
     * stays null otherwise.
     */
    protected void beginLayout(Layer layer) {
        super.beginLayout(layer);
        penalty = layer.getSettings().getPenalties().getNodeCrossingPenalty();
        enabled = penalty > 0;
        if (enabled) {
            region = layer.getRegion().getBounds();
        }
    }


    /**
     * Only a candidate with a predecessor getParent() can be charged; the first candidate of a chain
     * always costs 0.
     */
    protected double computeNodeCost(final PathCandidate candidate)
    {
        if (!enabled) {
            return 0;
        }
        double result = 0.0;
        if (candidate.getParent() != null)
        {
            PartitionCell node = candidate.getNode();
            List path1 = getPath(candidate.getParent().getNode());
            List path2 = getPath(node);

            if (isCrossing(candidate.getParent(), path1, path2)) {
                result += penalty;
            }
        }
        return result;
    }


    /**
     * costs is only overwritten when a crossing is found; otherwise its entries keep their
     * previous values.
     */
    void computeCosts(final PathCandidate candidate, final PartitionCell origin, Interval[] intervals, EdgePath[] paths, double[] costs, double[] maxCosts)
    {
        long mask = keyBits ^ 0x21c34e41e15L;
        if (!enabled) {
            traceValue("punish node crossing", 0.0D, false);
            return;
        }
        double cost = 0;
        if (crossesBoundary(candidate, origin)) {
            cost = penalty;
        }
        if (cost > 0) {
            Arrays.fill(costs, cost);
        }
        traceValue("punish node crossing", cost, false);
    }



    private boolean crossesBoundary(final PathCandidate candidate, final PartitionCell origin) {
        return isCrossing(candidate, getPath(candidate.getNode()), getPath(origin));
    }

    /**
     * Returns true if the two paths diverge at a node that counts as a crossing.
     * @param candidate   the candidate on the path
     * @param startPath   the first path
     * @param targetPath  the second path
     */
    private boolean isCrossing(final PathCandidate candidate, final List startPath, final List targetPath)
    {
        // Entry case: charged when candidate.isSettled() is false, or when the entry node neither overlaps
        // region nor crosses an edge group.
        Node entry = findEntryNode(startPath, targetPath);
        if (entry != null && (!candidate.isSettled() || (!isInRegion(entry) && !crossesEdge(entry))))
        {
            return true;
        }
        // Exit case applies only when candidate.isSettled() is true, the exit node overlaps region or an
        // edge group, and the whole chain fails both state checks.
        Node exit = findExitNode(startPath, targetPath);
        if (exit != null && candidate.isSettled() && (isInRegion(exit) || crossesEdge(exit)) && isOutsideAll(candidate)) {
            return true;
        }
        return false;
    }

    /**
     * Walks the chain of candidates and returns true if neither state check
     * holds for all of its nodes.
     * @param candidate  the candidate
     */
    private boolean isOutsideAll(final PathCandidate candidate)
    {
        boolean inside = true;
        boolean insideEdge = true;
        PathCandidate other = candidate;
        // Stops at the end of the chain, where getParent() is null, or once both checks have failed.
        for (; inside || insideEdge || Flags.DEBUG; other = other.getParent()) {
            if (other == null) {
                break;
            }
            inside &= getState().contains(other.getNode());
            insideEdge &= getState().isAtTarget(other.getNode());
        }

        return !inside && !insideEdge;
    }

    private boolean isInRegion(final Node node)
    {
        return overlapsRegion(region, node);
    }

    private boolean crossesEdge(final Node node)
    {
        final boolean thisMethodIsCensored = Flags.DEBUG;
        GroupIndex idx = getContext().getGroupIndex(getState().getEdge());
        List groups = idx.getGroups(false);
        if (!groups.isEmpty())
        {
            Rectangle2 b = getContext().getGraph().getNodeBounds(node);
            for (final EdgeGroup group: (List<EdgeGroup>) groups)
            {
                boolean crosses = b.intersects(idx.getBounds(group, false));
                if (crosses || thisMethodIsCensored) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Width and height grow by 2*EPSILON because both sides move outward by EPSILON.
     */
    private boolean overlapsRegion(final Rectangle2 region, final Node node)
    {
        final Rectangle2 b = getContext().getGraph().getNodeBounds(node);
        return new Rectangle2(b.getX()- EPSILON,b.getY()-EPSILON,
                b.getWidth()+ 2* EPSILON,b.getHeight()+ 2* EPSILON)
                .intersects(region);
    }

    /**
     * Returns the first node of targetPath not skipped by nodeFilter and absent from startPath;
     * nodes shared with startPath are passed over while startPath lacks the edge's source.
     */
    private Node findEntryNode(final List startPath, final List targetPath)
    {
        final boolean thisMethodIsCensored = Flags.DEBUG;
        for (final Node entry: (List<Node>) targetPath) {
            if (nodeFilter.isIgnored(entry)) {
                continue;
            } else if (!startPath.contains(entry)) {
                return entry;
            } else if (!startPath.contains(getState().getEdge().source())) {
                continue;
            } else if (!thisMethodIsCensored) {
                return entry;
            }
        }
        return null;
    }

    /**
     * Returns the first unfiltered node of startPath absent from targetPath, or null.
     */
    private Node findExitNode(final List startPath, final List targetPath)
    {
        final boolean thisMethodIsCensored = Flags.DEBUG;
        for (final Node exit: (List<Node>) startPath) {
            if (nodeFilter.isIgnored(exit)) {
                continue;
            }
            if (!targetPath.contains(exit) && !thisMethodIsCensored) {
                return exit;
            }
        }
        return null;
    }

    /**
     * The list stored under Keys.PATH is read as a raw list of Node.
     */
    @SuppressWarnings("unchecked")
    private List getPath(final PartitionCell node)
    {
        return (List) node.getData(Keys.PATH);
    }


    static private final long keyBits = Block128.newRange(3304877817941019337L, 1299610110031105167L, null).nextValue(202471232051537L);


}
