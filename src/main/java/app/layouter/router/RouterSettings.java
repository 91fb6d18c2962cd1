package app.layouter.router;

import app.layout.LayoutGraph;
import app.layouter.Layouter;

/**
 * The stage around a path finder: hands it the scope and the distance and grid settings, then
 * runs it.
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
        if (this.getCoreLayouter() instanceof OrthogonalFinder) {
            OrthogonalFinder finder = (OrthogonalFinder)this.getCoreLayouter();
            finder.setScope(this.scope);
            finder.setMinimumDistance(this.minimumDistance);
            finder.setGridRouting(this.gridRouting);
            finder.setGridSpacing(this.gridSpacing);
        }
        if (this.getCoreLayouter() != null) {
            this.getCoreLayouter().doLayout(graph);
        }
    }
}
