package app.option;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Enables dependent items, or all items of a group, only while a controlling item holds a value.
 */
public class OptionDependency {
    private final OptionHandler handler;
    private final ArrayList links = new ArrayList();

    public OptionDependency(OptionHandler handler) {
        this.handler = handler;
    }

    public void link(String controller, Object value, OptionGroup dependents) {
        for (Iterator it = dependents.getItems().iterator(); it.hasNext();) {
            this.link(this.handler.getItem(controller), value, (OptionItem)it.next());
        }
        // the items added to the group later are linked as they come
        dependents.addLink(this, this.handler.getItem(controller), value);
    }

    public void link(OptionItem controller, Object value, OptionItem dependent) {
        this.links.add(new Object[] {controller, value, dependent});
        controller.setDependency(this);
        this.update();
    }

    /**
     * A dependent item is enabled while every item it depends on holds its value.
     */
    void update() {
        ArrayList disabled = new ArrayList();
        for (Iterator it = this.links.iterator(); it.hasNext();) {
            Object[] link = (Object[])it.next();
            if (!link[1].equals(((OptionItem)link[0]).getValue())) {
                disabled.add(link[2]);
            }
        }
        for (Iterator it = this.links.iterator(); it.hasNext();) {
            OptionItem dependent = (OptionItem)((Object[])it.next())[2];
            dependent.setEnabled(!disabled.contains(dependent));
        }
    }
}
