/*
 * Charges a fixed bend weight when a path step runs into one of the bend nodes stored on the
 * source partition cell. beginLayout reads the weight and the region bounds. computeCosts loads
 * the cell's node list into bendPoints and only then hands over to the base class, whose edgeCost
 * calls read that shared list through the interval helpers. release drops the per-layout
 * references.
 */
package ralrazo.penalty;

import app.graph.Node;
import app.table.Block128;
import app.geom.Rectangle2;
import app.layout.Box;
import app.layout.Side;

import java.util.Iterator;
import java.util.List;

class BendsPenalty extends PenaltyBase
{
  private static final double EPSILON = 1e-6;

  /**
   * Cost added to a step that hits a bend node; a value of zero or less turns the penalty off
   * through enabled.
   */
  private double bendWeight;
  private boolean enabled;
  /**
   * Filled by computeCosts for the current source cell before the base class calls edgeCost, which
   * iterates it directly.
   */
  private List bendPoints;
  /**
   * Bounds of the layer region, tested against each bend node's bounds grown by EPSILON.
   */
  private Rectangle2 nodeRect;

  protected void release()
  {
    super.release();
    bendPoints = null;
    nodeRect = null;
  }

  protected void beginLayout(Layer layer)
  {
    super.beginLayout(layer);
    bendWeight = layer.getSettings().getPenalties().getBendPenalty();
    enabled = bendWeight > 0.0;
    nodeRect = layer.getRegion().getBounds();
  }

  void computeCosts(PathCandidate sd, PartitionCell tp, Interval ois[], 
                    EdgePath in[], double cb[], double tb[])
  {
    long key = keySeed ^ 0x56b3139bebbaL;
    if (!enabled)
    {
      traceValue("punish bends in node to edge distance", 0.0d, false);
      return;
    }
    PartitionCell src = sd.getNode();
    // The cell must carry a list under Keys.NODE_LIST, since isEmpty is called on it directly; an
    // empty list ends with a traced zero and skips the base cost pass.
    bendPoints = getBends(src);
    if (bendPoints.isEmpty())
    {
      traceValue("punish bends in node to edge distance", 0.0d, false);
      return;
    }
    super.computeCosts(sd, tp, ois, in, cb, tb);
  }

  protected double edgeCost(PathCandidate src, PartitionCell tp, Interval oi, EdgePath in,
      double base)
  {
    long key = keySeed ^ 0x349b6dc98cadL;
    double cost = 0.0;
    // Types 0 and 4 cost nothing, and type 1 always costs the full weight without looking at any
    // bend node.
    if (in.getType() == 4 || in.getType() == 0)
    {
      traceCost("punish bends in node to edge distance", cost, false);
      return cost;
    }
    if (in.getType() == 1)
    {
      cost = bendWeight;
      traceCost("punish bends in node to edge distance", cost, false);
      return cost;
    }
    // For type 3 a node is tolerated only when it lies outside the region and crosses the source
    // interval; the first node failing that sets the cost. The result is therefore 0 or
    // bendWeight, never a multiple, e.g. two nodes where the second overlaps the region give
    // exactly bendWeight.
    if (in.getType() == 3)
    {
      for (Iterator it = bendPoints.iterator(); it.hasNext();)
      {
        Node b = (Node) it.next();
        if (!overlapsNode(b) && crossesInterval(src.getInterval(), src.getSide(), b))
        {
          continue;
        } else
        {
          cost = bendWeight;
          break;
        }
      }
    } else
    {
      // The remaining types also tolerate a node that blocks the incoming edge path.
      for (Iterator it = bendPoints.iterator(); it.hasNext();)
      {
        Node b = (Node) it.next();
        if (!overlapsNode(b) && (crossesInterval(src.getInterval(), src.getSide(), b) ||
          blocksEdge(in, b)))
        {
          continue;
        } else
        {
          cost = bendWeight;
          // one node suffices
          break;
        }
      }
    }
    traceCost("punish bends in node to edge distance", cost, false);
    return cost;
  }

  /**
   * Takes the node side nearest to dir (ready = true), which must lie beyond iv in that direction
   * and also intersect it.
   */
  private boolean crossesInterval(Interval iv, Side dir, Node b)
  {
    Interval bi = bendInterval(b, dir, true);
    return isBeyond(bi, iv, dir) && iv.intersects(bi);
  }

  /**
   * For NORTH and WEST, a must not lie below b, with EPSILON slack; for the other sides it must
   * not lie above. Example: NORTH, a = 10, b = 10 gives 10 > 9.999999, so true.
   */
  private boolean isBeyond(Interval a, Interval b, Side dir)
  {
    return (dir == Side.NORTH || dir == Side.WEST) 
        ? a.getCoordinate() > b.getCoordinate() - EPSILON
        : a.getCoordinate() < b.getCoordinate() + EPSILON;
  }

  /**
   * The path interval lying beyond the node's far side never blocks, and overlapping it within
   * EPSILON always blocks. Otherwise the next interval of the path decides, checked against the
   * node side that faces the next direction.
   */
  private boolean blocksEdge(EdgePath in, Node b)
  {
    Side dir = in.getDirection();
    Interval bi = bendInterval(b, dir, false);
    if (isBeyond(in.getInterval(), bi, dir))
    {
      return false;
    } else if (in.getInterval().overlaps(bi, EPSILON))
    {
      // the path interval overlaps with the node
      return true;
    } else
    {
      // check the next interval of the path
      Side next = in.getNextDirection();
      bi = bendInterval(b, next, false);
      return isBeyond(in.getNextInterval(), bi, next);
    }
  }

  /**
   * NORTH and SOUTH give a horizontal span over the box width, and other sides a vertical span
   * over its height; ready picks which edge supplies the coordinate. Example: box x=0, y=0, w=10,
   * h=4 with NORTH gives [0,10] at y=0 when ready, at y=4 otherwise; EAST is handled by the last
   * branch.
   */
  private Interval bendInterval(Node b, Side dir, boolean ready)
  {
    Box bb = getContext().getGraph().getNodeLayout(b);
    if (dir.equals(Side.NORTH))
    {
      return new Interval(bb.getX(), bb.getX() + bb.getWidth(),
          ready ? bb.getY() : bb.getY() + bb.getHeight(), true);
    } else if (dir.equals(Side.SOUTH))
    {
      return new Interval(bb.getX(), bb.getX() + bb.getWidth(), 
          ready ? bb.getY() + bb.getHeight() : bb.getY(), true);
    } else if (dir.equals(Side.WEST))
    {
      return new Interval(bb.getY(), bb.getY() + bb.getHeight(),
          ready ? bb.getX() : bb.getX() + bb.getWidth(), false);
    } else
    {
      return new Interval(bb.getY(), bb.getY() + bb.getHeight(),
          ready ? bb.getX() + bb.getWidth() : bb.getX(), false);
    }
  }

  private boolean overlapsNode(Node b)
  {
    return intersectsNode(nodeRect, b);
  }

  private boolean intersectsNode(Rectangle2 r, Node b)
  {
    Rectangle2 bs = getContext().getGraph().getNodeBounds(b);
    // Growing the node bounds by EPSILON on every side makes a node that only touches the region
    // count as intersecting it.
    Rectangle2 exp = new Rectangle2(
        bs.getX() - EPSILON, bs.getY() - EPSILON,
        bs.getWidth() + 2.0 * EPSILON, bs.getHeight() + 2.0 * EPSILON);
    return exp.intersects(r);
  }

  private static List getBends(PartitionCell n)
  {
    return (List) n.getData(Keys.NODE_LIST);
  }

  private static final long keySeed = Block128.newRange(-7014600453638514771L, -7027960569928625641L, null).nextValue(85778186555825L);
}
