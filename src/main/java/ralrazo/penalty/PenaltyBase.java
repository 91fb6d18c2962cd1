/*
 * Serves as the base for routing penalties: it holds the routing context and the current layer,
 * and gives every hook a neutral default of zero cost and acceptance of each candidate. The
 * subclasses shown call super in release, setContext and beginLayout so these shared fields stay
 * set.
 */
package ralrazo.penalty;

import java.util.List;

public abstract class PenaltyBase {

	private RoutingContext context;
	private Layer state;
	private int remaining;
	
	protected RoutingContext getContext(){
		return context;
	}
	
	protected Layer getState(){
		return state;
	}
	
	// Trace hooks, no-ops by default.
	void traceCost(String name, double value, boolean add){}
	
	void traceValue(String name, double value, boolean add){}
	
	void traceValues(String name, double[] val, boolean add){}
	
	/*
	 * INTERNAL!
	 */
	protected void release(){
		// After this, getContext and getState return null until setContext and setState run again.
		context = null;
		state = null;
	}

	protected void setContext(RoutingContext context) {
		this.context = context;
	}

	protected void setState(Layer state) {
		this.state = state;		
	}
	
	/*
	 * Before layout part.
	 */
	protected void beginLayout(Layer currentLayer){}
	
	protected void onGroups(List groups){}

	/*
	 * Compute the node cost of some path
	 * candidate.
	 */
	protected double computeNodeCost(PathCandidate candidate) {
		return 0.0;
	}

	/*
	 * Compute the edge cost from target node to edge.
	 */
	protected double edgeCost(PathCandidate current,
			PartitionCell target, Interval edge,
			EdgePath path, double edgeLimit) {
		return 0;
	}

	/*
	 * INTERNAL!
	 */
	void computeCosts(PathCandidate current,
			PartitionCell target, Interval[] edges,
			EdgePath[] paths, double[] out, double[] edgeLimit) {
		// Calls edgeCost once per edge in index order, writing out[i] with that edge's limit;
		// remaining counts down to 0 over the loop.
		remaining = edges.length;
		for (int i = 0;i < edges.length;i++) {
			out[i] = edgeCost(current, target, edges[i], paths[i], edgeLimit[i]);
			remaining--;
		}
	}

	/**
	 * Subclasses may use this hook for side effects while still returning 0, as the minimal edge
	 * distance penalty does.
	 */
	protected double pathCost(PathCandidate pathToCheckOut) {
		return 0;
	}

	protected boolean accepts(PathCandidate pathToCheckOut) {
		return true;
	}
	
	protected void onEdgeGroup(RoutingPath list){}
	
	protected void onStart(Layer state){}
	
	
	protected void onFinish(Layer state){}
	
	protected void clearCaches(Layer layer){}
	
	protected void onLayer(OuterRouter layer){}
	
}
