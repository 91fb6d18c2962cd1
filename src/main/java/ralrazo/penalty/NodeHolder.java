/*
 * Holds one Node set by the private constructor and read by static getNode.
 */
package ralrazo.penalty;

import app.graph.Node;

class NodeHolder
{
    static Node getNode(NodeHolder holder) {
        return holder.node;
    }
    private final Node node;

    private NodeHolder(final Node node)
    {
        this.node = node;
    }

}
