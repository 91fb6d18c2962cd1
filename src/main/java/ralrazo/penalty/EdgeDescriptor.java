package ralrazo.penalty;

import app.graph.Edge;

/**
 * The settings of a grouped edge while it is routed: those of the edge, with the end offsets
 * exchanged when the edge is routed turned around.
 */
class EdgeDescriptor extends EdgeSettings {
    private final PolylineDescriptorRouter owner;
    private final EdgeSettings settings;
    private final Edge edge;
    private final boolean reversed;

    EdgeDescriptor(PolylineDescriptorRouter owner, EdgeSettings settings, Edge edge, boolean reversed) {
        this.owner = owner;
        this.settings = settings;
        this.edge = edge;
        this.reversed = reversed;
    }

    public PenaltySettings getPenalties() {
        return this.settings.getPenalties();
    }

    public double getCornerMargin() {
        return this.settings.getCornerMargin();
    }

    public double getEdgeSpacing() {
        return this.settings.getEdgeSpacing();
    }

    public double getSourceOffset() {
        return this.reversed ? this.settings.getTargetOffset() : this.settings.getSourceOffset();
    }

    public double getTargetOffset() {
        return this.reversed ? this.settings.getSourceOffset() : this.settings.getTargetOffset();
    }
}
