package app.graph;

public interface NodeIterator {
    boolean ok();

    Bend node();

    void next();
}
