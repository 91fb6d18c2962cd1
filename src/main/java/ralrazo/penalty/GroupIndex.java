package ralrazo.penalty;

import app.geom.Rectangle2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The edge groups an edge must keep out of, with their bounds.
 */
class GroupIndex {
    private final ArrayList groups = new ArrayList();
    private final HashMap bounds = new HashMap();

    void add(EdgeGroup group, Rectangle2 box) {
        this.groups.add(group);
        this.bounds.put(group, box);
    }

    List getGroups(boolean outer) {
        return this.groups;
    }

    Rectangle2 getBounds(EdgeGroup group, boolean outer) {
        return (Rectangle2)this.bounds.get(group);
    }
}
