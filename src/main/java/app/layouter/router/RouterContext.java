package app.layouter.router;

import app.layout.LayoutGraph;
import app.layouter.Layouter;

/**
 * The channel edge router: runs its path finder, through its settings stage when it has one.
 */
public class RouterContext extends Layouter {
    /**
     * The graph data key of the DataMap that tells which edges to route.
     */
    public static final Object SCOPE_LISTENER_KEY = "app.layouter.router.RouterContext.SCOPE_LISTENER_KEY";

    private Layouter router = new OrthogonalRouterOptions();
    private RouterSettings settings;

    public Layouter getRouter() {
        return this.router;
    }

    public void setLayouter(Layouter router) {
        this.router = router;
    }

    public void setSettings(RouterSettings settings) {
        this.settings = settings;
    }

    public void doLayout(LayoutGraph graph) {
        if (this.settings == null) {
            this.router.doLayout(graph);
        } else {
            this.settings.setCoreLayouter(this.router);
            this.settings.doLayout(graph);
        }
    }
}
