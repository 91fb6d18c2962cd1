package layout.base.hierarchy;

import app.base.DataMap;
import app.graph.Node;
import app.graph.NodeIterator;
import app.layout.LayoutGraph;

import java.util.HashSet;

/**
 * The nesting of a graph's nodes in group nodes, from the DataMap stored under PARENT_KEY (node to
 * its group node). The root, the graph itself, is null.
 */
public class GroupHierarchy {
    public static final Object PARENT_KEY = "layout.base.hierarchy.GroupHierarchy.PARENT_KEY";

    private final DataMap parents;
    private final HashSet groups = new HashSet();

    public GroupHierarchy(LayoutGraph graph) {
        this.parents = graph.getData(PARENT_KEY);
        if (this.parents != null) {
            for (NodeIterator nc = graph.nodes(); nc.ok(); nc.next()) {
                Object parent = this.parents.get(nc.node());
                if (parent != null) {
                    this.groups.add(parent);
                }
            }
        }
    }

    public boolean isGroup(Node node) {
        return this.groups.contains(node);
    }

    public Node getRoot() {
        return null;
    }

    public Node getParent(Node node) {
        return this.parents == null ? null : (Node)this.parents.get(node);
    }
}
