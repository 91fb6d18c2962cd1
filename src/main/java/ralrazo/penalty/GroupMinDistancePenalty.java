/*
 * Charges a fixed penalty when an edge passes closer to a group node than the minimal distance. It
 * mirrors the group crossing check but reads each cell's outer groups under Keys.OUTER_GROUPS.
 * When looking for entered or left groups, it also excludes the cell's full group lists. Each
 * group's bounds are grown by the minimal distance plus the group's offsets before being tested
 * against the layer's source and target cell bounds.
 */
package ralrazo.penalty;

import app.layout.Offsets;
import layout.base.hierarchy.GroupHierarchy;
import app.geom.Rectangle2;
import app.graph.Node;

import java.util.Arrays;
import java.util.List;

class GroupMinDistancePenalty extends PenaltyBase{

	private double penalty;
	private boolean enabled;
	private Node leftRoot;
	private Node rightRoot;
	private Rectangle2 leftBounds;
	private Rectangle2 rightBounds;
	private GroupHierarchy hierarchy;
	
	protected void release(){
		super.release();
		leftRoot = null;
		rightRoot = null;
		leftBounds = null;
		rightBounds = null;
		hierarchy = null;
	}
	
	protected void setContext(RoutingContext context){
		super.setContext(context);
		hierarchy = context.getHierarchy();
	}
	
	protected void beginLayout(Layer layer){
		// Roots and bounds are cached whether or not the penalty is enabled.
		super.beginLayout(layer);
		leftRoot = layer.getSegment().getLeftRoot();
		rightRoot = layer.getSegment().getRightRoot();
		leftBounds = layer.getSourceCell().getBounds();
		rightBounds = layer.getTargetCell().getBounds();
		penalty = layer.getSettings().getPenalties().getGroupNodeDistance();
		enabled = penalty > 0.0;
	}
	
	protected double computeNodeCost(PathCandidate current){
		if (!enabled) return 0.0;
		
		double out = 0.0;
		
		if (current.getParent() != null){
			PartitionCell a = current.getNode();
			PartitionCell b = current.getParent().getNode();
			boolean nodeA = touchesGroup(a);
			boolean nodeB = touchesGroup(b);
			if (nodeA || nodeB){
				out += penalty;
			}
		}
		
		return out;
	}
	
	void computeCosts(PathCandidate current, PartitionCell node, Interval[] edges,
			EdgePath[] edgePaths, double[] edgeCost,
			double[] maxCost) {
		
		if (!enabled){
			traceValue("punish minimal group node to edge distance", 0.0, false);
			return;
		}
		
		double crossChange = 0.0;
		if (crossesMinDistance(current, node)){
			crossChange = penalty;
		}
		
		if (crossChange > 0.0){
			// Every edge gets the same cost, since the test uses only the two cells.
			Arrays.fill(edgeCost, crossChange);
		}
		
		traceValue("punish minimal group node to edge distance", crossChange, false);
	}
	
	private boolean touchesGroup(PartitionCell node){
		List groups = outerGroups(node);
		for (int i = 0;i < groups.size();i++){
			Node cur = (Node)groups.get(i);
			// Only the left root itself is exempt here, not its ancestors.
			boolean is = hierarchy.isGroup(cur)
						 &&
						 cur != leftRoot;
			if (is)return true;
		}
		return false;
	}
	
	private boolean crossesMinDistance(PathCandidate current, PartitionCell end){
		PartitionCell start = current.getNode();
		List sg = groupsOf(start);
		List sOuter = outerGroups(start);
		List eOuter = outerGroups(end);
		// Takes the first group of the end cell's outer list that is found in neither of the start
		// cell's lists; it counts when its widened bounds miss the right bounds.
		Node c = findNearestFree(sOuter, eOuter, sg);
		if (c != null){
			if (!insideRightBounds(c)){
				return true;
			}
		}
		
		// Takes the first group of the start cell's outer list that is found in neither of the end
		// cell's lists.
		c = findNearestFreeOther(sOuter, eOuter, groupsOf(end));
		if (c != null){
			boolean inLeft = insideLeftBounds(c);
			boolean inRight = insideRightBounds(c);
			boolean first = current.isFirst();
			// On the first candidate of a path the root exceptions are dropped, so reaching the
			// right bounds alone counts.
			if (inRight && (first || c != leftRoot) && (first || !inLeft || c != rightRoot)){
				return true;
			}
		}
		
		return false;
	}

	private boolean insideRightBounds(Node b){
		return within(rightBounds, b);
	}
	
	private boolean insideLeftBounds(Node b){
		return within(leftBounds, b);
	}
	
	private boolean within(Rectangle2 target, Node group){
		
		double minDist = getContext().getOptions().getMinimalDistance();
		
		Rectangle2 rect = getContext().getGraph().getNodeBounds(group);
		Offsets oc = Offsets.of(getContext().getGraph(), group);
		
		// Example: minimal distance 5, offsets left 2, right 3, top 1, bottom 4 and bounds (100,
		// 100, 50, 40) give (93, 94, 65, 55).
		rect = new Rectangle2(
				rect.getX()  - minDist - oc.left,
				rect.getY()  - minDist - oc.top,
				rect.getWidth() + 2.0 * minDist + oc.left + oc.right,
				rect.getHeight()  + 2.0 * minDist + oc.top + oc.bottom);
		return rect.intersects(target);
	}
	
	private Node findNearestFree(List filter0, List bs, List filter1){
		for (int i = 0;i < bs.size();i++){
			Node c = (Node)bs.get(i);
			// The while runs at most once and acts as an if: break skips to the next entry, and
			// return ends the search.
			while (hierarchy.isGroup(c)){
				if (filter0.contains(c))break;
				if (filter1.contains(c))break;
				return c;
			}
		}
		return null;
	}
	
	private Node findNearestFreeOther(List as, List filter0, List filter1){
		for (int i = 0;i < as.size();i++){
			Node c = (Node)as.get(i);
			while (hierarchy.isGroup(c)){
				if (filter0.contains(c))break;
				if (filter1.contains(c))break;
				return c;
			}
		}
		return null;
	}
	
	private List outerGroups(PartitionCell node){
		return (List)node.getData(Keys.OUTER_GROUPS);
	}
	
	private List groupsOf(PartitionCell node){
		return (List)node.getData(Keys.GROUPS);
	}
	
}
