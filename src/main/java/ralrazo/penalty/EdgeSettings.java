package ralrazo.penalty;

/**
 * The settings of one edge: its penalty weights and the corner margin of its target.
 */
public class EdgeSettings {
    private final PenaltySettings penalties = new PenaltySettings();
    private double cornerMargin = 5;

    public PenaltySettings getPenalties() {
        return this.penalties;
    }

    public double getCornerMargin() {
        return this.cornerMargin;
    }

    public void setCornerMargin(double cornerMargin) {
        this.cornerMargin = cornerMargin;
    }
}
