package app.layout;

import app.layouter.Layouter;
import app.option.OptionHandler;
import app.table.BaseLayout;
import app.table.DrawingCanvas;
import app.table.Graph;

/**
 * A layout module: a named layouter with its options. start runs it on a graph, or on the graph
 * of a canvas, where the result is shown (morphed when animated).
 */
public abstract class LayoutAlgorithm {
    private final String name;
    private boolean edgeRouter;
    private boolean animated;
    private OptionHandler optionHandler;
    private Graph graph;
    private DrawingCanvas view;

    protected LayoutAlgorithm(String name) {
        this.name = name;
    }

    public String getName() {
        return this.name;
    }

    /**
     * Marks a module that only routes edges and leaves the nodes where they are.
     */
    public void setEdgeRouter(boolean edgeRouter) {
        this.edgeRouter = edgeRouter;
    }

    /**
     * Whether a run on a canvas morphs to the result.
     */
    public void setAnimated(boolean animated) {
        this.animated = animated;
    }

    /**
     * The options; null for a module without any.
     */
    protected OptionHandler createDefaultOptions() {
        return null;
    }

    /**
     * Built once, on first use.
     */
    public OptionHandler getOptionHandler() {
        if (this.optionHandler == null) {
            this.optionHandler = this.createDefaultOptions();
        }
        return this.optionHandler;
    }

    public Graph getGraph() {
        return this.graph;
    }

    /**
     * The canvas of the current run, or null.
     */
    public DrawingCanvas getView() {
        return this.view;
    }

    protected void setupLayout() {
    }

    protected void onReset() {
    }

    protected abstract void runLayout();

    public void start(Graph graph) {
        this.run(graph, null);
    }

    public void start(DrawingCanvas canvas) {
        this.run(canvas.getGraph(), canvas);
    }

    private void run(Graph graph, DrawingCanvas view) {
        this.graph = graph;
        this.view = view;
        this.getOptionHandler();
        try {
            this.setupLayout();
            this.runLayout();
        } finally {
            this.onReset();
            this.graph = null;
            this.view = null;
        }
    }

    protected void launchLayouter(Layouter layouter) {
        if (this.view == null) {
            layouter.doLayout(this.graph);
        } else {
            new BaseLayout(this.view, this.animated).doLayout(layouter);
        }
    }
}
