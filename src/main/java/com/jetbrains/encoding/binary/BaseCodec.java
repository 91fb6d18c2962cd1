/*
 * Base that makes each serializer its own SerializerSource: encode passes its arguments unchanged
 * to withFlags, which subclasses supply, and the char and short writers are left to subclasses.
 */
package com.jetbrains.encoding.binary;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Base of the serializers: each is its own SerializerSource.
 */
public abstract class BaseCodec implements SerializerSource {
    /**
     * One four-element array shared by all instances; getShifts returns this same array, so a
     * change made through it is seen by every caller.
     */
    private static int[] shifts = new int[4];

    static int[] getShifts() {
        return shifts;
    }

    public AbstractSerializer encode(int first, int second, char flag) {
        return this.withFlags(first, second, flag);
    }

    public abstract void writeChars(char first, char second, int value, OutputStream outputStream) throws IOException;

    public abstract void writeShort(short tag, long bits, OutputStream outputStream, String string) throws IOException;
}
