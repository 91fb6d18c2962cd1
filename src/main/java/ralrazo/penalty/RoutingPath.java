/*
 * Holds one edge's route as an ordered list of path candidates plus a total cost. The public
 * constructor wraps a given list. The package constructor rebuilds candidates from path segments:
 * it links each candidate to its predecessor and assigns sides, intervals and edge paths, leaving
 * the cost at zero. Steps are read and replaced by index, and toString prints each step's node
 * index, interval and cost.
 */
package ralrazo.penalty;

import app.graph.Edge;
import app.layout.Side;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RoutingPath
{
    // The associated graph edge for this path
    private final Edge graph;

    // The path candidates of this path
    //
    private final ArrayList steps;

    // The total cost of the path
    private final double cost;

    public RoutingPath(Edge edge, List list, double d)
    {
        graph = edge;
        // An ArrayList is kept as is, so setStep changes show in the caller's list and the
        // reverse; any other list is copied.
        steps = list instanceof ArrayList ? (ArrayList) list : new ArrayList(list);
        cost = d;
    }

    RoutingPath(Edge edge, List list)
    {
        cost = 0d;
        graph = edge;
        steps = new ArrayList();

        PathCandidate previous = null;
        PartitionCell npw = null;
        int i = 0;
        boolean first = true;

        PathSegment segment;
        for (Iterator iterator = list.iterator(); iterator.hasNext(); )
        {
            segment = (PathSegment) iterator.next();
            // A leading zero-length segment only supplies the start cell. It becomes the
            // parentless parent of the first step and is never added to steps.
            if (npw == null && segment.getShape().getLength() < 1e-6)
            {
                npw = segment.getNode();
                previous = new PathCandidate(npw);
                continue;
            }
            // Consecutive segments in the same cell collapse into one step, keeping the first.
            if (npw != null && segment.getNode() == npw)
                continue;
            npw = segment.getNode();

            PathCandidate next = new PathCandidate(segment.getNode());
            next.setParent(previous);

            Side side = segment.getSide();
            next.setSide(side);

            if (first)
            {
                // With side WEST or NORTH the interval sits at the segment's start, otherwise at
                // its end; an EAST segment from 4 to 9 gives 9. The first step gets no edge path.
                double d = side != Side.WEST &&
                    side != Side.NORTH ?
                        segment.getShape().getEnd() :
                        segment.getShape().getStart();
                next.setInterval(new Interval(segment.getChannel(), d, side.isHorizontal()));
                first = false;
            }
            else
            {
                Orientation orientation = Orientation.forSide(side);

                // Later steps take their coordinate from the cell's own interval for the side's
                // orientation, not from the segment shape.
                Interval interval = segment.getNode().getInterval(orientation);
                next.setInterval(new Interval(segment.getChannel(), interval.getCoordinate(), interval.isHorizontal()));
                // Once a side change occurs, bent stays true for every later step.
                next.setBent(previous.isBent() || previous.getSide() != side);

                EdgePath edgePath = new EdgePath(edge, previous.getNode(), previous.getInterval(), next.getInterval(), previous.getSide(), next.getSide(), i);
                next.setEdgePath(edgePath);
                // i accumulates earlier segment counts, so successive edge paths receive running
                // offsets; counts of 2 then 3 give offsets 0, 2 and 5.
                i += edgePath.getSegmentCount();
            }

            previous = next;
            steps.add(next);
        }
    }

    public Edge getEdge()
    {
        return graph;
    }

    ArrayList getSteps()
    {
        return steps;
    }

    public double getCost()
    {
        return cost;
    }

    public PathCandidate getStep(int i)
    {
        return (PathCandidate) steps.get(i);
    }

    public void setStep(int i, PathCandidate candidate)
    {
        steps.set(i, candidate);
    }

    public int indexOf(PathCandidate candidate)
    {
        return steps.indexOf(candidate);
    }

    public int size()
    {
        return steps.size();
    }

    public String toString()
    {
        NumberFormat numberformat = NumberFormat.getNumberInstance();
        numberformat.setMaximumFractionDigits(2);

        StringBuffer buffer = new StringBuffer();
        buffer.append(graph);
        buffer.append(": ");

        int i = 0;
        // Acts as a plain loop over steps; an empty path prints only the edge followed by a colon.
        do
        {
            if (i >= steps.size())
                break;
            PathCandidate candidate = (PathCandidate) steps.get(i);

            buffer.append(" << ").append(candidate.getNode().getIndex());

            Interval interval = candidate.getInterval();
            if (interval != null)
                buffer.append(" [").append(interval.getMin()).append(" ").append(interval.getMax()).append("]");

            // The cost uses the default locale with at most two decimals, so 1.234 prints as 1.23;
            // interval bounds print unformatted.
            buffer.append(" (cost ").append(numberformat.format(candidate.getCost())).append(")");

            i++;
        } while (true);

        return buffer.toString();
    }
}
