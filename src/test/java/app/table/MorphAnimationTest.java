/*
 * Tests MorphAnimation, which moves a canvas's graph from its present geometry to a target
 * GraphLayout. initLayout prepares the graph, animate takes a fraction from 0 to 1, animate(1.0)
 * applies the target, and dispose ends the run. In the fixture node a is at the origin, b at
 * (100,0), the edge has one bend at (50,50), and a has a label at offset (0,-10). layouter gives
 * the target geometry, and target captures it without leaving it on the graph. The last two tests
 * check that BaseLayout and DefaultLayout both end with the layouter's geometry, and that
 * DefaultLayout paints no frames on the way.
 */
package app.table;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import app.geom.Point;
import app.graph.Edge;
import app.graph.Node;
import app.layout.Box;
import app.layout.EdgeLayout;
import app.layout.GraphLayout;
import app.layout.GraphTransformer;
import app.layout.LabelLayout;
import app.layout.LayoutUtils;
import app.layout.NodeLabelLayout;
import app.layout.OffsetLabelModel;
import app.layouter.Layouter;
import app.layout.LayoutGraph;

import java.awt.Rectangle;

import org.junit.jupiter.api.Test;

class MorphAnimationTest {
    private final Graph graph = new Graph();
    private final Node a = graph.createNode();
    private final Node b = graph.createNode();
    private final Edge e = graph.createEdge(a, b);
    private final DrawingCanvas canvas = new DrawingCanvas(graph);
    private final OffsetLabelModel model = new OffsetLabelModel();

    MorphAnimationTest() {
        graph.getRealizer(b).setLocation(100, 0);
        graph.getGeometry(e).appendBend(50, 50);
        graph.getRealizer(a).addLabel(20, 10, model, new Point(0, -10));
    }

    /**
     * Moves a to (40, 80), gives the edge target port (0, 10) and three bends.
     */
    private final Layouter layouter = new Layouter() {
        public void doLayout(LayoutGraph g) {
            g.getNodeLayout(a).setLocation(40, 80);
            EdgeLayout l = g.getEdgeLayout(e);
            l.setTargetPoint(new Point(0, 10));
            l.clearPoints();
            l.addPoint(55, 95);
            l.addPoint(60, 95);
            l.addPoint(60, 40);
        }
    };

    /**
     * The steps must run in this order: snapshot, layout, snapshot again, then restore the first
     * snapshot. Without the restore the animation would start from the target geometry and have
     * nothing to move.
     */
    private GraphLayout target() {
        GraphLayout start = LayoutUtils.snapshot(graph);
        layouter.doLayout(graph);
        GraphLayout target = LayoutUtils.snapshot(graph);
        LayoutUtils.applyLayout(graph, start);
        return target;
    }

    @Test
    void framesMoveFromTheOldGeometryAndTheLastFrameAppliesTheLayout() {
        // The edge starts with one bend and its target has three. initLayout brings the edge up to
        // three bends before any frame is drawn.
        MorphAnimation morph = new MorphAnimation(canvas, target(), new Projector(20));
        morph.initLayout();
        // the one bend is matched to the nearest target point, the others are inserted
        assertEquals(3, graph.getGeometry(e).bendCount());
        // Halfway, a is at (20,40), the target port y is halfway from 0 to 10, and the label keeps
        // its offset from a: it is at (0+20, -10+40).
        morph.animate(0.5);
        assertEquals(20.0, graph.getX(a));
        assertEquals(40.0, graph.getY(a));
        assertEquals(5.0, graph.getGeometry(e).getTargetPoint().getY());
        assertEquals(20.0, graph.getRealizer(a).getLabel(0).getBox().getX());
        assertEquals(30.0, graph.getRealizer(a).getLabel(0).getBox().getY());
        // After the last frame the graph holds the target exactly: a at (40,80), the three target
        // bends, a target port y of 10, and the label at 80 - 10 = 70.
        morph.animate(1.0);
        morph.dispose();
        assertEquals(40.0, graph.getX(a));
        assertEquals(80.0, graph.getY(a));
        EdgeGeometry geometry = graph.getGeometry(e);
        assertEquals(3, geometry.pointCount());
        assertEquals(new Point(55, 95).toString(), geometry.getPoint(0).toString());
        assertEquals(new Point(60, 40).toString(), geometry.getPoint(2).toString());
        assertEquals(10.0, geometry.getTargetPoint().getY());
        assertEquals(70.0, graph.getRealizer(a).getLabel(0).getBox().getY());
    }

    /**
     * The edge starts with three bends, (50,50), (80,60) and (90,40), and the target has a single
     * bend at (50,100). The surplus bends stay through a fraction of 0.999, and only the final
     * frame drops them.
     */
    @Test
    void surplusBendsAreProjectedOntoTheTargetPath() {
        graph.getGeometry(e).appendBend(80, 60);
        graph.getGeometry(e).appendBend(90, 40);
        Graph copy = graph;
        GraphLayout start = LayoutUtils.snapshot(copy);
        EdgeLayout l = graph.getEdgeLayout(e);
        l.clearPoints();
        l.addPoint(50, 100);
        GraphLayout target = LayoutUtils.snapshot(copy);
        LayoutUtils.applyLayout(copy, start);
        MorphAnimation morph = new MorphAnimation(canvas, target, new Projector(20));
        morph.initLayout();
        morph.animate(0.999);
        assertEquals(3, graph.getGeometry(e).bendCount());
        morph.animate(1.0);
        assertEquals(1, graph.getGeometry(e).bendCount());
        assertEquals(100.0, graph.getGeometry(e).getPoint(0).getY());
    }

    /**
     * Only a's label gets a new parameter, (30,0) in place of (0,-10), while the node and edge
     * targets come from target().
     */
    @Test
    void changedLabelParametersMorph() {
        final GraphLayout target = target();
        final Point moved = new Point(30, 0);
        GraphLayout withLabels = new GraphLayout() {
            public Box getNodeLayout(Node node) {
                return target.getNodeLayout(node);
            }

            public EdgeLayout getEdgeLayout(Edge edge) {
                return target.getEdgeLayout(edge);
            }

            public NodeLabelLayout[] getNodeLabelLayouts(Node node) {
                return node == a ? new NodeLabelLayout[] {new NodeLabelLayout(model, moved)} : null;
            }

            public LabelLayout[] getEdgeLabelLayouts(Edge edge) {
                return null;
            }

            public Rectangle getBoundingBox() {
                return target.getBoundingBox();
            }
        };
        MorphAnimation morph = new MorphAnimation(canvas, withLabels, new Projector(20));
        morph.setZoomToFit(true);
        morph.initLayout();
        morph.animate(0.5);
        // from (0, -10) beside (0, 0) to (30, 0) beside (40, 80)
        assertEquals(35.0, graph.getRealizer(a).getLabel(0).getBox().getX());
        assertEquals(35.0, graph.getRealizer(a).getLabel(0).getBox().getY());
        morph.animate(1.0);
        // At the end the label holds the very parameter and model objects from the layout, so
        // assertSame checks identity and not equal values.
        assertSame(moved, graph.getRealizer(a).getLabel(0).getModelParameter());
        assertSame(model, graph.getRealizer(a).getLabel(0).getLabelModel());
        morph.dispose();
    }

    /**
     * This layout gives node boxes only and returns null for edges, labels and bounds.
     */
    @Test
    void anItemTheLayoutLeavesOutKeepsItsGeometry() {
        final GraphLayout target = target();
        GraphLayout nodesOnly = new GraphLayout() {
            public Box getNodeLayout(Node node) {
                return target.getNodeLayout(node);
            }

            public EdgeLayout getEdgeLayout(Edge edge) {
                return null;
            }

            public NodeLabelLayout[] getNodeLabelLayouts(Node node) {
                return null;
            }

            public LabelLayout[] getEdgeLabelLayouts(Edge edge) {
                return null;
            }

            public Rectangle getBoundingBox() {
                return null;
            }
        };
        // the edge's present path and the graph's bounds stand in for what the layout lacks
        MorphAnimation morph = new MorphAnimation(canvas, nodesOnly, new Projector(20));
        morph.setZoomToFit(true);
        morph.initLayout();
        // Node a still moves, to x 20 halfway and x 40 at the end, while the edge keeps its one
        // bend at (50,50).
        morph.animate(0.5);
        assertEquals(20.0, graph.getX(a));
        morph.animate(1.0);
        morph.dispose();
        assertEquals(40.0, graph.getX(a));
        assertEquals(new Point(50, 50).toString(), graph.getGeometry(e).getPoint(0).toString());
    }

    @Test
    void baseLayoutAndAnimatedModulesMorph() {
        // BaseLayout is run with true and ends with the layouter's geometry: a at x 40 and three
        // edge points.
        new BaseLayout(canvas, true).doLayout(layouter);
        assertEquals(40.0, graph.getX(a));
        assertEquals(3, graph.getGeometry(e).pointCount());
        Graph other = new Graph();
        Node n = other.createNode();
        DrawingCanvas view = new DrawingCanvas(other);
        GraphTransformer transformer = new GraphTransformer();
        transformer.getOptionHandler().set("OPERATION", "TRANSLATE");
        transformer.getOptionHandler().set("TRANSLATE_X", Double.valueOf(7));
        // An animated transformer started on a separate canvas still ends with the translation
        // applied, moving the node by 7.
        transformer.setAnimated(true);
        transformer.start(view);
        assertEquals(7.0, other.getX(n));
    }

    /**
     * The canvas subclass counts repaintNow calls. DefaultLayout must apply the layout with none
     * of them and still leave the layouter's geometry on the graph.
     */
    @Test
    void defaultLayoutAppliesTheLayoutAtOnce() {
        final int[] frames = new int[1];
        DrawingCanvas counting = new DrawingCanvas(graph) {
            public void repaintNow() {
                frames[0]++;
            }
        };
        new DefaultLayout(counting).doLayout(layouter);
        assertEquals(0, frames[0]);
        assertEquals(40.0, graph.getX(a));
        assertEquals(3, graph.getGeometry(e).pointCount());
    }
}
