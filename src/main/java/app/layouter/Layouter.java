package app.layouter;

import app.layout.LayoutGraph;

/**
 * A layout algorithm. A stage wraps a core layouter and adds work before or after it.
 */
public abstract class Layouter {
    private Layouter coreLayouter;

    public Layouter getCoreLayouter() {
        return this.coreLayouter;
    }

    public void setCoreLayouter(Layouter coreLayouter) {
        this.coreLayouter = coreLayouter;
    }

    public boolean canLayout(LayoutGraph graph) {
        return true;
    }

    public abstract void doLayout(LayoutGraph graph);
}
