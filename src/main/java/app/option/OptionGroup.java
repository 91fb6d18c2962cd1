/*
 * Holds the group's items in the order they were added, and its attributes, and replays every
 * stored dependency link on each item added later, so an item added after OptionDependency.link is
 * still enabled or disabled by its controller.
 */
package app.option;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Option items shown together, with attributes such as "OptionGroup.title".
 */
public class OptionGroup {
    private final ArrayList items = new ArrayList();
    private final HashMap attributes = new HashMap();
    /**
     * Each entry is an array of the dependency, the controller item and the value, in the order
     * addLink stores them.
     */
    private final ArrayList links = new ArrayList();

    public void put(String key, Object value) {
        this.attributes.put(key, value);
    }

    public OptionItem add(OptionItem item) {
        this.items.add(item);
        // Linking goes through OptionDependency.link, which also runs its update, so the new
        // item's enabled state is set at once.
        for (Iterator it = this.links.iterator(); it.hasNext();) {
            Object[] link = (Object[])it.next();
            ((OptionDependency)link[0]).link((OptionItem)link[1], link[2], item);
        }
        return item;
    }

    /**
     * Links the items added from now on to the controller's value.
     */
    void addLink(OptionDependency dependency, OptionItem controller, Object value) {
        this.links.add(new Object[] {dependency, controller, value});
    }

    public List getItems() {
        // Returns the group's own list.
        return this.items;
    }
}
