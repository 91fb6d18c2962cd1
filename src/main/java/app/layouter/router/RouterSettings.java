package app.layouter.router;

import app.layout.LayoutGraph;
import app.layouter.Layouter;

/**
 * The stage around a path finder: it holds the module's scope and distance and grid settings and
 * runs the finder, which keeps the settings the module filled in (the simple finder's distances
 * truncated).
 */
public class RouterSettings extends Layouter {
    private Object scope;
    private double minimumDistance = 10;
    private boolean gridRouting;
    private double gridSpacing = 20;

    public void setScope(Object scope) {
        this.scope = scope;
    }

    public void setMinimumDistance(double minimumDistance) {
        this.minimumDistance = minimumDistance;
    }

    public void setGridRouting(boolean gridRouting) {
        this.gridRouting = gridRouting;
    }

    public void setGridSpacing(double gridSpacing) {
        this.gridSpacing = gridSpacing;
    }

    public void doLayout(LayoutGraph graph) {
        if (this.getCoreLayouter() != null) {
            this.getCoreLayouter().doLayout(graph);
        }
    }
}
