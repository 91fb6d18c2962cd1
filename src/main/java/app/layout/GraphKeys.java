package app.layout;

/**
 * Graph data keys of DataMaps about edges: SOURCE and TARGET give the group id of an edge at its
 * source and at its target (edges with the same id leave or reach that node together); LEFT and
 * CENTER give values that belong to the edge's source end and target end.
 */
public final class GraphKeys {
    public static final Object SOURCE = "app.layout.GraphKeys.SOURCE";
    public static final Object TARGET = "app.layout.GraphKeys.TARGET";
    public static final Object LEFT = "app.layout.GraphKeys.LEFT";
    public static final Object CENTER = "app.layout.GraphKeys.CENTER";

    private GraphKeys() {
    }
}
