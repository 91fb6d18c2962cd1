import app.graph.Node;
import app.graphml.serializers.GraphMLHandler;
import app.layout.GraphTransformer;
import app.table.Graph;
import ralrazo.penalty.OuterRouter;

/**
 * Builds a small graph, spreads it out with the graph transformer, routes its edges with the
 * penalty router and writes it as GraphML to standard output.
 */
public class RouteAndWrite {
    public static void main(String[] args) throws Exception {
        Graph graph = new Graph();
        Node[] nodes = new Node[4];
        for (int i = 0; i < nodes.length; i++) {
            nodes[i] = graph.createNode();
            graph.getNodeLayout(nodes[i]).setLocation(i % 2 * 60, i / 2 * 60);
        }
        graph.createEdge(nodes[0], nodes[3]);
        graph.createEdge(nodes[1], nodes[2]);
        graph.createEdge(nodes[0], nodes[1]);

        GraphTransformer scale = new GraphTransformer();
        scale.getOptionHandler().set("OPERATION", "SCALE");
        scale.getOptionHandler().set("SCALE_FACTOR", 3.0);
        scale.start(graph);

        new OuterRouter().doLayout(graph);
        new GraphMLHandler().write(graph, System.out);
        System.out.println();
    }
}
