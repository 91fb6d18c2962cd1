/*
 * Penalizes path intervals that reach into the corner areas of a node, each corner being a stretch
 * of margin length at the end of a side. beginLayout derives inner bounds from the target node,
 * and edgeCost and collectIntervals share them. computeNodeCost checks steps leaving the layer
 * against the source node. onGroups seeds candidates from layer cells to outside neighbours
 * clipped to the source node's inner range, while collectIntervals, as a path listener, clips
 * intervals that enter the target node.
 */
package ralrazo.penalty;

import app.table.Block128;
import app.geom.Rectangle2;
import app.layout.LayoutGraph;
import app.layout.Side;

import java.util.Iterator;
import java.util.List;

/**
 * Implements a penalty for intervals of the path that reach into the corner
 * areas of the node.
 */
class NodeCornerDistancePenalty extends PenaltyBase implements PathListener
{
  private static final double EPSILON = 1e-6;

  // length of the node corner area
  private double margin;
  // penalty for an interval that reaches into a corner area
  private double penalty;
  // true if there is anything to do
  private boolean active = false;
  private Rectangle2 nodeRect;
  // bounds of the node rectangle without its corner areas
  private double minXBound;
  private double maxXBound;
  private double minYBound;
  private double maxYBound;

  protected void beginLayout(Layer layer)
  {
    super.beginLayout(layer);
    margin = layer.getSettings().getCornerMargin();
    penalty = layer.getSettings().getPenalties().getNodeCornerPenalty();
    // Both the penalty and the margin must be positive, or every cost here is zero and no listener
    // is added.
    active = penalty > 0.0 && margin > 0.0;
    if (active)
    {
      // register for the interval callbacks of the path search
      layer.getPathSearch().addListener(this);
      // Example: target x=0, width=100 and margin 10 give an inner x range of 10 to 90.
      nodeRect = getContext().getGraph().getNodeBounds(getState().getEdge().target());
      minXBound = nodeRect.getX() + margin;
      maxXBound = nodeRect.getX() + nodeRect.getWidth() - margin;
      minYBound = nodeRect.getY() + margin;
      maxYBound = nodeRect.getY() + nodeRect.getHeight() - margin;
    }
  }

  protected void onStart(Layer layer)
  {
    super.onStart(layer);
    if (active)
    {
      layer.getPathSearch().removeListener(this);
    }
  }

  protected void onFinish(Layer layer)
  {
    super.onFinish(layer);
    if (active)
    {
      layer.getPathSearch().removeListener(this);
    }
  }

  protected void release()
  {
    super.release();
    nodeRect = null;
  }

  protected double computeNodeCost(PathCandidate cd)
  {
    if (!active)
    {
      return 0.0d;
    }
    // Only a candidate outside the layer whose parent is inside, that is a step leaving the layer,
    // is checked against the source node.
    if (!getState().contains(cd.getNode()) && cd.getParent() != null 
        && getState().contains(cd.getParent().getNode()))
    {
      Rectangle2 r = getContext().getGraph().getNodeBounds(
          getState().getEdge().source());
      Interval tgt = cd.getInterval();
      double minLength;
      double maxLength;
      // A horizontal interval is compared with the source's x range, or with its y range when
      // Flags.alternate is set.
      if (tgt.isHorizontal())
      {
        minLength = r.getX() + margin;
        maxLength = r.getX() + r.getWidth() - margin;
        if (Flags.alternate)
        {
          minLength = r.getY() + margin;
          maxLength = r.getY() + r.getHeight() - margin;
        }
      } else
      {
        minLength = r.getY() + margin;
        maxLength = r.getY() + r.getHeight() - margin;
      }
      // EPSILON slack: with a limit of 10, an interval min of 9.9999995 passes but 9.5 costs the
      // penalty.
      if (tgt.getMin() + EPSILON < minLength 
          || tgt.getMax() - EPSILON > maxLength)
      {
        return penalty;
      } else
      {
        return 0.0d;
      }
    } else
    {
      return 0.0d;
    }
  }

  protected void onGroups(List groups)
  {
    if (!active)
    {
      return;
    }
    LayoutGraph g = getContext().getGraph();
    Layer layer = getState();

    Rectangle2 bbox = g.getNodeBounds(layer.getEdge().source());
    // Each layer cell gets a parentless root candidate, and each neighbour outside the layer may
    // get one child candidate.
    for (int g_idx = 0, gn = layer.getNodeCount(); g_idx < gn; ++g_idx)
    {
      PartitionCell src = layer.getNode(g_idx);

      PathCandidate sd = new PathCandidate(src);

      for (Iterator it = getContext().getPartition().getNeighborhood().getNeighbors(src).iterator(); it
          .hasNext();)
      {
        PartitionCell tgt = (PartitionCell) it.next();
        if (layer.contains(tgt))
        {
          continue;
        }
        Interval oi = Intervals.between(src, tgt);
        if (oi.isHorizontal())
        {
          // A side no longer than two margins leaves no inner range, so that neighbour gets no
          // candidate. Example: width 100, margin 10 and interval [0,50] give [10,50].
          if (bbox.getWidth() > 2.0 * margin)
          {
            // intersection of the interval with the node bounds without the corners
            double minLength = Math.max(oi.getMin(), bbox.getX()
                + margin);
            double maxLength = Math.min(oi.getMax(), bbox.getX()
                + bbox.getWidth() - margin);
            if (minLength < maxLength)
            {
              // ... if this region is nonempty, create a candidate
              // for this interval
              Interval i = new Interval(minLength, maxLength, 
                  oi.getCoordinate(), true);
              Side side = Intervals.sideOf(sd, tgt);
              PathCandidate cd = new PathCandidate(tgt);
              cd.setParent(sd);
              cd.setInterval(i);
              cd.setSide(side);
              groups.add(cd);
            }
          }
        } else
        {
          if (bbox.getHeight() > 2.0 * margin)
          {
            double minLength = Math.max(oi.getMin(), bbox.getY()
                + margin);
            double maxLength = Math.min(oi.getMax(), bbox.getY()
                + bbox.getHeight() - margin);
            if (minLength < maxLength)
            {
              Interval i = new Interval(minLength, maxLength, 
                  oi.getCoordinate(), false);
              Side side = Intervals.sideOf(sd, tgt);
              PathCandidate cd = new PathCandidate(tgt);
              cd.setParent(sd);
              cd.setInterval(i);
              cd.setSide(side);
              groups.add(cd);
            }
          }
        }
      }
    }
  }

  void computeCosts(PathCandidate sd, PartitionCell tp, Interval ois[], 
                    EdgePath in[], double sb[], double tb[])
  {
    long key = keySeed ^ 0x56dbf761e2fcL;
    if (!active)
    {
      traceValue("min node corner dist penalty", 0.0d, 
          false);
      return;
    }
    PartitionCell src = sd.getNode();
    // Costs apply only to steps entering the target node from a cell outside it, judged with
    // EPSILON slack.
    boolean penalize = !overlapsNode(nodeRect, src) && overlapsNode(nodeRect, tp);
    if (!penalize)
    {
      traceValue("min node corner dist penalty", 0.0d, 
          false);
      return;
    }
    super.computeCosts(sd, tp, ois, in, sb, tb);
  }

  protected double edgeCost(PathCandidate src, PartitionCell tp, Interval oi,
      EdgePath in, double base)
  {
    long key = keySeed ^ 0x34f3893385ebL;
    double cost = 0;
    // The inner bounds of the target node are used, and a step adds at most one penalty however
    // far it reaches.
    double minL = (oi.isHorizontal()) ? minXBound : minYBound; 
    double maxL = (oi.isHorizontal()) ? maxXBound : maxYBound;
    if (oi.getMin() + EPSILON < minL 
        || oi.getMax() - EPSILON > maxL)
    {
      cost += penalty;
    }
    traceCost("min node corner dist penalty", cost, 
        false);
    return cost;
  }

  public void collectIntervals(PathCandidate src, PartitionCell ep, Interval ival, List output,
      Layer layer)
  {
    if (margin <= 0.0)
    {
      return;
    }
    double len = (ival.isHorizontal()) ? nodeRect.getWidth() : nodeRect.getHeight();
    if (!(len > 2.0 * margin))
    {
      // we need more than the insets at both ends
      return;
    }
    // Only intervals entering the target node from outside it are clipped, and an empty clip adds
    // nothing to output.
    if (overlapsNode(nodeRect, src.getNode()) || !overlapsNode(nodeRect, ep))
    {
      return;
    }
    double mn = Math.max(ival.getMin(), (ival.isHorizontal()) ? minXBound : minYBound);
    double mx = Math.min(ival.getMax(), (ival.isHorizontal()) ? maxXBound : maxYBound);
    if (mn < mx)
    {
      Interval itv = new Interval(mn, mx, ival.getCoordinate(), ival.isHorizontal());
      output.add(itv);
    }
  }

  private static final long keySeed = Block128.newRange(1265004856924708796L, -7683350405105531043L, null).nextValue(57293615631759L);
  /**
   * Overlap test on open ranges widened by EPSILON on the rectangle side, so a cell within EPSILON
   * of the rectangle counts as overlapping.
   */
  private static boolean overlapsNode(Rectangle2 rect, PartitionCell n)
  {
    return rect.getY() - EPSILON < n.getMaxY()
        && rect.getX() - EPSILON < n.getMaxX()
        && n.getMinY() < rect.getY() + rect.getHeight() + EPSILON
        && n.getMinX() < rect.getX() + rect.getWidth() + EPSILON;
  }
}
