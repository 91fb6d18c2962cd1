package ralrazo.penalty;

import app.geom.Rectangle2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The edge groups routed so far, each with the bounds of its routes.
 */
class GroupIndex {
    private final ArrayList groups = new ArrayList();
    private final HashMap bounds = new HashMap();

    /**
     * Adds the group, or grows its bounds by the box.
     */
    void add(EdgeGroup group, Rectangle2 box) {
        Rectangle2 old = (Rectangle2)this.bounds.get(group);
        if (old == null) {
            this.groups.add(group);
        } else {
            double x = Math.min(old.x, box.x);
            double y = Math.min(old.y, box.y);
            box = new Rectangle2(x, y, Math.max(old.x + old.width, box.x + box.width) - x, Math.max(old.y + old.height, box.y + box.height) - y);
        }
        this.bounds.put(group, box);
    }

    List getGroups(boolean outer) {
        return this.groups;
    }

    Rectangle2 getBounds(EdgeGroup group, boolean outer) {
        return (Rectangle2)this.bounds.get(group);
    }
}
