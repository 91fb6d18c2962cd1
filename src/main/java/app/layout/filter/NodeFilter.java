package app.layout.filter;

import app.base.DataMap;
import app.graph.Node;

/**
 * Tells which nodes a router leaves out: those the DataMap does not accept.
 */
public class NodeFilter {
    private final DataMap accepted;

    public NodeFilter(DataMap accepted) {
        this.accepted = accepted;
    }

    public boolean isIgnored(Node node) {
        return !this.accepted.getBool(node);
    }
}
