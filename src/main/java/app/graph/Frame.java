package app.graph;

import java.util.ArrayList;

/**
 * A directed graph: nodes and the edges between them, kept in creation order.
 */
public class Frame {
    public static int count;
    public static int countFlag;
    final ArrayList nodeList = new ArrayList();
    final ArrayList edgeList = new ArrayList();

    public Node createNode() {
        Node n = new Node(this, this.nodeList.size());
        this.nodeList.add(n);
        return n;
    }

    public Edge createEdge(Node source, Node target) {
        Edge e = new Edge(this, source, target);
        this.edgeList.add(e);
        source.edges.add(e);
        if (target != source) {
            target.edges.add(e);
        }
        return e;
    }

    /**
     * Turns the edge around, so its source becomes its target; doing it twice gives the edge back.
     */
    public void detachEdge(Edge edge) {
        edge.reverse();
    }

    public NodeIterator nodes() {
        return new ListCursor(this.nodeList);
    }

    public EdgeIterator edges() {
        return new ListCursor(this.edgeList);
    }

    public int nodeCount() {
        return this.nodeList.size();
    }

    public int edgeCount() {
        return this.edgeList.size();
    }
}
