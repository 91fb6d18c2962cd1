/*
 * Charges minDistance for each side of an edge that a partition cell's distance checker finds too
 * close to other routed intervals. pathCost always returns 0, but it records on each candidate the
 * intervals already blocked at its node, sharing them through the searchContext candidate.
 * computeCosts reads those lists and fills per-edge cost buffers. It then lets the base loop call
 * edgeCost once per edge in order, with callIndex tracking the position. The buffers exist only
 * between setContext and release.
 */
package ralrazo.penalty;

import app.graph.EdgeIterator;
import app.layout.Side;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

class MinEdgeDistancePenalty extends PenaltyBase{
	
	private double minDistance;
	private ArrayList scratchList;
	private int callIndex;
	/**
	 * When false, pathCost records no blocked lists and computeCosts checks distances without
	 * them.
	 */
	private boolean penaltyOn = true;
	private boolean active;
	private double[] nodeCosts;
	private boolean[] edgeViolated;
	private ArrayList violatingEdges;
	private int[] indexMap;
	private double[] accumulated;
	private double[] tmpDistances;
	private double[] singleCosts;
	private double[] startDistances;
	private double[] endDistances;

	public boolean isPenaltyOn() {
		return penaltyOn;
	}

	public void setPenaltyOn(boolean penaltyOn) {
		this.penaltyOn = penaltyOn;
	}

	protected void setContext(RoutingContext context){
		super.setContext(context);
		int max = 15;
		nodeCosts = new double[max];
		singleCosts = new double[1];
		startDistances = new double[max];
		endDistances = new double[max];
		edgeViolated = new boolean[max];
		singleEdge = new Interval[1];
		scratchList = new ArrayList(max);
		violatingEdges = new ArrayList(max);
		indexMap = new int[max];
		accumulated = new double[max];
		tmpDistances = new double[max];
		edgeBuffers = new ArrayList(max);
	}

	protected void beginLayout(Layer currentLayer){
		super.beginLayout(currentLayer);
		EdgeSettings dc = currentLayer.getSettings();
		minDistance = dc.getPenalties().getMinEdgeDistance();
		boolean single = getContext().getOptions().getRestrictions() != null;
		// Active only for a positive penalty together with either positive edge spacing or
		// restrictions set in the options.
		active = minDistance > 0.0 && (dc.getEdgeSpacing() > 0 || single);
	}
	
	protected void release(){
		super.release();
		nodeCosts = null;
		singleCosts = null;
		startDistances = null;
		violatingEdges = null;
		accumulated = null;
		endDistances = null;
		edgeViolated = null;
		singleEdge = null;
		scratchList = null;
		indexMap = null;
		tmpDistances = null;
		edgeBuffers = null;
	}

	void computeCosts(PathCandidate current, PartitionCell target, Interval[] edges, EdgePath[] paths,
			double[] costs, double[] edgeLimit) {
		
		
		// Without an origin, the costs array is left untouched and edgeCost is not called.
		if (!active || current.getOrigin() == null){
			traceValue("min edge dist penalty", 0.0, false);
			return;
		}
		
		if (startDistances.length <= edges.length){
			// computeDistances needs one slot more than there are edges. Growth example: capacity
			// 15 and 20 edges gives max(25, 21) = 25, while 30 edges gives 31. Fresh arrays are
			// already all false, so only reused ones are cleared.
			int newMax = Math.max(startDistances.length + 10, edges.length + 1);
			startDistances = new double[newMax];
			endDistances = new double[newMax];
			edgeViolated = new boolean[newMax];
			nodeCosts = new double[newMax];
			violatingEdges = new ArrayList(newMax);
			indexMap = new int[newMax];
			accumulated = new double[newMax];
			tmpDistances = new double[newMax];
		} else {
			Arrays.fill(edgeViolated, false);
		}
		
		List ca = null;
		List cb = null;
		
		if (penaltyOn){
			if (current.searchContext != null){
				ca = (List)current.searchContext.blockedByNode.get(current.getNode());
				cb = (List)current.searchContext.blockedByNode.get(target);
			}
		}
		
		PartitionCell source = current.getNode();
		
		// The first path's type chooses which buffers are refreshed for the whole call.
		byte type = paths[0].getType();
		if (type == 0
			||
		    type == 1
			){
			markViolations(current, target, edges, paths, edgeViolated);
			computeDistances(current, edges, paths, edgeViolated, nodeCosts);
		}
		
		if (type != 2){
			// singleCosts[0] becomes minDistance when the source cell's east or west interval, on
			// the first edge's side, is too close, and 0 otherwise.
			singleEdge[0] = edgeOf(source, edges[0].isRightSide());
			fillDistances(source, singleEdge, ca, null, singleCosts);
		}
				
		if (type == 3){
			// The blocked list is copied into scratchList before the current interval is added, so
			// the list held in the shared map stays unchanged.
			scratchList.clear();
			if (ca != null){
				scratchList.addAll(ca);
			}
			scratchList.add(current.getInterval());
			ca = scratchList;
		}
		
		fillDistances(source, edges, ca, edgeViolated, startDistances);
		fillDistances(target, edges, cb, edgeViolated, endDistances);
		
		// Reset so that edgeCost, called by the base loop in edge order, reads slot i for edge i.
		callIndex = 0;
		
		super.computeCosts(current, target, edges, paths, costs, edgeLimit);
	}
	

	/**
	 * Only the type-0 branch assigns out[i]; other entries keep the false values set in
	 * computeCosts, and the second query can only add conflicts.
	 */
	private void markViolations(PathCandidate current, PartitionCell node, Interval[] edges, EdgePath[] paths, boolean[] out) {
		
		EdgeCrossingIndex grid = getContext().getCrossingIndex(getState().getSegment());
		for (int i = 0;i < edges.length;i++){
			int dir = paths[i].getType();
			if (!current.isFixed()){
				if (grid.getEntries(true).size() > 0){
					if (dir == 0){
						out[i] = grid.findConflicts(grid.createQuery(current.getNode(), node, edges[i], true)).size() > 0;
					}
				}
			}
			
			if (grid.getEntries(false).size() > 0){
				out[i] |= grid.findConflicts(grid.createQuery(current.getNode(), node, edges[i], false)).size() > 0;
			}
		}
		
	}

	/**
	 * Only type-0 edges shorter than the current interval and not in conflict are costed; all
	 * others keep 0.
	 */
	private void computeDistances(PathCandidate current, Interval[] edges, EdgePath[] paths,
			boolean[] inConflict, double[] out) {
		violatingEdges.clear();
		Arrays.fill(out, 0);
		double currentEdgeThreshold = current.getInterval().getLength();
		for (int i = 0;i < edges.length;i++){
			if (paths[i].getType() == 0){
				if (currentEdgeThreshold > edges[i].getLength()){
					if (!inConflict[i]){
						indexMap[violatingEdges.size()] = i;
						violatingEdges.add(edges[i]);
					}
				}
			}
		}
		
		if (violatingEdges.isEmpty()) return;

		int total = violatingEdges.size();
		Arrays.fill(accumulated, 0.0);
		Interval[] targets = edgeArray(total + 1);

		for (int i = 0;i < total;i++){
			targets[i] = (Interval)violatingEdges.get(i);
		}
		
		// The last slot holds the current interval, so each step's costs are measured against it.
		targets[total] = current.getInterval();
		
		PathCandidate explorer = current;
		for (EdgePath last = explorer.getEdgePath();
				last != null;
				explorer = explorer.getParent(), last = explorer.getEdgePath()){
			
			Arrays.fill(tmpDistances, 0.0);
			fillDistances(last.getNode(), targets, explorer.blocked, null, tmpDistances);
			double current2 = tmpDistances[total];
			
			for (int c = 0;c < total + 1;c++){
				// Example with minDistance 4: an edge that is too close where the current interval
				// is not adds 4, both too close adds 0, and only the current interval too close
				// adds -4, so results can be negative.
				accumulated[c] = accumulated[c] - current2 + tmpDistances[c];
			}
			
			// The walk goes back through type-0 steps and stops after the first step of another
			// type, or when a candidate has no edge path.
			if (last.getType() != 0){
				break;
			}
		}
		
		for (int c = 0;c < total;c++){
			int pos = indexMap[c];
			out[pos] = accumulated[c];
		}
		
	}
	
	protected double edgeCost(PathCandidate current, PartitionCell node,
			Interval edge, EdgePath path, double edgeLimit) {
		int index = callIndex++;
		double baseDistance = endDistances[index];
		
		// An end cost above the limit is returned at once, without the start or node terms.
		if (baseDistance > edgeLimit){
			traceCost("min edge dist penalty", baseDistance, false);
			return baseDistance;
		}
		
		switch (path.getType()){
		
		case 0:
			baseDistance += nodeCosts[index];
			break;
		case 1:
		case 3:
			// Example with minDistance 4: end and start too close with the side interval free
			// gives 4 + 4 + 0 = 8.
			baseDistance = baseDistance + startDistances[index] + singleCosts[0];
			break;
		case 2:
			baseDistance += startDistances[index];
			break;
		}
		traceCost("min edge dist penalty", baseDistance, false);
		return baseDistance;
	}

	protected void fillDistances(PartitionCell source, Interval[] targets, List blocked,
			boolean[] inConflictPre, double[] out) {

		DistanceChecker cr = source.getDistanceChecker();
		boolean[] result = null;

		// A true result costs 0 and false costs minDistance; with no blocked list, the checker
		// uses the conflict flags, which may be null.
		if (blocked != null && !blocked.isEmpty()){
			result = cr.checkAgainst(targets, blocked);
		} else {
			result = cr.checkIgnoring(targets, inConflictPre);
		}
		
		for (int i = 0; i < targets.length;i++){
			out[i] = result[i] ? 0 : minDistance;
		}
	}

	protected double pathCost(PathCandidate tmpPath){
		if (!active || !penaltyOn || tmpPath.getEdgePath() == null){
			return 0.0;
		}
		byte lastType = tmpPath.getEdgePath().getType();
		boolean doSearch = lastType == 0 || lastType == 1;
		
		// Types 0 and 1 share the parent's searchContext. Other types make this candidate a new
		// context whose map copies the base's map, then adds the blocked list of each candidate
		// back to the base (the one nearest the base wins when nodes repeat), and finally its own.
		if (doSearch){
			tmpPath.searchContext = tmpPath.getParent().searchContext;
			
			tmpPath.blocked = collectNodes(tmpPath.getEdgePath(), tmpPath.searchContext);
		} else {
			//This path is iterative, we do not compute a new prefix list,
			//rather we extend the current one.
			
			PathCandidate base = tmpPath.getParent().searchContext;
			
			if (base == null){
				tmpPath.blockedByNode = new HashMap();
			} else {
				tmpPath.blockedByNode = new HashMap(base.blockedByNode);
			}
			
			tmpPath.searchContext = tmpPath;
			PathCandidate cur = tmpPath.getParent();
			while (cur != base){
				
				EdgePath e = cur.getEdgePath();
				
				if (e == null)break;
				
				tmpPath.blockedByNode.put(cur.getEdgePath().getNode(), cur.blocked);
				cur = cur.getParent();
			
			}
			tmpPath.blocked = collectNodes(tmpPath.getEdgePath(), base);
			
			tmpPath.blockedByNode.put(tmpPath.getEdgePath().getNode(), tmpPath.blocked);
		}
		
		return 0.0;
	}
	
	private ArrayList collectNodes(EdgePath path, PathCandidate base){
		
		ArrayList edges = base != null
							? (ArrayList)base.blockedByNode.get(path.getNode())
							: null;
		int size = edges == null ? 0 : edges.size();
		// Type 0 adds only the interval, type 2 also adds the next interval, and other types also
		// add the node's side interval, so 1, 2 or 3 entries follow the copied ones.
		int toAdd = path.getType() == 0 ? 1 : 3;
		
		ArrayList cp = new ArrayList(size + toAdd);
		
		if (edges != null)
		for (int i = 0;i < edges.size();i++){
			cp.add(edges.get(i));
		}

		cp.add(path.getInterval());
		
		if (path.getType() == 0)
			return cp;

		cp.add(path.getNextInterval());
		
		if (path.getType() != 2){
			cp.add(edgeOf(path.getNode(), path.getInterval().isRightSide()));
		}
		
		return cp;
	}
	
	
	/**
	 * Drops every list and map that pathCost recorded on the steps of the layer's routed paths.
	 */
	protected void clearCaches(Layer layer){
		EdgeIterator it = layer.edges();
		while (it.ok()){
			RoutingPath path = layer.getRouting().getPath(it.edge());
			if (path != null){
				ArrayList ac = path.getSteps();
				for (int i = 0;i < ac.size();i++){
					PathCandidate ang = (PathCandidate)ac.get(i);
					ang.blockedByNode = null;
					ang.blocked = null;
					ang.searchContext = null;
				}
			}
			it.next();
		}
		
	}
	
	private Interval edgeOf(PartitionCell node, boolean right){
		return node.getInterval(right ? Side.EAST : Side.WEST);
	}
	
	private Interval[] singleEdge;
	private ArrayList edgeBuffers;
	
	// One reusable interval array per requested size.
	private Interval[] edgeArray(int of){
		// Example: edgeArray(3) pads the list to four slots and stores a length-3 array at index
		// 3; computeDistances overwrites every slot before use.
		while (edgeBuffers.size() <= of){
			edgeBuffers.add(null);
		}
		Interval[] out = (Interval[])edgeBuffers.get(of);
		if (out == null){
			out = new Interval[of];
			edgeBuffers.set(of, out);
		}
		return out;
	}
		
}
