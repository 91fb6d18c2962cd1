package ralrazo.penalty;

import static org.junit.jupiter.api.Assertions.assertEquals;

import app.geom.Point;
import app.graph.Edge;
import app.graph.Node;
import app.layout.EdgeLayout;
import app.layout.LayoutGraph;
import app.layout.LayoutUtils;
import app.layout.Side;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class CrossingRemovalStageTest {
    private final LayoutGraph graph = new LayoutGraph();
    private final Edge edge;
    private final OuterRouter router = new OuterRouter();

    CrossingRemovalStageTest() {
        Node a = graph.createNode();
        Node b = graph.createNode();
        graph.getNodeLayout(a).setLocation(-15, -15);
        // the router finds no way into a target of no size, so the edge keeps the bends a test
        // gives it, and the stage around the router works on them
        graph.getNodeLayout(b).setLocation(300, 0);
        graph.getNodeLayout(b).setSize(0, 0);
        edge = graph.createEdge(a, b);
    }

    private void bends(double... xy) {
        EdgeLayout l = graph.getEdgeLayout(edge);
        l.clearPoints();
        for (int i = 0; i < xy.length; i += 2) {
            l.addPoint(xy[i], xy[i + 1]);
        }
    }

    private String route() {
        return Arrays.toString(LayoutUtils.getPath(graph, edge).toPointArray());
    }

    @Test
    void aSelfCrossingIsCutOut() {
        // (0,0) east to 200, up to -50, back west to 100, down to 50, east to 300, up to 0
        bends(200, 0, 200, -50, 100, -50, 100, 50, 300, 50);
        // an end segment takes part only when its offset lies strictly between 0 and its length
        router.getEdgeSettings().setSourceOffset(10);
        router.doLayout(graph);
        assertEquals("[(0.0, 0.0), (100.0, 0.0), (100.0, 50.0), (300.0, 50.0), (300.0, 0.0)]", route());
    }

    @Test
    void shortRoutesAndSettingsOffsetsLeaveItAlone() {
        // four segments, the first crossing the last, are left as they are
        bends(200, 0, 200, -50, 100, -50);
        graph.getEdgeLayout(edge).setTargetPoint(new Point(-200, 50));
        router.doLayout(graph);
        assertEquals("[(0.0, 0.0), (200.0, 0.0), (200.0, -50.0), (100.0, -50.0), (100.0, 50.0)]", route());
        graph.getEdgeLayout(edge).setTargetPoint(new Point(0, 0));
        // with the first segment cut short before the crossing, there is none to remove
        bends(200, 0, 200, -50, 100, -50, 100, 50, 300, 50);
        router.getEdgeSettings().setSourceOffset(150);
        router.doLayout(graph);
        assertEquals(5, graph.getEdgeLayout(edge).pointCount());
        // the target offset leaves only the part of the last segment that crosses nothing
        bends(0, 60, 250, 60, 250, -40, 150, -40, 150, 0);
        router.getEdgeSettings().setSourceOffset(10);
        router.getEdgeSettings().setTargetOffset(100);
        router.doLayout(graph);
        assertEquals(5, graph.getEdgeLayout(edge).pointCount());
        // a self-loop's end segments meet at its node with offset 0, which is no crossing
        Edge loop = graph.createEdge(edge.target(), edge.target());
        EdgeLayout l = graph.getEdgeLayout(loop);
        double[] xy = {340, 0, 340, 20, 360, 20, 360, -40, 300, -40};
        for (int i = 0; i < xy.length; i += 2) {
            l.addPoint(xy[i], xy[i + 1]);
        }
        router.getEdgeSettings().setSourceOffset(0);
        router.getEdgeSettings().setTargetOffset(0);
        router.doLayout(graph);
        assertEquals(5, l.pointCount());
    }

    @Test
    void theSegmentAfterNextGetsACrossingBendOnlyWhenAskedFor() {
        // (0,0)-(50,0) and the segment after next, (20,40)-(20,-30), cross at (20, 0)
        bends(50, 0, 20, 40);
        graph.getEdgeLayout(edge).setTargetPoint(new Point(-280, -30));
        router.doLayout(graph);
        assertEquals("[(0.0, 0.0), (50.0, 0.0), (20.0, 40.0), (20.0, -30.0)]", route());
        router.getOptions().setInsertCrossingBends(true);
        router.doLayout(graph);
        assertEquals("[(0.0, 0.0), (20.0, 0.0), (20.0, -30.0)]", route());
        // a segment after next beside the other, spanning only its line, does not cross it
        bends(50, 0, 80, 40);
        graph.getEdgeLayout(edge).setTargetPoint(new Point(-220, -30));
        router.doLayout(graph);
        assertEquals("[(0.0, 0.0), (50.0, 0.0), (80.0, 40.0), (80.0, -30.0)]", route());
    }

    @Test
    void aRoutingPathRebuiltFromSegmentsListsThem() {
        PartitionCell first = new PartitionCell(7, 0, 10, 0, 10);
        PartitionCell second = new PartitionCell(8, 10, 20, 0, 10);
        PartitionCell third = new PartitionCell(9, 10, 20, 10, 20);
        List segments = new ArrayList();
        segments.add(new PathSegment(first, Side.EAST, new Port(0, 10), new PathSegment.Extent(5, 5)));
        segments.add(new PathSegment(second, Side.EAST, new Port(0, 10), new PathSegment.Extent(5, 15)));
        segments.add(new PathSegment(third, Side.SOUTH, new Port(10, 20), new PathSegment.Extent(5, 15)));
        RoutingPath path = new RoutingPath(edge, segments);
        assertEquals(2, path.size());
        assertEquals(0.0, path.getCost());
        assertEquals(8, path.getStep(0).getNode().getIndex());
        assertEquals(first, path.getStep(1).getParent().getParent().getNode());
        String text = path.toString();
        assertEquals(" << 8 [0.0 10.0] (cost 0) << 9 [10.0 20.0] (cost 0)", text.substring(text.indexOf(':') + 2));
    }
}
