package app.table;

import app.layout.GraphLayout;
import app.layout.LayoutUtils;
import app.layouter.Layouter;

/**
 * Runs a layouter on a canvas's graph and shows the result: at once, or, when animated, by
 * morphing from the present geometry to the computed one.
 */
public class BaseLayout {
    private final DrawingCanvas canvas;
    private final boolean animated;

    public BaseLayout(DrawingCanvas canvas, boolean animated) {
        this.canvas = canvas;
        this.animated = animated;
    }

    public void doLayout(Layouter layouter) {
        Graph graph = this.canvas.getGraph();
        if (!this.animated) {
            layouter.doLayout(graph);
            this.canvas.updateWorldBounds();
            this.canvas.updateView();
            return;
        }
        // the target layout is computed on the graph itself, then the start geometry is put back
        GraphLayout start = LayoutUtils.snapshot(graph);
        layouter.doLayout(graph);
        GraphLayout target = LayoutUtils.snapshot(graph);
        LayoutUtils.applyLayout(graph, start);
        AnimationPlayer.play(new MorphAnimation(this.canvas, target, new Projector(20)), this.canvas);
    }
}
