package ralrazo.penalty;

/**
 * The settings of one edge: its penalty weights and the corner margin of its target.
 */
public class EdgeSettings {
    private final PenaltySettings penalties = new PenaltySettings();
    private double cornerMargin = 5;
    private double sourceOffset;
    private double edgeSpacing = 10;
    private double targetOffset;

    public PenaltySettings getPenalties() {
        return this.penalties;
    }

    public double getCornerMargin() {
        return this.cornerMargin;
    }

    public void setCornerMargin(double cornerMargin) {
        this.cornerMargin = cornerMargin;
    }

    /**
     * The distance kept between parallel edges, where the minimal edge distance penalty applies.
     */
    public double getEdgeSpacing() {
        return this.edgeSpacing;
    }

    public void setEdgeSpacing(double edgeSpacing) {
        this.edgeSpacing = edgeSpacing;
    }

    /**
     * How far from the source the self-crossing removal starts looking at the route.
     */
    public double getSourceOffset() {
        return this.sourceOffset;
    }

    public void setSourceOffset(double sourceOffset) {
        this.sourceOffset = sourceOffset;
    }

    public double getTargetOffset() {
        return this.targetOffset;
    }

    public void setTargetOffset(double targetOffset) {
        this.targetOffset = targetOffset;
    }
}
