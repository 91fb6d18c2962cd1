package ralrazo.penalty;

import java.util.HashMap;

/**
 * For each route of a bundle, how many steps it shares with the others before it splits off.
 */
class LengthTable {
    private final HashMap lengths = new HashMap();

    void set(EdgeRoute route, int length) {
        this.lengths.put(route, Integer.valueOf(length));
    }

    int get(EdgeRoute route) {
        Integer length = (Integer)this.lengths.get(route);
        return length == null ? 0 : length.intValue();
    }
}
