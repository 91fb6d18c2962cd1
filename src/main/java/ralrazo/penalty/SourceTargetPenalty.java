/*
 * Adds a capped penalty to search steps, but only when the source and target cells' bounds
 * overlap. beginLayout tests that once and caches the source box's x and y extents, both plain and
 * padded by the minimal distance plus the target node's offsets. It also registers the instance as
 * a layer listener, which onStart and onFinish remove. restrictStep marks candidates settled once
 * they no longer touch the target, and a settled parent settles its children. pathCost charges
 * only unsettled steps that touch the target and lie past the source extent while overlapping the
 * padded range on the other axis.
 */
package ralrazo.penalty;

import app.geom.Rectangle2;
import app.graph.Node;
import app.layout.Offsets;
import app.layout.Side;

import java.util.List;

class SourceTargetPenalty extends PenaltyBase implements CrossingListener
{
    /**
     * Slack for the overlap test, so boxes that merely touch, or miss by less than 1e-6, still
     * count as overlapping.
     */
    private static final double tolerance = 1e-6;

    private double margin;
    private double maxPenalty;
    private boolean active;
    private Port sourceXRange;
    private Port sourceYRange;
    private Port paddedXRange;
    private Port paddedYRange;

    protected void setContext(RoutingContext context)
    {
        super.setContext(context);
        margin = getContext().getOptions().getMinimalDistance();
    }

    protected void release()
    {
        super.release();
        sourceXRange = sourceYRange = null;
        paddedXRange = paddedYRange = null;
    }

    protected void beginLayout(Layer layer)
    {
        active = boxesOverlap();
        if (active)
        {
            Rectangle2 box = layer.getSourceCell().getBounds();
            Offsets offsets = Offsets.of(getContext().getGraph(), layer.getEdge().target());
            this.sourceXRange = new Port(box.getX(), box.getX() + box.getWidth());
            this.sourceYRange = new Port(box.getY(), box.getY() + box.getHeight());

            // For example, a source at x=100 with width 50, margin 10, left offset 2 and right
            // offset 3 gives a padded x range of 88 to 163.
            this.paddedXRange = new Port(box.getX() - margin - offsets.left, box.getX() + box.getWidth() + margin + offsets.right);
            this.paddedYRange = new Port(box.getY() - margin - offsets.top, box.getY() + box.getHeight() + margin + offsets.bottom);

            // The penalty is the configured minimal-distance penalty capped at twice the unit
            // penalty; 50 with a unit of 10 gives 20.
            this.maxPenalty = Math.min(layer.getSettings().getPenalties().getMinimalDistancePenalty(), 2 * layer.getSettings().getPenalties().getUnitPenalty());
        }
        // Registration happens even when inactive; restrictStep then settles every candidate it is
        // given immediately.
        layer.getListeners().addListener(this);
    }

    protected void onStart(Layer layer)
    {
        super.onStart(layer);
        getState().getListeners().removeListener(this);
    }

    protected void onFinish(Layer layer)
    {
        super.onFinish(layer);
        getState().getListeners().removeListener(this);
    }

    protected double pathCost(PathCandidate candidate)
    {
        if (active)
        {
            // A root candidate counts as unsettled.
            boolean unsettled = candidate.getParent() == null || !candidate.getParent().isSettled();
            if (unsettled && touchesEndpoint(candidate.getNode()))
            {
                if (isBeyondSourceRange(candidate))
                {
                    if (crossesTargetRange(candidate))
                    {
                        traceCost("HEUR Punish intersecting source and target", maxPenalty, true);
                        return maxPenalty;
                    }
                }
            }
        }
        return 0d;
    }

    private boolean isBeyondSourceRange(PathCandidate candidate)
    {
        Side side = candidate.getSide();
        Port range = side.isHorizontal() ? sourceXRange : sourceYRange;
        // WEST and NORTH must lie at or before the range minimum, and other sides at or after the
        // maximum; an equal coordinate counts as beyond. For instance, with an x range of 100 to
        // 150 and a side other than WEST or NORTH whose isHorizontal is true, 160 is beyond and
        // 120 is not.
        if (side == Side.WEST || side == Side.NORTH)
        {
            if (candidate.getInterval().getCoordinate() > range.getMin())
                return false;
        }
        else if (candidate.getInterval().getCoordinate() < range.getMax())
            return false;

        return true;
    }

    private boolean crossesTargetRange(PathCandidate candidate)
    {
        // Tests the other axis: horizontal sides check the interval's port against the padded y
        // range, and other sides against the padded x range.
        Port range = candidate.getSide().isHorizontal() ? paddedYRange : paddedXRange;
        return candidate.getInterval().getPort().overlaps(range);
    }

    public void restrictStep(PathCandidate candidate, Layer layer, byte mode)
    {
        // when the boxes do not overlap no crossing is possible
        if (!active)
        {
            candidate.setSettled(true);
            return;
        }

        // Only modes 1 and 2 change settled status; other modes leave the candidate as it is.
        if (mode == 1 || mode == 2)
        {
            PathCandidate prev = candidate.getParent();
            // A settled parent settles its child, so the penalty stops for the rest of that
            // branch.
            if (prev != null && prev.isSettled())
            {
                candidate.setSettled(true);
                return;
            }

            boolean touches = touchesEndpoint(candidate.getNode());
            if (!touches)
                candidate.setSettled(true);
        }
    }

    protected boolean accepts(PathCandidate candidate)
    {
        boolean hasEdgePath = candidate.getEdgePath() != null;
        // While active, an unsettled candidate is rejected. A candidate without an edge path is
        // never accepted, active or not.
        return (!active || candidate.isSettled()) && hasEdgePath;
    }

    // MEASUREMENT - BOUNDING BOXES
    //

    private boolean boxesOverlap()
    {
        Rectangle2 box = getState().getTargetCell().getBounds();
        Rectangle2 box1 = getState().getSourceCell().getBounds();
        return box.x + box.width > box1.x - tolerance &&
            box.y + box.height > box1.y - tolerance &&
            box.x < box1.x + box1.width + tolerance &&
            box.y < box1.y + box1.height + tolerance;
    }

    // MEASUREMENT - INCIDENCE

    private boolean touchesEndpoint(PartitionCell npw)
    {
        List outgoing = getOutgoingNodes(npw);
        List incoming = getIncomingNodes(npw);

        Node target = getState().getEdge().target();
        // Only the edge's target is looked for, in either list; the source node plays no part.
        return outgoing.contains(target) || incoming.contains(target);
    }

    private List getOutgoingNodes(PartitionCell node)
    {
        return (List) node.getData(Keys.OUTGOING);
    }

    private List getIncomingNodes(PartitionCell node)
    {
        return (List) node.getData(Keys.INCOMING);
    }
}
