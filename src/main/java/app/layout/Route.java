package app.layout;

import app.geom.Path;
import app.graph.Edge;

/**
 * The route a router found for an edge: its path, and its status (255 when the edge could not be
 * routed).
 */
public class Route {
    private final Edge edge;
    private final Path path;
    private final int status;

    public Route(Edge edge, Path path, int status) {
        this.edge = edge;
        this.path = path;
        this.status = status;
    }

    public Edge getEdge() {
        return this.edge;
    }

    public Path getPath() {
        return this.path;
    }

    public int getStatus() {
        return this.status;
    }
}
