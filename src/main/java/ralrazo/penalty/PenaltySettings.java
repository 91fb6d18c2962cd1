package ralrazo.penalty;

/**
 * The weights of the penalties; a weight of 0 turns its penalty off.
 */
public class PenaltySettings {
    private double unitPenalty = 1;
    private double bendPenalty = 2;
    private double crossingPenalty = 5;
    private double nodeCrossingPenalty = 100;
    private double minimalDistancePenalty = 10;
    private double nodeCornerPenalty = 5;
    private double labelCrossingPenalty = 20;
    private double selfLoopPenalty = 10;
    private double groupNodeCrossing = 50;
    private double groupNodeDistance = 10;
    private double minEdgeDistance = 5;

    /**
     * The cost of every bend, and the unit the other weights are measured in.
     */
    public double getUnitPenalty() {
        return this.unitPenalty;
    }

    public void setUnitPenalty(double unitPenalty) {
        this.unitPenalty = unitPenalty;
    }

    /**
     * For a bend closer to a node than the path's interval.
     */
    public double getBendPenalty() {
        return this.bendPenalty;
    }

    public void setBendPenalty(double bendPenalty) {
        this.bendPenalty = bendPenalty;
    }

    /**
     * For each crossing with a routed edge.
     */
    public double getCrossingPenalty() {
        return this.crossingPenalty;
    }

    public void setCrossingPenalty(double crossingPenalty) {
        this.crossingPenalty = crossingPenalty;
    }

    public double getNodeCrossingPenalty() {
        return this.nodeCrossingPenalty;
    }

    public void setNodeCrossingPenalty(double nodeCrossingPenalty) {
        this.nodeCrossingPenalty = nodeCrossingPenalty;
    }

    public double getMinimalDistancePenalty() {
        return this.minimalDistancePenalty;
    }

    public void setMinimalDistancePenalty(double minimalDistancePenalty) {
        this.minimalDistancePenalty = minimalDistancePenalty;
    }

    public double getNodeCornerPenalty() {
        return this.nodeCornerPenalty;
    }

    public void setNodeCornerPenalty(double nodeCornerPenalty) {
        this.nodeCornerPenalty = nodeCornerPenalty;
    }

    public double getLabelCrossingPenalty() {
        return this.labelCrossingPenalty;
    }

    public void setLabelCrossingPenalty(double labelCrossingPenalty) {
        this.labelCrossingPenalty = labelCrossingPenalty;
    }

    public double getSelfLoopPenalty() {
        return this.selfLoopPenalty;
    }

    public void setSelfLoopPenalty(double selfLoopPenalty) {
        this.selfLoopPenalty = selfLoopPenalty;
    }

    /**
     * For an edge coming nearer to a routed edge than its edge spacing.
     */
    public double getMinEdgeDistance() {
        return this.minEdgeDistance;
    }

    public void setMinEdgeDistance(double minEdgeDistance) {
        this.minEdgeDistance = minEdgeDistance;
    }

    /**
     * For each step inside a group node that holds neither end, and for entering one.
     */
    public double getGroupNodeCrossing() {
        return this.groupNodeCrossing;
    }

    public void setGroupNodeCrossing(double groupNodeCrossing) {
        this.groupNodeCrossing = groupNodeCrossing;
    }

    /**
     * Like the group node crossing, within the minimal distance around such a group node.
     */
    public double getGroupNodeDistance() {
        return this.groupNodeDistance;
    }

    public void setGroupNodeDistance(double groupNodeDistance) {
        this.groupNodeDistance = groupNodeDistance;
    }
}
