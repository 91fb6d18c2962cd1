package ralrazo.penalty;

import app.base.DataMap;
import app.base.ValueList;
import app.geom.Path;
import app.geom.PathUtil;
import app.geom.Point;
import app.geom.Ray;
import app.geom.Segment;
import app.geom.SegmentCursor;
import app.graph.Edge;
import app.graph.EdgeIterator;
import app.layout.LayoutGraph;
import app.layout.LayoutUtils;
import app.layouter.Layouter;
import app.layout.Offsets;

/**
 * This class implements a layout stage which removes self crossings of edge paths.
 * An optional step replaces a crossing of a segment with the segment after next
 * by a single bend.
 */
class CrossingRemovalStage extends Layouter
{
  //Key of the data provider that holds an EdgeSettings for each edge.
  public static final Object descriptorKey =
      "y.layout.router.polyline.SelfCrossingRemovalStage.LAYOUT_DESCRIPTOR_DPKEY";
  private final boolean insertBends;

  CrossingRemovalStage(boolean insertBends)
  {
    this.insertBends = insertBends;
  }

  public boolean canLayout(LayoutGraph graph)
  {
    return (getCoreLayouter() != null) ? getCoreLayouter().canLayout(graph) : true;
  }

  /**
   * Runs the core layouter first so its routes are the ones cleaned. Then, per edge, crossing
   * removal repeats until a pass reports nothing, and only afterwards is the optional crossing
   * bend inserted.
   */
  public void doLayout(LayoutGraph graph)
  {
    if (getCoreLayouter() != null)
    {
      getCoreLayouter().doLayout(graph);
    }
    for (EdgeIterator ec = graph.edges(); ec.ok(); ec.next())
    {
      Edge edge = ec.edge();
      // Each successful pass rewrites the edge's points, so the next call reads the new path; the
      // loop ends once routeAroundCrossings returns false.
      while (routeAroundCrossings(edge, graph))
      {
        ;
      }
      //Split crossing edge segments.
      if(insertBends)
      {
        addCrossingBend(edge, graph);
      }
    }
  }

  /**
   * Searches for a segment and the segment after next of which one is vertical
   * and the other horizontal. If they cross, the two points between them are
   * replaced by the crossing point.
   * @param edge the path to operate on.
   * @param graph the LayoutGraph which contains the edge.
   */
  private void addCrossingBend(Edge edge, LayoutGraph graph)
  {
    Point[] points = LayoutUtils.getPath(graph, edge).toPointArray();
    // Needs at least four points; segment i spans points i and i + 1, and segment i + 2 spans
    // points i + 2 and i + 3.
    for(int i = 0; i <= points.length - 4; i++)
    {//check segment i against segment i + 2
      Segment first = new Segment(points[i], points[i + 1]);
      Segment second = new Segment(points[i + 2], points[i + 3]);
      // If both segments are vertical, horiz stays null and the pair is skipped, so only a
      // vertical segment paired with a horizontal one is handled.
      Segment vert = (Flags.isVertical(first)) ? first :
          ((Flags.isVertical(second)) ? second : null);
      Segment horiz = (Flags.isHorizontal(first)) ? first : 
          ((Flags.isHorizontal(second)) ? second : null);
      
      if(vert != null && horiz != null)
      {
        double minY = Math.min(vert.start().y, vert.end().y);
        double maxY = Math.max(vert.start().y, vert.end().y);
        double xCoord = vert.start().x;
        double minX = Math.min(horiz.start().x, horiz.end().x);
        double maxX = Math.max(horiz.start().x, horiz.end().x);
        double yCoord = horiz.start().y;
        
        // Strict comparisons, so a coordinate equal to a segment end does not count as inside its
        // range.
        if((minY < yCoord && maxY > yCoord) && (minX < xCoord && maxX > xCoord))
        {
          //segments intersect
          ValueList newPoints = new ValueList();
          // Keeps points 0..i, drops points i + 1 and i + 2, and continues at i + 3; e.g. six
          // points with i = 1 become 0, 1, crossing, 4, 5.
          for(int j = 0; j <= i; j++)
          {
            newPoints.add(points[j]);
          }
          newPoints.add(new Point(xCoord, yCoord));
          for(int k = i + 3; k < points.length; k++)
          {
            newPoints.add(points[k]);
          }
          graph.setPoints(edge, newPoints);
          // Only the first crossing is replaced per call, since the points array no longer matches
          // the edge after setPoints.
          break;
        }       
      }
    }
  }
  
  /**
   * Collects the segments of the edge path, where the first and the last segment
   * may be shortened by the offsets of the edge, and lets a LongestPairFinder
   * scan them. If it reports a shortcut, the points between the shortcut's
   * indices are replaced by the shortcut's point.
   * @param edge the path to operate on.
   * @param graph the LayoutGraph which contains the edge.
   * @return true if the finder found an overlap and false otherwise.
   */
  private boolean routeAroundCrossings(Edge edge, LayoutGraph graph)
  {
    Path path = LayoutUtils.getPath(graph, edge);
    int lastSeg = path.segmentCount();
    // Paths with fewer than four segments are returned unchanged.
    if (lastSeg < 4)
    {
      return false;
    }
    DataMap flags = graph.getData(descriptorKey);
    EdgeSettings ec = (flags == null) ? null : (EdgeSettings) flags.get(edge);
    double offset = 0.0d;
    // the segments of the path, the first and last one possibly shortened by
    // the offsets of the edge
    ValueList shortPath = new ValueList();
    // Segment indices start at 1, so index 1 is the first segment and lastSeg is the last.
    int index = 1;
    SegmentCursor sc = path.segments();
    while (sc.ok())
    {
      Segment segment = sc.segment();
      if (index == 1 && ec != null)
      {
        // Adds the source inset on the side the first segment leaves through: moving right uses
        // the right inset. A deltaX within 1e-6 counts as vertical.
        offset = ec.getSourceOffset();
        Offsets off = Offsets.of(graph, edge.source());
        if (segment.deltaX() > 1e-6)
        {
          offset += off.right;
        } else if (segment.deltaX() < -1e-6)
        {
          offset += off.left;
        } else
        {
          offset += (segment.deltaY() > 1e-6) ? off.bottom : off.top;
        }
        // If the offset is not strictly between zero and the segment length, the first segment is
        // left out of shortPath entirely.
        if (offset > 0.0d && offset < segment.length())
        {
          Ray ray = segment.direction();
          ray.normalize();
          ray.scale(offset);
          Point cut = Ray.add(segment.start(), ray);
          shortPath.add(new RouteSegment(cut, segment.end(), index, null));
        }
      } else if (index == lastSeg && ec != null)
      {
        offset = ec.getTargetOffset();
        Offsets off = Offsets.of(graph, edge.target());
        if (segment.deltaX() > 1e-6)
        {
          // The last segment enters the target, so moving right it meets the target's left side.
          offset += off.left;
        } else if (segment.deltaX() < -1e-6)
        {
          offset += off.right;
        } else
        {
          offset += (segment.deltaY() > 1e-6) ? off.top : off.bottom;
        }
        // As at the source, a last segment whose offset is outside (0, length) is omitted.
        if (offset < segment.length() && offset > 0.0d)
        {
          Ray ray = new Ray(segment.end(), segment.start());
          ray.normalize();
          ray.scale(offset);
          Point cut = Ray.add(segment.end(), ray);
          // the last segment ends at the cut
          shortPath.add(new RouteSegment(segment.start(), cut, index, null));
        }
      } else
      {
        // Inner segments, and the end segments when there is no EdgeSettings, are added unshortened.
        shortPath.add(new RouteSegment(segment, index, null));
      }
      ++index;
      sc.next();
    }
    LongestPairFinder lpf = new LongestPairFinder();
    PathUtil.scan(shortPath, lpf);
    PathBend longest = LongestPairFinder.getBest(lpf);
    if (longest != null)
    {
      Point[] points = path.toPointArray();
      ValueList newPoints = new ValueList();
      // Points before the shortcut's first index are kept, then the shortcut point, then points
      // from its last index on; everything in between is dropped.
      for (int j = 0; j < longest.getFirstIndex(); ++j)
      {
        newPoints.add(points[j]);
      }
      newPoints.add(longest.point); 
      for (int k = longest.getLastIndex(); k < points.length; ++k)
      {
        newPoints.add(points[k]);
      }
      
      // replace the path of the edge by the shortened one
      graph.setPoints(edge, newPoints);
    }
    // Drives the loop in doLayout: true asks for another pass over the rewritten path.
    return LongestPairFinder.hasRunnerUp(lpf);
  }
}
