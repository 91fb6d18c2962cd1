/*
 * Accessor that ignores its data holder and returns one fixed value. The numeric and boolean
 * getters cast that value, so a mismatched type throws ClassCastException and a null value fails
 * on unboxing.
 */
package app.util;

class ConstantAccessor extends Accessor {
    private Object value;

    ConstantAccessor(Object value) {
        this.value = value;
    }

    @Override
    public Object get(Object dataHolder) {
        return this.value;
    }

    @Override
    public double getDouble(Object dataHolder) {
        return ((Number)this.value).doubleValue();
    }

    @Override
    public int getInt(Object dataHolder) {
        return ((Number)this.value).intValue();
    }

    @Override
    public boolean getBool(Object dataHolder) {
        return (Boolean)this.value;
    }
}
