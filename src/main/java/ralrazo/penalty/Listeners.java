package ralrazo.penalty;

import java.util.ArrayList;

/**
 * The listeners of one routing state or search, in the order they were added.
 */
class Listeners {
    private final ArrayList listeners = new ArrayList();

    void addListener(Object listener) {
        this.listeners.add(listener);
    }

    void removeListener(Object listener) {
        this.listeners.remove(listener);
    }

    Object[] toArray() {
        return this.listeners.toArray();
    }
}
