package app.option;

import java.util.HashMap;

/**
 * One named option: its value, its choices or bounds, its properties and whether it is enabled.
 */
public class OptionItem {
    private final String name;
    private Object value;
    private final String[] choices;
    private final double min;
    private final double max;
    private boolean enabled = true;
    private final HashMap properties = new HashMap();
    private OptionDependency dependency;

    OptionItem(String name, Object value, String[] choices, double min, double max) {
        this.name = name;
        this.value = value;
        this.choices = choices;
        this.min = min;
        this.max = max;
    }

    public String getName() {
        return this.name;
    }

    /**
     * For a choice, the chosen string; otherwise the value.
     */
    public Object getValue() {
        return this.choices != null ? this.choices[((Integer)this.value).intValue()] : this.value;
    }

    /**
     * A choice takes its string or its index; a number is kept within the bounds and keeps the
     * item's number type.
     */
    public void setValue(Object value) {
        if (this.choices != null) {
            int index = value instanceof Integer ? ((Integer)value).intValue() : java.util.Arrays.asList(this.choices).indexOf(value);
            if (index < 0 || index >= this.choices.length) {
                throw new IllegalArgumentException(this.name + ": no choice " + value);
            }
            this.value = Integer.valueOf(index);
        } else if (this.value instanceof Number) {
            double d = Math.max(this.min, Math.min(this.max, ((Number)value).doubleValue()));
            this.value = this.value instanceof Integer ? (Object)Integer.valueOf((int)d) : (Object)Double.valueOf(d);
        } else {
            this.value = value;
        }
        if (this.dependency != null) {
            this.dependency.update();
        }
    }

    int getIndex() {
        return ((Integer)this.value).intValue();
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setProperty(String key, Object value) {
        this.properties.put(key, value);
    }

    void setDependency(OptionDependency dependency) {
        this.dependency = dependency;
    }
}
