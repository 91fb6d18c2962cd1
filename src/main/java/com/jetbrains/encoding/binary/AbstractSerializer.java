/*
 * Abstract base for serializers. Equality and writing are delegated to subclass hooks and to
 * ProtoWriter, and each call first packs its arguments with a static seed and fixed constants into
 * keys that it splits into char and int parts. equals and matchesAt both end in the subclass's
 * contentEquals, and each returns true on identity only when BaseCodec.getShifts is non-null. Both
 * write methods pass this serializer to ProtoWriter.writeFieldLong. A static string array is
 * shared by all instances and set up when the class initializes.
 */
package com.jetbrains.encoding.binary;

import app.errors.CodecException;
import app.table.Block128;

import java.io.IOException;
import java.io.OutputStream;

public abstract class AbstractSerializer extends BaseCodec {
    /**
     * Shared by every instance; setStrings replaces the whole array rather than copying into it.
     */
    private static String[] strings;
    // Key mixed into the packed arguments passed on to the helper calls below
    private static final long seed = Block128.newRange(2008310241193400172L, -7418761943548285300L, null).nextValue(43798536423971L);

    AbstractSerializer self() {
        return this;
    }

    abstract int length() throws IOException;

    AbstractSerializer normalized() {
        return this;
    }

    @Override
    public abstract int hashCode();

    @Override
    public final boolean equals(Object object) {
        long key = seed ^ 0x6a58256fee5eL;
        long compareKey = key ^ 0xa53a7a6214eL;
        // compareHigh takes the top 16 bits, compareMid bits 32 to 47, and compareLow the low 32
        // bits of compareKey.
        int compareHigh = (int) (compareKey >>> 48);
        int compareMid = (int) (compareKey << 16 >>> 48);
        int compareLow = (int) (compareKey << 32 >>> 32);
        long flagKey = key ^ 0x7f2322679007L;
        // flagKey is split the other way: the top 32 bits, then bits 16 to 31, then the low 16
        // bits.
        int flagHigh = (int) (flagKey >>> 32);
        int flagMid = (int) (flagKey << 32 >>> 48);
        int flagLow = (int) (flagKey << 48 >>> 48);
        int[] shifts = BaseCodec.getShifts();
        Object object2 = this;
        try {
            // The identity shortcut and the SerializerSource comparison run only when getShifts returns
            // non-null. Otherwise the result is the instanceof test alone.
            if (shifts != null) {
                if (this == object) {
                    return true;
                }
                object2 = object;
            }
            boolean bl = object2 instanceof SerializerSource;
            try {
                if (shifts != null) {
                    if (!bl) {
                        return false;
                    }
                    // The argument is passed through withFlags first, and the subclass's
                    // contentEquals decides the result.
                    bl = contentEquals((char) compareHigh, (char) compareMid, compareLow, ((SerializerSource) object).withFlags(flagHigh, flagMid, (char) flagLow));
                }
                return bl;
            }
            catch (CodecException e) {
                throw rethrow(e);
            }
        }
        catch (CodecException e) {
            throw rethrow(e);
        }
    }

    public final boolean matchesAt(byte prefix, AbstractSerializer other, long bits) {
        // prefix fills the top 8 bits and the low 56 bits of bits fill the rest before the XOR, so
        // the top 8 bits of bits are dropped.
        long key = ((long) prefix << 56 | bits << 8 >>> 8) ^ seed ^ 0x4db0bb12524cL;
        int keyHigh = (int) (key >>> 48);
        int keyMid = (int) (key << 16 >>> 48);
        int keyLow = (int) (key << 32 >>> 32);
        int[] shifts = BaseCodec.getShifts();
        AbstractSerializer abstractSerializer2 = this;
        AbstractSerializer abstractSerializer3 = other;
        try {
            if (shifts != null) {
                if (abstractSerializer2 == abstractSerializer3) {
                    return true;
                }
                abstractSerializer2 = this;
                abstractSerializer3 = other;
            }
            return abstractSerializer2.contentEquals((char) keyHigh, (char) keyMid, keyLow, abstractSerializer3);
        }
        catch (CodecException e) {
            throw rethrow(e);
        }
    }

    @Override
    public final AbstractSerializer withFlags(int first, int second, char flag) {
        // Ignores its arguments and is final, so every subclass returns itself here.
        return this;
    }

    @Override
    public void writeChars(char first, char second, int value, OutputStream outputStream) throws IOException {
        // first fills bits 48 to 63, the low 16 bits of second fill bits 32 to 47, and the low 32
        // bits of value fill the rest.
        long key = ((long) first << 48 | (long) second << 48 >>> 16 | (long) value << 32 >>> 32) ^ 0x35ffc2ee6cf9L;
        // The top 16 bits of the key become the field char and the low 48 bits the long.
        ProtoWriter.create(outputStream).writeFieldLong((char) (key >>> 48), this, key << 16 >>> 16);
    }

    @Override
    public void writeShort(short tag, long bits, OutputStream outputStream, String string) throws IOException {
        // tag fills the top 16 bits and the low 48 bits of bits fill the rest; createKey and
        // writeKey are both derived from this one value.
        long packed = (long) tag << 48 | bits << 16 >>> 16;
        long createKey = packed ^ 0x35445cbb14eL;
        // The upper 32 bits of createKey hold the tag part plus the top 16 bits of the 48-bit
        // part.
        int factorCount = (int) (createKey >>> 32);
        int createMid = (int) (createKey << 32 >>> 48);
        int createLow = (int) (createKey << 48 >>> 48);
        long writeKey = packed ^ 0xe0e560dc337L;
        ProtoWriter.createWithFlags(factorCount, outputStream, createMid, createLow, string).writeFieldLong((char) (writeKey >>> 48), this, writeKey << 16 >>> 16);
    }

    AbstractSerializer() {
    }

    abstract void writeTo(ProtoWriter protoWriter, boolean flag, long key) throws IOException;

    abstract boolean contentEquals(char key1, char key2, int key3, AbstractSerializer other);

    public static void setStrings(String[] stringArray) {
        AbstractSerializer.strings = stringArray;
    }

    public static String[] getStrings() {
        return strings;
    }

    /**
     * Returns the exception unchanged, so callers write throw rethrow(e) and the compiler treats
     * the branch as exiting.
     */
    private static CodecException rethrow(CodecException e) {
        return e;
    }

    static {
        // Gives a four-slot array at class initialization, so getStrings is non-null unless
        // setStrings is later passed null.
        if (AbstractSerializer.getStrings() == null) {
            AbstractSerializer.setStrings(new String[4]);
        }
    }
}
