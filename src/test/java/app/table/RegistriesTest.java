/*
 * Checks two registries that map a configuration name to a map of handler objects keyed by class.
 * Each test registers named maps and looks handlers up by name and class. It then applies a name
 * to a node or route and checks three things: the registered handler runs once against the
 * object's old style, the style then takes the name, and applying the same name again runs
 * nothing. Unknown names are rejected when applied, and removed names stop resolving.
 */
package app.table;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.BasicStroke;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class RegistriesTest {
    @Test
    void realizerConfigurationsAreAddedSetAndRemoved() {
        RealizerRegistry registry = RealizedNode.getRegistry();
        List applied = new ArrayList();
        // Each entry's key is the class that getRealizer is later asked for.
        Map providers = registry.createMap();
        // An empty anonymous subclass, kept only to be found again by identity under
        // NodeRealizer.class.
        NodeRealizer nodeRealizer = new NodeRealizer() {
        };
        providers.put(NodeRealizer.class, nodeRealizer);
        // The stroke realizer logs the node's style at the moment it runs, which shows its order
        // against the style change. It also sets a 3 pixel stroke whose width is checked below.
        providers.put(StrokeRealizer.class, (StrokeRealizer)node -> {
            applied.add(node.getStyle());
            node.setStroke(new BasicStroke(3));
        });
        registry.addConfiguration("thick", providers);
        registry.addConfiguration("plain", new HashMap());
        assertTrue(registry.getConfigurationNames().contains("thick"));
        // The name set handed out is read-only, so configurations can only be dropped through
        // removeConfiguration.
        assertThrows(UnsupportedOperationException.class, () -> registry.getConfigurationNames().remove("thick"));
        assertSame(nodeRealizer, registry.getRealizer("thick", NodeRealizer.class));
        // Lookups return null rather than throwing, whether the class has no entry, is not a
        // realizer type at all, or the name is not registered.
        assertNull(registry.getRealizer("thick", EdgeRealizer.class));
        assertNull(registry.getRealizer("thick", String.class));
        assertNull(registry.getRealizer("none", NodeRealizer.class));

        // The node starts with a style of its own that names no registered configuration, so
        // applying one must replace it.
        RealizedNode node = new RealizedNode("own", new HashMap());
        assertEquals("own", node.getStyle());
        assertFalse(registry.getConfigurationNames().contains("own"));
        // The location set here must survive applying a configuration, as the x check below shows.
        node.setLocation(10, 20);
        registry.setConfiguration(node, "thick");
        // the stroke runs before the style refresh
        assertEquals("[own]", applied.toString());
        assertEquals("thick", node.getStyle());
        assertEquals(3.0f, ((BasicStroke)node.getStroke()).getLineWidth());
        assertEquals(10.0, node.getBounds().getX());
        // Applying the name the node already has runs no realizer again, so the log stays at one
        // entry.
        registry.setConfiguration(node, "thick");
        assertEquals(1, applied.size());
        // An empty map is accepted as a configuration; applying it only changes the style.
        registry.setConfiguration(node, "plain");
        assertEquals("plain", node.getStyle());
        assertThrows(IllegalArgumentException.class, () -> registry.setConfiguration(node, "none"));
        registry.removeConfiguration("thick");
        assertNull(registry.getRealizer("thick", NodeRealizer.class));
    }

    @Test
    void routeConfigurationsNeedACalculatorAndABendHandler() {
        RouteRegistry registry = Route.getRegistry();
        // A map holding only a path calculator is refused and leaves no entry behind, while the
        // map from buildHandlerMap is accepted as it comes.
        Map incomplete = new HashMap();
        incomplete.put(PathCalculator.class, new DefaultPathCalculator());
        assertThrows(IllegalArgumentException.class, () -> registry.register("bad", incomplete));
        assertFalse(registry.getNames().contains("bad"));

        List seen = new ArrayList();
        Map map = registry.buildHandlerMap();
        // The flow records the route's style when called; a fresh route has none, hence the null
        // in the log.
        Flow flow = route -> seen.add(route.getStyle());
        map.put(Flow.class, flow);
        registry.register("flowing", map);
        registry.register("still", registry.buildHandlerMap());
        assertSame(flow, registry.lookup("flowing", Flow.class));
        // still was built without a Flow, so it has nothing under that key.
        assertNull(registry.lookup("still", Flow.class));
        assertNull(registry.lookup("none", Flow.class));

        Route route = new Route();
        registry.connect(route, "flowing");
        // the flow runs before the refresh
        assertEquals("[null]", seen.toString());
        assertEquals("flowing", route.getStyle());
        // Reconnecting to the route's current name does not run the flow again.
        registry.connect(route, "flowing");
        assertEquals(1, seen.size());
        registry.connect(route, "still");
        assertEquals("still", route.getStyle());
        assertThrows(IllegalArgumentException.class, () -> registry.connect(route, "none"));
        registry.unregister("flowing");
        assertFalse(registry.getNames().contains("flowing"));
    }
}
