package app.table;

/**
 * A named route configuration: one handler per type, any of them null but the path calculator and
 * the bend handler.
 */
class RouteEntry {
    final String key;
    Settings settings;
    RouteStyle routeStyle;
    LabelSource labels;
    MarkerSet markers;
    Spacing spacing;
    PathCalculator pathCalculator;
    Obstacles obstacles;
    Sampler sampler;
    ObjectSerializer serializer;
    Joiner joiner;
    BendHandler bendHandler;
    Tracker tracker;
    Corner corner;
    Flow flow;
    Overlay overlay;
    Finisher finisher;

    RouteEntry(String key) {
        this.key = key;
    }
}
