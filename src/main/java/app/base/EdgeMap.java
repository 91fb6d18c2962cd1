/*
 * Keeps one value per item in a hash map and reads it back as an object, int, double or boolean.
 * Items that were never set read as null, 0, 0.0 or false.
 */
package app.base;

import java.util.HashMap;

/**
 * A DataMap that holds a value for each item it was given one.
 */
public class EdgeMap implements DataMap {
    private final HashMap values = new HashMap();

    public void set(Object item, Object value) {
        this.values.put(item, value);
    }

    public void setBool(Object item, boolean value) {
        this.values.put(item, Boolean.valueOf(value));
    }

    public Object get(Object item) {
        return this.values.get(item);
    }

    public int getInt(Object item) {
        // A stored value that is not a Number makes the cast throw ClassCastException; the same
        // holds for getDouble.
        Object v = this.values.get(item);
        return v == null ? 0 : ((Number)v).intValue();
    }

    public double getDouble(Object item) {
        Object v = this.values.get(item);
        return v == null ? 0.0 : ((Number)v).doubleValue();
    }

    public boolean getBool(Object item) {
        // Only a stored Boolean.TRUE counts as true, so any other object reads as false.
        return Boolean.TRUE.equals(this.values.get(item));
    }
}
