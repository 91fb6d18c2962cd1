/*
 * Charges a fixed penalty when a routing step enters or leaves a group node. beginLayout reads the
 * crossing penalty and, only when it is positive, caches the segment's left and right roots and
 * the bounds of the layer's source and target cells. The cost methods then compare the group lists
 * stored on partition cells under Keys.GROUPS with these cached values, using the hierarchy stored
 * by setContext.
 */
package ralrazo.penalty;

import layout.base.hierarchy.GroupHierarchy;
import app.geom.Rectangle2;
import app.graph.Node;

import java.util.Arrays;
import java.util.List;

class GroupCrossingPenalty extends PenaltyBase{

	private static final double EPSILON = 0.000001;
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
		super.beginLayout(layer);
		penalty = layer.getSettings().getPenalties().getGroupNodeCrossing();
		// A zero or negative setting disables the penalty and leaves the roots and bounds unset,
		// so each other method checks enabled first.
		enabled = penalty > 0.0;
		if (enabled){
			leftRoot = layer.getSegment().getLeftRoot();
			rightRoot = layer.getSegment().getRightRoot();
			leftBounds = layer.getSourceCell().getBounds();
			rightBounds = layer.getTargetCell().getBounds();
		}
	}
	
	protected double computeNodeCost(PathCandidate current){
		if (!enabled) return 0.0;
		
		double out = 0.0;
		
		if (current.getParent() != null){
			PartitionCell a = current.getNode();
			PartitionCell b = current.getParent().getNode();
			boolean nodeA = touchesGroup(a);
			boolean nodeB = touchesGroup(b);
			// The penalty is charged once even when both cells touch a group; a candidate without
			// a parent costs nothing.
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
			traceValue("punish group node crossing", 0.0, false);			
			return;
		}
		
		double crossChange = 0.0;
		
		if (crossesBoundary(current, node)){
			crossChange = penalty;
		}
		
		// The test depends only on the two cells, so each edge gets the same cost; without a
		// crossing the array keeps the caller's values.
		if (crossChange > 0.0){
			Arrays.fill(edgeCost, crossChange);
		}
		traceValue("punish group node crossing", crossChange, false);
	}
	
	/**
	 * A cell touches a group when one of its listed groups is a group node that is neither the
	 * left root nor one of its ancestors.
	 */
	private boolean touchesGroup(PartitionCell node){
		List groups = groupsOf(node);
		for (int i = 0;i < groups.size();i++){
			Node cur = (Node)groups.get(i);
			boolean is = hierarchy.isGroup(cur)
				&&
			!isAncestorOfRoot(cur);
			if (is)return true;
		}
		return false;
	}

	/**
	 * The first target group missing from the source list is being entered and counts when it
	 * misses the right bounds. The first source group missing from the target list is being left
	 * and counts when it reaches the right bounds, unless it is the left root, or the right root
	 * while also reaching the left bounds.
	 */
	private boolean crossesBoundary(PathCandidate candidate, PartitionCell target) {
		List sg = groupsOf(candidate.getNode());
		List tg = groupsOf(target);
		Node c = findNearestFree(sg, tg);
		if (c != null){
			if (!insideRightBounds(c)){	
				return true;
			}
		}
		c = findNearestFreeOther(sg, tg);
		if (c != null){
			boolean inLeft = insideLeftBounds(c);
			boolean inRight = insideRightBounds(c);
			if (inRight && c != leftRoot && (!inLeft || c != rightRoot)){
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
	
	private boolean isAncestorOfRoot(Node b){
		return isAncestor(b, leftRoot);
	}
	
	/**
	 * Target counts as its own ancestor, and the walk stops at the hierarchy root, so the root
	 * never matches.
	 */
	private boolean isAncestor(Node b, Node target){
		Node cur = target;
		while (cur != hierarchy.getRoot()){
			if (cur == b){
				return true;
			}
			cur = hierarchy.getParent(cur);
		}
		return false;
	}

	private boolean within(Rectangle2 target, Node group){
		Rectangle2 rect = getContext().getGraph().getNodeBounds(group);
		// Example: bounds (0, 0, 10, 10) become (-0.000001, -0.000001, 10.000002, 10.000002), so a
		// cell that only shares a border with the group still overlaps it.
		rect = new Rectangle2(
				rect.getX()  - EPSILON,
				rect.getY()  - EPSILON,
				rect.getWidth() + 2 * EPSILON,
				rect.getHeight()  + 2 * EPSILON);
		return rect.intersects(target);
	}
	
	private Node findNearestFree(List as, List bs){
		for (int i = 0;i < bs.size();i++){
			Node c = (Node)bs.get(i);
			while (hierarchy.isGroup(c)){
				if (as.contains(c))break;
				return c;
			}
		}
		return null;
	}
	
	private Node findNearestFreeOther(List as, List bs){
		for (int i = 0;i < as.size();i++){
			Node c = (Node)as.get(i);
			while (hierarchy.isGroup(c)){
				if (bs.contains(c))break;
				return c;
			}
		}
		return null;
	}
	
	private List groupsOf(PartitionCell node){
		return (List)node.getData(Keys.GROUPS);
	}
	
}
