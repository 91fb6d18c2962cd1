package app.util;

/**
 * One copy of a key on one level of a SkipList.
 */
public class SkipNode {
    Object key;
    SkipNode before;
    SkipNode after;
    SkipNode above;
    SkipNode below;

    public Object getKey() {
        return this.key;
    }

    /**
     * The node after this one on its level.
     */
    SkipNode peer() {
        return this.after;
    }
}
