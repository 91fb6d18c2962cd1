package app.util;

import app.graph.Node;
import app.graph.NodeIterator;

import java.util.Collection;

final class CollectionWrapper extends CollectionBase implements NodeIterator {
    CollectionWrapper(Collection wrapped) {
        super(wrapped);
    }

    /**
     * Casts the unwrapped value, so anything that is not a Node throws ClassCastException.
     */
    @Override
    public Node node() {
        return (Node)this.unwrap();
    }
}
