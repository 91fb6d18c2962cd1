/*
 * Adds a fixed penalty to routing steps that come near graph nodes other than the routed edge's
 * source and target. beginLayout must run first: it reads the weight from the layer settings and,
 * only when that weight is positive, caches the endpoints, the source cell's bounds and the edge's
 * route set. computeNodeCost, computeCosts and edgeCost all share violatesMinDistance. Nearness is
 * read from the node lists stored under OUTGOING and INCOMING on each partition cell.
 */
package ralrazo.penalty;

import app.geom.Rectangle2;
import app.graph.Edge;
import app.graph.Node;
import app.layout.Offsets;
import app.layout.Route;
import app.layout.filter.NodeFilter;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

class MinDistancePenalty extends PenaltyBase
{
    private Node sourceNode;
    private Node targetNode;
    private Rectangle2 sourceBox;
    private NodeFilter nodeFilter;
    private double penaltyWeight;
    private boolean penaltyEnabled;
    private RouteSet routeSet;
    /**
     * Set in beginLayout when the route set holds a non-null route whose status is not 255;
     * computeCosts then defers entirely to the base class.
     */
    private boolean blocked;

    /**
     * Clears cached references and blocked; penaltyWeight and penaltyEnabled are left alone
     * because the next beginLayout always overwrites them.
     */
    protected void release()
    {
        super.release();
        sourceNode = targetNode = null;
        sourceBox = null;
        nodeFilter = null;
        routeSet = null;
        blocked = false;
    }

    protected void setContext(RoutingContext context)
    {
        super.setContext(context);
        nodeFilter = context.getNodeFilter();
    }

    protected void beginLayout(Layer layer)
    {
        super.beginLayout(layer);
        penaltyWeight = layer.getSettings().getPenalties().getMinimalDistancePenalty();
        // A zero or negative weight disables the penalty, and the endpoint, box and route-set
        // fields are then not loaded; the node and edge cost checks are guarded by penaltyEnabled.
        penaltyEnabled = penaltyWeight > 0d;

        if (penaltyEnabled)
        {
            Edge edge = getState().getEdge();
            sourceNode = edge.source();
            targetNode = edge.target();

            sourceBox = layer.getSourceCell().getBounds();
            routeSet = getContext().getRouteSet(edge);
            blocked = hasValidEdge(routeSet);
        }
    }

    // true when at least one route is present and does not have the status 255
    private static boolean hasValidEdge(RouteSet routes)
    {
        Iterator routeIterator = routes.getRoutes(false).iterator();
        while (routeIterator.hasNext())
        {
            Route route = (Route) routeIterator.next();

            // Null entries are skipped, and the first non-null route with another status ends the
            // scan with true.
            if (route != null && route.getStatus() != 255)
                return true;
        }

        return false;
    }

    // NODE COSTS
    //

    protected double computeNodeCost(PathCandidate candidate)
    {
        double d = 0d;
        // A parentless start candidate costs nothing. Otherwise the two checks each add the
        // weight, so the result is 0, w or 2w; a weight of 3 with both checks true gives 6.
        if (penaltyEnabled && candidate.getParent() != null)
        {
            if (hasFreeNeighbour(candidate.getNode()))
                d += penaltyWeight;
            if (violatesMinDistance(candidate.getParent(), candidate.getNode(), candidate.getInterval()))
                d += penaltyWeight;
        }
        return d;
    }

    private boolean hasFreeNeighbour(PartitionCell node)
    {
        List list = getOutgoingNodes(node);
        Node neighbour = null;

        Iterator iterator = list.iterator();
        while (iterator.hasNext())
        {
            Node graphNode = (Node) iterator.next();
            // Only the first outgoing node that is not ignored and is not an endpoint is examined.
            // Later nodes in the list are never checked.
            if (!nodeFilter.isIgnored(graphNode) && graphNode != sourceNode && graphNode != targetNode)
            {
                neighbour = graphNode;
                break;
            }
        }

        // Without an eligible neighbour there is nothing to keep distance from.
        if (neighbour == null)
            return false;
        // A neighbour inside the margin around the source box, or crossed by a blocking route, is
        // excused; only a neighbour clear of both is penalised.
        if (hasCrossingBox(neighbour) || blocksNode(neighbour))
            return false;
        else
            return true;
    }

    // EDGE COSTS
    //

    void computeCosts(PathCandidate candidate, PartitionCell node, Interval[] intervals, EdgePath[] edgePaths, double[] costs, double[] secondaryCosts)
    {
        double d = 0d;
        // An existing usable route lets the base class fill the arrays, and this penalty adds
        // nothing of its own.
        if (blocked)
        {
            super.computeCosts(candidate, node, intervals, edgePaths, costs, secondaryCosts);
            return;
        }
        // The check runs once with a null interval, which skips the consistency test, so one value
        // applies to every interval.
        if (penaltyEnabled)
            if (violatesMinDistance(candidate, node, null))
                d = penaltyWeight;

        // fill overwrites every slot rather than adding to it; a zero cost leaves costs untouched,
        // and secondaryCosts is never written here.
        if (d > 0d)
            Arrays.fill(costs, d);
        traceValue("punish minimal node to edge distance", d, false);
    }

    protected double edgeCost(PathCandidate candidate, PartitionCell node, Interval interval, EdgePath edgePath, double value)
    {
        double cost = 0d;
        // Passes the real interval, so the consistency stage in violatesMinDistance can apply; the
        // blocked flag is not consulted.
        if (penaltyEnabled && violatesMinDistance(candidate, node, interval))
            cost = penaltyWeight;
        traceCost("punish minimal node to edge distance", cost, false);
        return cost;
    }

    /**
     * Checks three stages in order and returns at the first one that decides.
     */
    private boolean violatesMinDistance(PathCandidate candidate, PartitionCell node, Interval interval)
    {
        PartitionCell npw = candidate.getNode();
        List incoming = getIncomingNodes(npw);
        List outgoing = getOutgoingNodes(npw);

        // from the neighbours of the next node, search for a free node
        List nextOutgoing = getOutgoingNodes(node);
        // The first search wants a node in node's outgoing list that is absent from npw's outgoing
        // list; npw's incoming list is the known list.
        Node freeNode = findFreeNode(outgoing, nextOutgoing, incoming);

        // A free node that is neither near the source box nor crossed by a blocking route is a
        // violation outright.
        if (freeNode != null && !blocksNode(freeNode) && !hasCrossingBox(freeNode))
            return true;

        // a blocking neighbour also counts when the existing routes do not connect npw and the next node
        if (freeNode != null && blocksNode(freeNode) && interval != null)
            if (!isConsistent(npw, node, interval))
                return true;

        // Second search: an outgoing node of npw that is a neighbour of node in neither direction.
        Node unblockedNode = findUnblockedNode(outgoing, nextOutgoing, getIncomingNodes(node));
        // The second search runs the reverse way: an outgoing node of npw that is in neither of
        // node's lists. It only counts when it is near the source box or crossed, and the parent
        // walk finds the path clear of both endpoints.
        if (unblockedNode != null)
        {
            boolean conflicts = blocksNode(unblockedNode) || hasCrossingBox(unblockedNode);
            if (conflicts)
            {
                return hasConflictingPath(candidate);
            }
            else
                return false;
        }
        return false;
    }

    private boolean hasConflictingPath(PathCandidate start)
    {
        // Walks parent links from start. sourceReached stays true only while every visited cell is
        // in the layer or lists the source as outgoing; targetReached works the same way with
        // isAtTarget and the target. Suppose the start cell fails the source test but passes
        // isAtTarget, and its parent fails the target test. Both flags are then false, the loop
        // ends, and the result is true.
        boolean sourceReached = true;
        boolean targetReached = true;
        Layer state = getState();
        PathCandidate candidate = start;

        while (sourceReached || targetReached)
        {
            if (candidate == null)
                break;

            PartitionCell node = candidate.getNode();
            sourceReached &= state.contains(node) || getOutgoingNodes(node).contains(sourceNode);
            targetReached &= state.isAtTarget(node) || getOutgoingNodes(node).contains(targetNode);

            candidate = candidate.getParent();
        }
        return !sourceReached && !targetReached;
    }

    private boolean blocksNode(Node node)
    {
        // Tests the cached source bounds against this node's box, widened by the minimal distance
        // and the node's offsets.
        return intersectsWithMargin(sourceBox, node);
    }

    // true when there are no routes or some route runs between both nodes in the interval
    //

    private boolean isConsistent(PartitionCell npw, PartitionCell node, Interval interval)
    {
        return routeSet.getRoutes(false).size() == 0 || routeSet.getRoutesBetween(npw, node, interval, false).size() != 0;
    }

    private boolean hasCrossingBox(Node node)
    {
        // Only blocking routes are examined; with none, no node is ever reported as crossed.
        List list = routeSet.getBlockingRoutes(false);
        if (!list.isEmpty())
        {
            Rectangle2 box = getContext().getGraph().getNodeBounds(node);
            Iterator iterator = list.iterator();
            while (iterator.hasNext())
            {
                Route route = (Route) iterator.next();
                if (box.crosses(routeSet.getPath(route, false)))
                    return true;
            }
        }
        return false;
    }

    private boolean intersectsWithMargin(Rectangle2 box, Node node)
    {
        double d = getContext().getOptions().getMinimalDistance();
        Rectangle2 nodeBox = getContext().getGraph().getNodeBounds(node);

        Offsets offsets = Offsets.of(getContext().getGraph(), node);
        // For example, a node at x=10 with width 20, d=5, left offset 2 and right offset 3 yields
        // x=3 and width 35, spanning 3 to 38.
        Rectangle2 box1 = new Rectangle2(
                nodeBox.getX() - d - offsets.left,
                nodeBox.getY() - d - offsets.top,
                nodeBox.getWidth() + 2 * d + offsets.left + offsets.right,
                nodeBox.getHeight() + 2 * d + offsets.top + offsets.bottom);

        return box1.intersects(box);
    }

    /**
     * Returns the first non-ignored candidate that is not excluded and is neither the edge's source
     * nor its target. A candidate already in known is still returned when known holds the source
     * node and there is more than one candidate.
     */
    private Node findFreeNode(List excluded, List candidates, List known)
    {
        Iterator iterator = candidates.iterator();
        while (iterator.hasNext())
        {
            Node node = (Node) iterator.next();
            if (nodeFilter.isIgnored(node) || node == sourceNode || node == targetNode)
                continue;

            if (!excluded.contains(node))
            {
                // candidates.size() also counts ignored entries and endpoints, so one real node
                // plus the source node already counts as more than one.
                if (!known.contains(node))
                    return node;
                else if (known.contains(sourceNode) && candidates.size() > 1)
                    return node;
            }
        }
        return null;
    }

    /**
     * Returns the first non-ignored candidate that is missing from both exclusion lists, or null.
     * Unlike findFreeNode, it does not skip the edge's endpoints.
     */
    private Node findUnblockedNode(List candidates, List excluded, List alsoExcluded)
    {
        Iterator iterator = candidates.iterator();
        while (iterator.hasNext())
        {
            Node node = (Node) iterator.next();
            if (nodeFilter.isIgnored(node) || excluded.contains(node) || alsoExcluded.contains(node))
                continue;
            else
                return node;
        }
        return null;
    }

    private List getOutgoingNodes(PartitionCell node)
    {
        // A cell without an OUTGOING list returns null here, which makes the callers' iterator()
        // or contains() throw NullPointerException.
        return (List) node.getData(Keys.OUTGOING);
    }

    private List getIncomingNodes(PartitionCell node)
    {
        return (List) node.getData(Keys.INCOMING);
    }
}
