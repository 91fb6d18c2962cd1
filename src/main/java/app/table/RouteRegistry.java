/*
 * Maps string keys to RouteEntry bundles of up to sixteen routing components, each found by its
 * interface class. Callers usually start from buildHandlerMap, add components, and call register;
 * lookup then fetches single components, and connect moves a Route onto a registered entry. The
 * DEFAULT entry is kept apart from the map, so it never appears in names and lookup cannot reach
 * it. The map is a plain HashMap with no locking.
 */
package app.table;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class RouteRegistry {
    private static final long seed = Block128.newRange(-6925080721094191853L, -5077945476604384045L, null).nextValue(21751504580615L);
    private final RouteEntry defaults;
    Set names;
    Map entries;

    RouteRegistry() {
        defaults = new RouteEntry("DEFAULT");
        defaults.bendHandler = new DefaultBendHandler();
        defaults.pathCalculator = new DefaultPathCalculator();
        this.entries = new HashMap();
        // A live read-only view: it shows later registrations and removals, but callers cannot
        // change keys through it.
        this.names = Collections.unmodifiableSet(entries.keySet());
    }

    /**
     * Each call returns a new mutable map holding fresh instances of the two components register
     * requires.
     */
    public Map buildHandlerMap() {
        Map map = new HashMap();
        map.put(BendHandler.class, new DefaultBendHandler());
        map.put(PathCalculator.class, new DefaultPathCalculator());
        return map;
    }

    /**
     * A duplicate key replaces the earlier entry. Absent classes leave their slot null.
     */
    public void register(String key, Map map) {
        RouteEntry entry = new RouteEntry(key);
        entry.settings = (Settings) map.get(Settings.class);
        entry.routeStyle = (RouteStyle) map.get(RouteStyle.class);
        entry.labels = (LabelSource) map.get(LabelSource.class);
        entry.markers = (MarkerSet) map.get(MarkerSet.class);
        entry.spacing = (Spacing) map.get(Spacing.class);
        entry.pathCalculator = (PathCalculator) map.get(PathCalculator.class);
        entry.obstacles = (Obstacles) map.get(Obstacles.class);
        entry.sampler = (Sampler) map.get(Sampler.class);
        entry.serializer = (ObjectSerializer) map.get(ObjectSerializer.class);
        entry.joiner = (Joiner) map.get(Joiner.class);
        entry.bendHandler = (BendHandler) map.get(BendHandler.class);
        entry.tracker = (Tracker) map.get(Tracker.class);
        entry.corner = (Corner) map.get(Corner.class);
        entry.flow = (Flow) map.get(Flow.class);
        entry.overlay = (Overlay) map.get(Overlay.class);
        entry.finisher = (Finisher) map.get(Finisher.class);
        // Both checks run before the put, so a failing call leaves the registry unchanged.
        if (entry.pathCalculator == null) {
            throw new IllegalArgumentException("Need PathCalculator instance!");
        } else if (entry.bendHandler == null) {
            throw new IllegalArgumentException("Need BendHandler instance!");
        } else {
            this.entries.put(key, entry);
        }
    }

    /**
     * Returns null for an unknown key, an unsupported class, or a slot left empty at registration.
     * Classes are compared by identity, so a subclass or subinterface token does not match.
     */
    public Object lookup(String key, Class nameClass) {
        Object obj;
        RouteEntry entry = (RouteEntry) this.entries.get(key);
        if (entry != null) {
            if (nameClass == Settings.class) {
                obj = entry.settings;
            } else if (nameClass == RouteStyle.class) {
                obj = entry.routeStyle;
            } else if (nameClass == LabelSource.class) {
                obj = entry.labels;
            } else if (nameClass == MarkerSet.class) {
                obj = entry.markers;
            } else if (nameClass == Spacing.class) {
                obj = entry.spacing;
            } else if (nameClass == PathCalculator.class) {
                obj = entry.pathCalculator;
            } else if (nameClass == Obstacles.class) {
                obj = entry.obstacles;
            } else if (nameClass == Sampler.class) {
                obj = entry.sampler;
            } else if (nameClass == ObjectSerializer.class) {
                obj = entry.serializer;
            } else if (nameClass == Joiner.class) {
                obj = entry.joiner;
            } else if (nameClass == BendHandler.class) {
                obj = entry.bendHandler;
            } else if (nameClass == Tracker.class) {
                obj = entry.tracker;
            } else if (nameClass == Corner.class) {
                obj = entry.corner;
            } else if (nameClass == Flow.class) {
                obj = entry.flow;
            } else if (nameClass == Overlay.class) {
                obj = entry.overlay;
            } else if (nameClass == Finisher.class) {
                obj = entry.finisher;
            } else {
                obj = null;
            }
        } else {
            obj = null;
        }
        return obj;
    }

    RouteEntry getDefaults() {
        return defaults;
    }

    /**
     * Throws IllegalArgumentException for an unknown key. If the route already holds the same
     * entry it returns without refreshing.
     */
    public void connect(Route route, String key) {
        RouteEntry entry = (RouteEntry) this.entries.get(key);
        if (entry == null) {
            throw new IllegalArgumentException();
        } else if (Route.getEntry(route) != entry) {
            Route.setEntry(route, entry);
            // The flow is applied before refresh, so the refresh sees its changes.
            if (Route.getEntry(route).flow != null) {
                Route.getEntry(route).flow.apply(route);
            }
            route.refresh();
            // This check runs only after the route has been switched and refreshed, so a throw
            // here leaves the new entry in place.
            if (NodeView.halted) {
                throw new IllegalArgumentException();
            }
        }
    }

    public Set getNames() {
        return this.names;
    }

    /**
     * Routes already connected keep their entry object; only later lookup and connect calls stop
     * finding the key.
     */
    public void unregister(String key) {
        this.entries.remove(key);
    }
}
