package ralrazo.penalty;

import app.graph.Bend;

class NodeHolder
{
    /**
     * Instances come only from inside this class; the constructor is private.
     */
    static Bend getNode(NodeHolder holder) {
        return holder.node;
    }
    private final Bend node;

    private NodeHolder(final Bend node)
    {
        this.node = node;
    }

}
