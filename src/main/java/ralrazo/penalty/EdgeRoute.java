package ralrazo.penalty;

import app.graph.Edge;

import java.util.List;

/**
 * The route the router made for one edge: the steps of its path.
 */
class EdgeRoute {
    final Edge edge;
    final RoutingPath path;
    final Candidates candidates;

    EdgeRoute(Edge edge, RoutingPath path) {
        this.edge = edge;
        this.path = path;
        this.candidates = new Candidates(path.getSteps());
    }

    /**
     * How the route passes the step's cell: the path of the step after it, which enters through
     * the step's interval. Null for the last step, and for a step that is not one of the route's.
     */
    EdgePath pathOf(PathCandidate step) {
        List steps = this.path.getSteps();
        for (int i = 0; i < steps.size() - 1; i++) {
            if (steps.get(i) == step) {
                return ((PathCandidate)steps.get(i + 1)).getEdgePath();
            }
        }
        return null;
    }

    static class Candidates {
        private final List items;

        Candidates(List items) {
            this.items = items;
        }

        List items() {
            return this.items;
        }
    }
}
