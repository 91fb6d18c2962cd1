package app.util;

import app.base.DataMap;

/**
 * Base for DataMap adapters: every getter answers null, 0 or false until a subclass overrides it.
 * The static flag is the shared switch the library's loops read.
 */
public abstract class Accessor implements DataMap {
    public static int flag;

    public Object get(Object dataHolder) {
        return null;
    }

    public int getInt(Object dataHolder) {
        return 0;
    }

    public double getDouble(Object dataHolder) {
        return 0.0;
    }

    public boolean getBool(Object dataHolder) {
        return false;
    }
}
