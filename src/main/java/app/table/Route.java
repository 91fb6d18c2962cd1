package app.table;

/**
 * An edge route whose handlers come from a configuration of the shared RouteRegistry.
 */
public class Route {
    private static RouteRegistry registry;
    private RouteEntry entry;
    private String style;

    public static synchronized RouteRegistry getRegistry() {
        if (registry == null) {
            registry = new RouteRegistry();
        }
        return registry;
    }

    static RouteEntry getEntry(Route route) {
        return route.entry;
    }

    static void setEntry(Route route, RouteEntry entry) {
        route.entry = entry;
    }

    /**
     * The key of the configuration the route shows.
     */
    public String getStyle() {
        return this.style;
    }

    void refresh() {
        this.style = this.entry.key;
    }
}
