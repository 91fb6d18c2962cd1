package app.util;

import app.base.DataMap;

/**
 * Base for DataMap adapters. The static flag is the shared switch the library's loops read.
 */
public abstract class Accessor implements DataMap {
    public static int flag;
}
