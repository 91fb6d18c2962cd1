/*
 * Turns source and target group data into edge groups for a penalty stage of path search. When
 * either group map is present, setContext groups edges that share a value with a sibling at the
 * same node, detaches target-grouped edges, and installs views over several graph data maps after
 * saving the originals, which release puts back. Per layer, setState gathers group candidates and
 * offsets, beginLayout tracks the current edge's group, and onFinish and clearCaches(Layer) swap
 * path steps for interval-adjusted copies and back. computeNodeCost, onGroups and onEdgeGroup
 * apply the current group to costs, candidate lists and the group index.
 */
package ralrazo.penalty;

import app.base.DataMap;
import app.base.EdgeMap;
import app.base.EdgeSet;
import app.base.ValueList;
import app.geom.Point;
import app.geom.Rectangle2;
import app.graph.Edge;
import app.graph.EdgeIterator;
import app.graph.Frame;
import app.graph.Node;
import app.layout.EdgeStyle;
import app.layout.GraphKeys;
import app.layout.LayoutGraph;
import app.layout.LayoutUtils;
import app.table.Block128;
import app.util.Maps;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

class PolylineDescriptorRouter extends PenaltyBase
{
  private static final long stringKey = Block128
      .newRange(-5144727299223854199L, -6961537978819755956L, null)
      .nextValue(63670185060779L);

  /**
   * Group of the edge being laid out, set by beginLayout; null when that edge has no group, which
   * makes computeNodeCost, onGroups and onFinish do nothing.
   */
  private EdgeGroup currentGroup;
  /**
   * Group seen by the previous beginLayout; the replacement caches survive only while consecutive
   * edges belong to equal groups.
   */
  private EdgeGroup previousGroup;
  /**
   * Holds true only for edges that installDescriptors grouped at their target and detached; every
   * other edge reads false. It selects the target rather than the source offset in setState,
   * drives DescriptorMapView, and is nulled by restoreSavedMaps.
   */
  private EdgeMap layoutDescriptors;

  // saved data map
  private DataMap savedSourceMap;
  private DataMap savedTargetMap;
  private DataMap savedLeftMap;
  private DataMap savedCenterMap;
  private DataMap savedFlagMap;
  private DataMap savedMaskMap;
  /**
   * Original map under the descriptor key; setState reads each grouped edge's EdgeSettings from
   * it, falling back to the default cost when the map or the entry is null.
   */
  private DataMap savedDescriptorMap;

  // true, iff the graph provides source or target group data
  private boolean active;

  /**
   * Maps each copied PathCandidate, made in createReplacements with a bend's interval, to the
   * original step it stands in for.
   */
  private final HashMap replacedSegments = new HashMap();
  /**
   * Keyed by RoutingPath; each value lists the copies found among that path's steps, so
   * restoreSegments can swap the originals back in.
   */
  private final HashMap segmentsByNode = new HashMap();

  protected void setContext(RoutingContext ctx)
  {
    super.setContext(ctx);
    LayoutGraph graph = ctx.getGraph();
    // The flag is decided once per context, so group data added to the graph later is ignored by
    // every hook until the next setContext.
    active = graph.getData(GraphKeys.SOURCE) != null || graph.getData(GraphKeys.TARGET) != null;
    if (active)
      installDescriptors();
  }

  protected void release()
  {
    // Undoing happens only under the same condition under which installDescriptors ran, so an
    // inactive router never touches the graph's maps.
    if (active) {
      restoreSavedMaps();
      clearCaches();
      previousGroup = null;
      currentGroup = null;
    }
    super.release();
  }

  private void installDescriptors()
  {
    LayoutGraph graph = getContext().getGraph();
    DataMap sourceMap = graph.getData(GraphKeys.SOURCE);
    DataMap targetMap = graph.getData(GraphKeys.TARGET);
    EdgeMap edgeGroupMap = Maps.create();
    // Used as a canonical set: an EdgeGroup equal to one already stored is replaced by the stored
    // instance, so all edges of a group share one object and one edge list.
    HashMap groups = new HashMap();
    // The group map is published before it is filled; later hooks read it back from the graph
    // under this key rather than from a field.
    graph.setData(Flags.GROUP_KEY, edgeGroupMap);
    EdgeSet removeEdges = new EdgeSet();
    EdgeIterator ec = graph.edges();
    while (ec.ok()) {
      Edge edge = ec.edge();
      EdgeGroup edgeGroup = null;
      // Source grouping wins, and an edge whose source value has no sibling falls through to the
      // target test. Example: edges a and b leave node n with source value x, so both join one
      // group at n, while edge c with a lone source value y but a target value shared with edge d
      // at their common target joins a target group.
      if (sourceMap != null && sourceMap.get(edge) != null) {
        Object sourceValue = sourceMap.get(edge);
        edgeGroup = hasSibling(edge, sourceValue, sourceMap, true) ? new EdgeGroup(edge.source(), sourceValue, false) : null;
      }
      if (edgeGroup == null && targetMap != null && targetMap.get(edge) != null) {
        Object targetValue = targetMap.get(edge);
        edgeGroup = hasSibling(edge, targetValue, targetMap, false) ? new EdgeGroup(edge.target(), targetValue, true) : null;
        // Only target-grouped edges are collected here, and they are detached after the scan
        // completes.
        if (edgeGroup != null)
          removeEdges.add(edge);
      }
      if (edgeGroup != null) {
        if (groups.containsKey(edgeGroup))
          edgeGroup = (EdgeGroup) groups.get(edgeGroup);
        else
          groups.put(edgeGroup, edgeGroup);
        EdgeGroup.edges(edgeGroup).add(edge);
        edgeGroupMap.set(edge, edgeGroup);
      }
      ec.next();
    }
    // Created after grouping and filled only in the detach loop below, so any edge not grouped at
    // its target reads false.
    layoutDescriptors = Maps.create();
    // detach edges
    ec = removeEdges.edges();
    while (ec.ok()) {
      Edge edge = ec.edge();
      // Each detached edge gets its layout reset and is flagged true, which EdgeDescriptor and
      // DescriptorMapView then read.
      graph.detachEdge(edge);
      LayoutUtils.reset(graph.getEdgeLayout(edge));
      layoutDescriptors.setBool(edge, true);
      ec.next();
    }
    // Originals are saved before the views replace them; a null saved map makes restoreSavedMaps
    // remove the key instead of restoring it.
    savedLeftMap = graph.getData(GraphKeys.LEFT);
    savedCenterMap = graph.getData(GraphKeys.CENTER);
    savedFlagMap = graph.getData(EdgeStyle.FLAG);
    savedMaskMap = graph.getData(EdgeStyle.MASK);
    savedSourceMap = sourceMap;
    savedTargetMap = targetMap;
    savedDescriptorMap = graph.getData("y.layout.router.polyline.EdgeRouter.EDGE_LAYOUT_DESCRIPTOR_DPKEY");
    // Each view gets this router and reaches the saved maps through the static getters at the end
    // of the class; the TARGET view answers detached edges from the saved source map.
    graph.setData(GraphKeys.LEFT, new LeftMapView(this));
    graph.setData(GraphKeys.CENTER, new FallbackLookup(this));
    graph.setData(EdgeStyle.FLAG, new LookupFallback(this));
    graph.setData(EdgeStyle.MASK, new MaskMapView(this));
    graph.setData(GraphKeys.SOURCE, new SourceMapView(this));
    graph.setData(GraphKeys.TARGET, new DescriptorMapView(this));
    // Rebuilds the descriptor map for every edge: ungrouped edges keep their EdgeSettings from the
    // cost model, grouped edges get an EdgeDescriptor wrapping those settings together with the
    // detached flag.
    EdgeMap erd = Maps.create();
    ec = graph.edges();
    while (ec.ok()) {
      Edge edge = ec.edge();
      EdgeSettings bc = getContext().costs().costOf(edge);
      if (edgeGroupMap.get(edge) == null) {
        erd.set(edge, bc);
      }
      else {
        erd.set(edge, new EdgeDescriptor(this, bc, edge, layoutDescriptors.getBool(edge)));
      }
      ec.next();
    }
    // Published last, after savedDescriptorMap has captured the previous map under the same key.
    graph.setData("y.layout.router.polyline.EdgeRouter.EDGE_LAYOUT_DESCRIPTOR_DPKEY", erd);
  }

  /**
   * Returns <code>true</code>, iff another edge at the edge's source (or target) has the same group value.
   */
  private static boolean hasSibling(Edge edge, Object value, DataMap groupMap, boolean atSource)
  {
    // Only out-edges at the source or in-edges at the target are compared, and values match by
    // equals, as the groups they form do.
    EdgeIterator ec = atSource ? edge.source().outEdges() : edge.target().inEdges();
    while (ec.ok()) {
      Edge other = ec.edge();
      // value is never null here because both callers test the map entry before calling; a match
      // needs only equals, not identity.
      if (other != edge && value.equals(groupMap.get(other)))
        return true;
      ec.next();
    }
    return false;
  }

  /**
   * Each replaced key gets its saved map back, or is removed when the graph had none, and the
   * saved field is cleared.
   */
  private void restoreSavedMaps()
  {
    LayoutGraph graph = getContext().getGraph();
    if (savedLeftMap != null) {
      graph.setData(GraphKeys.LEFT, savedLeftMap);
      savedLeftMap = null;
    }
    else
      graph.removeData(GraphKeys.LEFT);
    if (savedCenterMap != null) {
      graph.setData(GraphKeys.CENTER, savedCenterMap);
      savedCenterMap = null;
    }
    else
      graph.removeData(GraphKeys.CENTER);

    if (savedFlagMap != null) {
      graph.setData(EdgeStyle.FLAG, savedFlagMap);
      savedFlagMap = null;
    }
    else
      graph.removeData(EdgeStyle.FLAG);
    if (savedMaskMap != null) {
      graph.setData(EdgeStyle.MASK, savedMaskMap);
      savedMaskMap = null;
    }
    else
      graph.removeData(EdgeStyle.MASK);
    if (savedSourceMap != null) {
      graph.setData(GraphKeys.SOURCE, savedSourceMap);
      savedSourceMap = null;
    }
    else
      graph.removeData(GraphKeys.SOURCE);
    if (savedTargetMap != null) {
      graph.setData(GraphKeys.TARGET, savedTargetMap);
      savedTargetMap = null;
    }
    else
      graph.removeData(GraphKeys.TARGET);

    if (savedDescriptorMap != null) {
      graph.setData("y.layout.router.polyline.EdgeRouter.EDGE_LAYOUT_DESCRIPTOR_DPKEY", savedDescriptorMap);
      savedDescriptorMap = null;
    }
    else
      graph.removeData("y.layout.router.polyline.EdgeRouter.EDGE_LAYOUT_DESCRIPTOR_DPKEY");

    // Edges flagged at install are detached and have their layouts reset once more; this loop
    // reads layoutDescriptors, so it must run before the field is nulled below.
    EdgeIterator ec = graph.edges();
    while (ec.ok()) {
      Edge edge = ec.edge();
      if (layoutDescriptors.getBool(edge)) {
        graph.detachEdge(edge);
        LayoutUtils.reset(graph.getEdgeLayout(edge));
      }
      ec.next();
    }
    // After this, setState and collectGroups find no group map.
    graph.removeData(Flags.GROUP_KEY);
    layoutDescriptors = null;
  }

  protected void setState(Layer l)
  {
    super.setState(l);

    if (!active)
      return;

    RoutingContext ctx = getContext();
    LayoutGraph graph = ctx.getGraph();
    DataMap edgeGroupMap = graph.getData(Flags.GROUP_KEY);
    if (edgeGroupMap != null) {
      // Groups of the layer's edges are deduplicated by the set and kept in first-seen order by
      // the list.
      Set groups = new HashSet();
      List list = new ArrayList(2);
      EdgeIterator ec = l.edges();
      while (ec.ok()) {
        Edge edge = ec.edge();
        EdgeGroup edgeGroup = (EdgeGroup) edgeGroupMap.get(edge);
        if (edgeGroup != null && groups.add(edgeGroup))
          list.add(edgeGroup);
        ec.next();
      }
      EdgeSettings defaultCost = ctx.costs().defaultCost();
      Iterator gci = list.iterator();
      while (gci.hasNext()) {
        EdgeGroup eg = (EdgeGroup) gci.next();
        if (EdgeGroup.isClosed(eg))
          continue;

        // The group's value is the largest offset among its edges: target offset for detached
        // edges, source offset for the rest. Example: offsets 5 and 8 give 8, and with no edges
        // the value stays 0.
        double value = 0;
        for (int i = 0; i < EdgeGroup.edges(eg).size(); i++) {
          Edge ge = (Edge) EdgeGroup.edges(eg).get(i);
          boolean forward = layoutDescriptors.getBool(ge);
          EdgeSettings cost = savedDescriptorMap != null ? (EdgeSettings) savedDescriptorMap.get(ge) : null;
          if (cost == null)
            cost = defaultCost;
          value = Math.max(value, forward ? cost.getTargetOffset() : cost.getSourceOffset());
        }
        EdgeGroup.setValue(eg, value);

        for (int i = 0; i < EdgeGroup.edges(eg).size(); i++) {
          Edge ge = (Edge) EdgeGroup.edges(eg).get(i);
          // Only edges the cost model reports as not routable in the graph contribute route
          // candidates; the graph is cast to Frame for that test.
          if (ctx.costs().isRoutable(ge, (Frame) graph))
            continue;

          EdgeRoute route = l.routes().routeOf(ge);
          if (route == null || route.candidates == null)
            continue;

          List candidates = route.candidates.items();
          for (int j = 0; j < candidates.size(); j++) {
            PathCandidate pc = (PathCandidate) candidates.get(j);
            // A candidate whose cell lists the edge's target in its forward or backward list is
            // left out of the group.
            if (hasAnnotation(pc.getNode(), ge.target()))
              continue;

            eg.add(pc);
          }
        }
        EdgeGroup.setDone(eg, true);
      }
    }
  }

  protected void beginLayout(Layer l)
  {
    super.beginLayout(l);
    if (!active)
      return;

    LayoutGraph graph = getContext().getGraph();
    DataMap edgeGroupMap = graph.getData(Flags.GROUP_KEY);
    // The group map is read without a null check; installDescriptors set it whenever the router is
    // active.
    currentGroup = (EdgeGroup) edgeGroupMap.get(l.getEdge());

    // Caches are cleared when the edge has no group, when there was no previous group, or when the
    // group changes. Example with no earlier edge: e1 and e2 of group g, then e3 of group h, clear
    // at e1, keep at e2 and clear at e3.
    if (currentGroup == null || previousGroup == null || !previousGroup.equals(currentGroup))
      clearCaches();
    previousGroup = currentGroup;
  }

  private void clearCaches()
  {
    replacedSegments.clear();
    segmentsByNode.clear();
  }

  protected void onFinish(Layer l)
  {
    if (!active)
      return;

    // Replacements are recorded only for grouped edges.
    if (currentGroup != null)
      createReplacements(l);
  }

  protected void clearCaches(Layer l)
  {
    if (!active)
      return;

    // Order matters: restoreSegments puts original steps back into paths, updateReplacements
    // writes each copy's interval onto its original, and only then are group paths compared and
    // split.
    List groups = collectGroups(l);
    restoreSegments(groups);
    updateReplacements(groups);
    groupEquivalentEdges(l, groups);
  }

  private List collectGroups(Layer l)
  {
    Set groups = new HashSet();
    List list = new ArrayList(2);
    DataMap edgeGroupMap = getContext().getGraph().getData(Flags.GROUP_KEY);
    EdgeIterator ec = l.edges();
    while (ec.ok()) {
      Edge edge = ec.edge();
      if (edgeGroupMap != null && edgeGroupMap.get(edge) != null && groups.add(edgeGroupMap.get(edge)))
        list.add(edgeGroupMap.get(edge));
      ec.next();
    }
    return list;
  }

  private void restoreSegments(List groups)
  {
    Iterator gci = groups.iterator();
    while (gci.hasNext()) {
      EdgeGroup eg = (EdgeGroup) gci.next();
      for (int i = 0; i < EdgeGroup.edges(eg).size(); i++) {
        Edge edge = (Edge) EdgeGroup.edges(eg).get(i);
        RoutingPath path = getState().getRouting().getPath(edge);
        // Only paths that hold copies, as listed in segmentsByNode, need work.
        if (path == null || !segmentsByNode.containsKey(path))
          continue;

        List items = (List) segmentsByNode.get(path);
        for (int k = 0; k < items.size(); k++) {
          PathCandidate pc = (PathCandidate) items.get(k);
          PathCandidate replacement = (PathCandidate) replacedSegments.get(pc);
          int idx = path.indexOf(pc);
          // Each copy is swapped for its original, and the following step's parent is pointed at
          // the original so the chain of parents matches the steps.
          path.setStep(idx, replacement);
          if (path.size() > idx + 1)
            path.getStep(idx + 1).setParent(replacement);
        }
      }
    }
  }

  private void updateReplacements(List groups)
  {
    Iterator gci = groups.iterator();
    while (gci.hasNext()) {
      EdgeGroup eg = (EdgeGroup) gci.next();
      List candidates = EdgeGroup.candidates(eg);
      if (candidates.isEmpty())
        continue;

      Iterator candIt = candidates.iterator();
      while (candIt.hasNext()) {
        PathCandidate pc = (PathCandidate) candIt.next();
        // Only candidates that are copies have an entry; the copy's interval is written back to
        // its original.
        if (replacedSegments.containsKey(pc))
          ((PathCandidate) replacedSegments.get(pc)).setInterval(pc.getInterval());
      }
    }
  }

  private void groupEquivalentEdges(Layer l, List groups)
  {
    // The length table is handed to every SplitNode built below.
    final LengthTable lengths = getContext().costs().lengths();

    Iterator gci = groups.iterator();
    while (gci.hasNext()) {
      EdgeGroup eg = (EdgeGroup) gci.next();
      List paths = new ArrayList(EdgeGroup.edges(eg).size());

      // collect the paths of the group's edges
      for (int i = 0; i < EdgeGroup.edges(eg).size(); i++) {
        Edge edge = (Edge) EdgeGroup.edges(eg).get(i);
        RoutingPath path = l.getRouting().getPath(edge);
        // Falls back to the route's path when the layer's routing has none for the edge; edges
        // with neither are left out.
        if (path == null)
          path = l.routes().pathOf(edge);
        if (path != null)
          paths.add(path);
      }

      // Each pass takes the first remaining path's first step as reference and gathers every path
      // starting at an equivalent step; the reference path is always gathered, so each pass
      // shrinks the list and the loop ends. Example: with p1, p2, p3 where p3 matches p1, the
      // first pass splits p1 and p3 together and the second finds p2 alone.
      while (!paths.isEmpty()) {
        RoutingPath path;
        PathCandidate pc = null;
        List routes = new ArrayList(paths.size());
        List removePaths = new ArrayList(paths.size());
        for (int i = 0; i < paths.size();i++) {
          path = (RoutingPath) paths.get(i);
          PathCandidate pc2 = path.getStep(0);
          if (pc == null) {
            pc = pc2;
            removePaths.add(path);
            routes.add(l.routes().lookup(path));
          }
          else {
            // Equivalent means equal steps, or the same cell and side with either no side or the
            // reference interval containing the other one; containment is tested in that one
            // direction only.
            if (pc.equals(pc2) || (pc.getNode().equals(pc2.getNode()) && pc.getSide() == pc2.getSide() && (pc.getSide() == null || pc.getInterval().contains(pc2.getInterval())))) {
              routes.add(l.routes().lookup(path));
              removePaths.add(path);
            }
          }
        }
        // A lone path needs no split. SplitNodes are processed first in, first out, each appending
        // the nodes it generates until none remain.
        if (routes.size() > 1) {
          ValueList list = new ValueList();
          list.add(new SplitNode(routes, 0, lengths));
          while (!list.isEmpty()) {
            SplitNode sn = (SplitNode) list.remove(0);
            ValueList generated = sn.expand();
            if (generated.size() > 0)
              list.append(generated);
          }
        }
        int removeCount = paths.size();
        if (removePaths.size() == removeCount) {
          paths.clear();
          continue;
        }
        paths.removeAll(removePaths);
      }
    }
  }

  protected double computeNodeCost(PathCandidate pc)
  {
    // Charges the default unit penalty to every candidate the current group does not exclude, once
    // that group has candidates; without a group, or with an empty candidate list, the cost is 0.
    if (currentGroup != null && !EdgeGroup.candidates(currentGroup).isEmpty() && !EdgeGroup.excluded(currentGroup).contains(pc))
			return getContext().costs().defaultCost().getPenalties().getUnitPenalty();
    return 0;
  }

  protected void onGroups(List groups)
  {
    if (!active)
      return;

    // The current group's candidates are disabled and handed to the caller's list; nothing is
    // added when the edge has no group.
    if (currentGroup != null) {
      Iterator citer = EdgeGroup.candidates(currentGroup).iterator();
      while (citer.hasNext()) {
        PathCandidate pc = (PathCandidate) citer.next();
        pc.setEnabled(false);
        groups.add(pc);
      }
    }
  }

  /**
   * The steps of a routed path of a group count as the group's, and the group's bounds grow by the
   * route.
   */
  protected void onEdgeGroup(RoutingPath path)
  {
    if (!active)
      return;

    // Ungrouped edges have no entry and return here.
    EdgeGroup group = (EdgeGroup) getContext().getGraph().getData(Flags.GROUP_KEY).get(path.getEdge());
    if (group == null)
      return;

    // Only steps that carry an EdgePath are tagged with the group.
    for (int i = 0; i < path.size(); i++) {
      if (path.getStep(i).getEdgePath() != null)
        path.getStep(i).getEdgePath().setGroup(group);
    }
    // Each point of the edge's layout path goes into the group index as a zero-size rectangle, so
    // the indexed area spans every point of the route.
    Point[] points = LayoutUtils.getPath(getContext().getGraph(), path.getEdge()).toPointArray();
    for (int i = 0; i < points.length; i++)
      getContext().getGroupIndex(path.getEdge()).add(group, new Rectangle2(points[i].x, points[i].y, 0, 0));
  }

  private void createReplacements(Layer l)
  {
    RoutingPath path = l.getRouting().getPath(l.getEdge());
    if (path == null)
      return;

    // segments receives the originals of the steps outside the layer, and replacements maps each
    // original to the step actually in the path.
    List segments = new ArrayList(path.size());
    HashMap replacements = new HashMap();
    collectSegments(l, segments, replacements);

    Iterator citer = segments.iterator();
    while (citer.hasNext()) {
      PathCandidate pc = (PathCandidate) citer.next();
      PathCandidate pcprime = (PathCandidate) replacements.get(pc);
      EdgePath bend = findBend(path, pc);
			Interval iv = bend.getInterval();
      // If the bend's interval contains the step's interval, the step itself joins the group;
      // otherwise a copy of the original takes the bend's interval, is recorded against the
      // original, and replaces the step in the group.
      if (iv.contains(pcprime.getInterval()))
				currentGroup.add(pcprime);
			else {
				PathCandidate copy = new PathCandidate(pc);
				copy.setInterval(iv);
				replacedSegments.put(copy, pc);
				currentGroup.remove(pcprime);
				currentGroup.add(copy);
			}
		}
  }
  
  /**
   * Retrieves a 'real' bend.
   */
  private EdgePath findBend(RoutingPath path, PathCandidate pc)
  {
    // The route is looked up through the current state rather than the layer handed to
    // createReplacements.
    EdgeRoute route = getState().routes().lookup(path);
    EdgePath bend = route.pathOf(pc);
    if (bend != null)
      return bend;

    // The route may hold a copy in place of the original pc, so the bend is looked up through the
    // copy whose original equals pc.
    List difference = (List) segmentsByNode.get(path);
    for (int i = 0; i < difference.size(); i++) {
      PathCandidate pcc = (PathCandidate) difference.get(i);
      PathCandidate candidate = (PathCandidate) replacedSegments.get(pcc);
      if (candidate.equals(pc))
        return route.pathOf(pcc);
    }
    return null;
  }

  private void collectSegments(Layer l, List segments, HashMap replacements)
  {
    RoutingPath path = l.getRouting().getPath(l.getEdge());
    if (path == null)
      return;

    for (int i = 0, n = path.size(); i < n; i++) {
      PathCandidate pc = path.getStep(i);
			// Every step's cost is reset to zero, including steps inside the layer that are not
			// collected.
			pc.setCost(0.0d);

      PartitionCell node = pc.getNode();
			// Only steps whose cell lies outside the layer and not at the target are collected. A
			// step that is a copy maps to its original as key and is listed under the path in
			// segmentsByNode, so restoreSegments can swap it back later.
			if (!l.contains(node) && !l.isAtTarget(node)) {
				PathCandidate key = (PathCandidate) (replacedSegments.containsKey(pc) ? replacedSegments.get(pc) : pc);
				if (pc != key) {
					List difference = (List) segmentsByNode.get(path);
					if (difference == null) {
						difference = new ArrayList(3);
						segmentsByNode.put(path, difference);
					}
					difference.add(pc);
				}
				// replacements maps the original to the step present in the path, while segments
				// holds the original.
				replacements.put(key, pc);
				segments.add(key);
			}
    }
  }

  /**
   * <code>true</code>, iff the backward or forward list of the node contains the given target.
   */
  private boolean hasAnnotation(PartitionCell node, Node target)
  {
    List backList = getBackwardList(node);
    if (backList != null && backList.contains(target))
      return true;

    List frontList = getForwardList(node);
    if (frontList != null && frontList.contains(target))
      return true;
    return false;
  }

  /**
   * Gets the forward list of the node.
   */
  private List getForwardList(PartitionCell node)
  {
    return (List) node.getData(Keys.FORWARD);
  }

  /**
   * Gets the backward list of the node.
   */
  private List getBackwardList(PartitionCell node)
  {
    return (List) node.getData(Keys.BACKWARD);
  }

  /**
   * These static getters give the map views package access to router state; they return the live
   * fields, which restoreSavedMaps nulls.
   */
  static EdgeMap getLayoutDescriptors(PolylineDescriptorRouter router)
  {
    return router.layoutDescriptors;
  }

  static DataMap getSavedCenterMap(PolylineDescriptorRouter router)
  {
    return router.savedCenterMap;
  }

  static DataMap getSavedLeftMap(PolylineDescriptorRouter router)
  {
    return router.savedLeftMap;
  }

  static DataMap getSavedMaskMap(PolylineDescriptorRouter router)
  {
    return router.savedMaskMap;
  }

  static DataMap getSavedFlagMap(PolylineDescriptorRouter router)
  {
    return router.savedFlagMap;
  }

  static DataMap getSavedTargetMap(PolylineDescriptorRouter router)
  {
    return router.savedTargetMap;
  }

  static DataMap getSavedSourceMap(PolylineDescriptorRouter router)
  {
    return router.savedSourceMap;
  }
}
