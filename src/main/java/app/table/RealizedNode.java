package app.table;

import java.awt.Stroke;
import java.awt.geom.Rectangle2D;
import java.util.Map;

/**
 * A node realizer whose look comes from a named configuration of the shared RealizerRegistry.
 */
public class RealizedNode extends NodeView {
    private static RealizerRegistry registry;
    NodeConfig config;
    Stroke stroke;
    String style;
    Rectangle2D bounds;

    public RealizedNode(String configName, Map providers) {
        RealizerRegistry.initConfiguration(this, configName, providers);
    }

    public static synchronized RealizerRegistry getRegistry() {
        if (registry == null) {
            registry = new RealizerRegistry();
        }
        return registry;
    }

    public void setStroke(Stroke stroke) {
        this.stroke = stroke;
    }

    public Stroke getStroke() {
        return this.stroke;
    }

    /**
     * The name of the configuration whose style the node shows.
     */
    public String getStyle() {
        return this.style;
    }

    public Rectangle2D getBounds() {
        return this.bounds;
    }

    void refreshStyle() {
        this.style = this.config.name;
    }

    void refreshBounds() {
        this.bounds = new Rectangle2D.Double(this.getX(), this.getY(), this.getWidth(), this.getHeight());
    }
}
