package app.option;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Option items shown together, with attributes such as "OptionGroup.title".
 */
public class OptionGroup {
    private final ArrayList items = new ArrayList();
    private final HashMap attributes = new HashMap();

    public void put(String key, Object value) {
        this.attributes.put(key, value);
    }

    public OptionItem add(OptionItem item) {
        this.items.add(item);
        return item;
    }

    public List getItems() {
        return this.items;
    }
}
