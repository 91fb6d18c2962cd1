/*
 * Creates option items of several kinds, keeps them by name in creation order, and reads or writes
 * their values by name. Each typed getter casts the item's value, so it must be used on an item of
 * the matching kind; a name that was never made throws from getItem.
 */
package app.option;

import java.util.LinkedHashMap;

/**
 * The named options of a module, in the order they were made.
 */
public class OptionHandler {
    private final String name;
    private final LinkedHashMap items = new LinkedHashMap();

    public OptionHandler(String name) {
        this.name = name;
    }

    public String getName() {
        return this.name;
    }

    /**
     * A second item of the same name replaces the first but keeps its earlier position, since a
     * LinkedHashMap keeps insertion order on re-put.
     */
    private OptionItem add(OptionItem item) {
        this.items.put(item.getName(), item);
        return item;
    }

    /**
     * A choice among the strings, starting at the index.
     */
    public OptionItem option(String name, String[] choices, int index) {
        // The choice stores its index as an Integer; its bounds stay 0 because setValue checks
        // choices before numbers.
        return this.add(new OptionItem(name, Integer.valueOf(index), choices, 0, 0));
    }

    public OptionItem option(String name, boolean value) {
        return this.add(new OptionItem(name, Boolean.valueOf(value), null, 0, 0));
    }

    public OptionItem option(String name, int value, int min, int max) {
        return this.add(new OptionItem(name, Integer.valueOf(value), null, min, max));
    }

    public OptionItem option(String name, double value, double min, double max) {
        return this.add(new OptionItem(name, Double.valueOf(value), null, min, max));
    }

    public OptionItem option(String name, double value) {
        // The lower bound is -Double.MAX_VALUE, since Double.MIN_VALUE is the smallest positive
        // value.
        return this.option(name, value, -Double.MAX_VALUE, Double.MAX_VALUE);
    }

    /**
     * The item of that name; an unknown name throws.
     */
    public OptionItem getItem(String name) {
        OptionItem item = (OptionItem)this.items.get(name);
        if (item == null) {
            throw new IllegalArgumentException("no option " + name);
        }
        return item;
    }

    public void set(String name, Object value) {
        this.getItem(name).setValue(value);
    }

    public int getIndex(String name) {
        return this.getItem(name).getIndex();
    }

    public String getString(String name) {
        // For a choice, getValue gives the chosen string, so this returns the text while getIndex
        // returns its position.
        return String.valueOf(this.getItem(name).getValue());
    }

    public int getInt(String name) {
        // A double option is truncated, so 2.7 gives 2; on a choice the value is a String and the
        // cast throws, so use getIndex.
        return ((Number)this.getItem(name).getValue()).intValue();
    }

    public double getValue(String name) {
        return ((Number)this.getItem(name).getValue()).doubleValue();
    }

    /**
     * The value of a boolean option.
     */
    public boolean isEnabled(String name) {
        // Reads a boolean option's value, not the item's enabled state from OptionItem.isEnabled.
        return ((Boolean)this.getItem(name).getValue()).booleanValue();
    }
}
