/*
 * Charges crossingWeight for each crossing between a candidate path step and the paths already
 * registered at a partition cell. When the weight is positive the penalty listens to the path
 * search: searchEnded copies the crossings kept on a step's edge path onto its candidate, and
 * findCrossing reads those candidate crossings back when later steps are counted. computeCosts
 * hands over to the base class only in that enabled case.
 */
package ralrazo.penalty;

import app.graph.Edge;
import app.base.ListCell;
import app.base.ValueList;
import app.table.Block128;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Implements a penalty metric that penalizes crossings.
 */
class CrossingCostPenalty extends PenaltyBase implements CrossingListener
{
  /**
   * Weight per crossing; zero or less disables both the listener and the cost.
   */
  private double crossingWeight;
  private static final long keySeed = Block128.newRange(723608517759295166L, -4923339297747699956L, null).nextValue(152762239322943L);

  protected void beginLayout(Layer layer)
  {
    super.beginLayout(layer);
    crossingWeight = layer.getSettings().getPenalties().getCrossingPenalty();
    if (isEnabled())
    {
      layer.getPathSearch().addListener(this);
    }
  }

  protected void onStart(Layer layer)
  {
    super.onStart(layer);
    if (isEnabled())
    {
      getState().getPathSearch().removeListener(this);
    }
  }

  protected void onFinish(Layer layer)
  {
    super.onFinish(layer);
    if (isEnabled())
    {
      getState().getPathSearch().removeListener(this);
    }
  }

  private boolean isEnabled()
  {
    return crossingWeight > 0.0;
  }

  void computeCosts(PathCandidate sd, PartitionCell tp, Interval ois[], 
                    EdgePath in[], double cb[], double tb[])
  {
    long key = keySeed ^ 0x63fb260fb2f7L;
    if (!isEnabled())
    {
      traceValue("crossing cost", 0.0d, false);
      return;
    }
    super.computeCosts(sd, tp, ois, in, cb, tb);
  }

  protected double edgeCost(PathCandidate src, PartitionCell tp, Interval oi, EdgePath in,
      double base)
  {
    long key = keySeed ^ 0x1d3585dd5e0L;
    int crossings = 0;
    Port p1 = null, p2 = null;
    // A type 0 step whose interval does not coincide with the next one is counted at the new port.
    // The loop then walks back through the ancestors and, for each, takes off the crossings
    // counted at the old port and adds those counted at the new one. Every other step is counted
    // once with store set, so its crossings stay on in for searchEnded.
    if (in != null && in.getType() == 0 && !in.getInterval().coincides(in.getNextInterval()))
    {
      p1 = in.getInterval().getPort();
      p2 = oi.getPort();

      crossings += countCrossings(src, in, p2, p2, false);

      // walk back along the preceding candidates as long as their paths
      // are of the same type
      boolean foundEdges = true;
      EdgePath h = src.getEdgePath();
      PathCandidate o = src.getParent();
      // The ancestor whose path is not type 0 is still adjusted once, with the ports left
      // unchanged, before foundEdges stops the walk.
      while (foundEdges && o != null && h != null)
      {
        Port x1 = p1, x2 = p2;
        foundEdges = h.getType() == 0;
        if (foundEdges)
        {
          p1 = h.getInterval().getPort();
          p2 = p1;
        }
        crossings -= countCrossings(o, h, p1, x1, false);
        crossings += countCrossings(o, h, p2, x2, false);
        o = o.getParent();
        h = (o == null) ? null : o.getEdgePath();
      }
    } else
    {
      crossings += countCrossings(src, in, in.getInterval().getPort(), in.getNextInterval().getPort(), true);
    }
    // A negative net count is clamped to zero. Example: net -1 costs 0, and net 3 with weight 2.5
    // costs 7.5.
    double cost = Math.max(crossings, 0) * crossingWeight;
    traceCost("crossing cost", cost, false);
    return cost;
  }

  /**
   * Counts the crossings of the given path with the paths registered at the
   * node of the candidate. Paths of the same group are counted once. If store
   * is set, the open crossings are kept at the given path.
   */
  private int countCrossings(PathCandidate src, EdgePath in,
      Port p1, Port p2, boolean store)
  {
    // Each registered path adds its count, but among paths sharing a group only the first is
    // counted, while a path with no group always counts. Crossing objects are collected from every
    // path whatever its group.
    int crossings = 0;
    ValueList l = src.getNode().getData().getPaths();
    if (l != null && !l.isEmpty())
    {
      ArrayList cs = new ArrayList(l.size());
      HashSet edgeIds = new HashSet();
      for (ListCell eit = l.firstCell(); eit != null; eit = eit.next())
      {
        final EdgePath head = (EdgePath) eit.value();
        Crossing ec = findCrossing(src, getState().getEdge(), 
            head.getEdge());
        CrossingCount cs2 = head.getCrossingCounter().count(in, ec, p1, p2);
        EdgeGroup sourceId = head.getGroup();
        if (sourceId == null || edgeIds.add(sourceId))
        {
          crossings += cs2.getCount();
        }
        if (cs2.hasCrossing())
        {
          cs.add(cs2.getCrossing());
        }
      }
      // The collected crossings replace in.crossings only when storing is requested and at least
      // one was found.
      if (store && !cs.isEmpty())
      {
        in.crossings = cs;
      }
    }
    return crossings;
  }

  /**
   * Linear search by identity for the crossing recorded on the candidate for the ordered pair (e,
   * f); null when there is none.
   */
  private Crossing findCrossing(PathCandidate cd, Edge e, Edge f)
  {
    if (cd.crossings != null && !cd.crossings.isEmpty())
    {
      for (int i = 0; i < cd.crossings.size(); ++i)
      {
        Crossing lec = (Crossing) cd.crossings.get(i);
        if (lec.getEdge() == e && lec.getOtherEdge() == f)
        {
          return lec;
        }
      }
    }
    return null;
  }

  public void searchEnded(PathCandidate cd, Layer layer, byte endSearch)
  {
    // Only a nonzero end code on a candidate that has both a parent and an edge path copies the
    // crossings over.
    if (endSearch != 0 && cd.getParent() != null && cd.getEdgePath() != null)
    {
      cd.crossings = cd.getEdgePath().crossings;
    }
  }
}
