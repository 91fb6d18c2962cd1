package app.util;

import app.graph.Bend;
import app.graph.NodeIterator;

import java.util.Collection;

final class CollectionWrapper extends CollectionBase implements NodeIterator {
    CollectionWrapper(Collection wrapped) {
        super(wrapped);
    }

    /**
     * Casts the unwrapped value, so anything that is not a Bend throws ClassCastException.
     */
    @Override
    public Bend node() {
        return (Bend)this.unwrap();
    }
}
