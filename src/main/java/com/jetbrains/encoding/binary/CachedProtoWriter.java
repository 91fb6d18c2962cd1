/*
 * A ProtoWriter that sends each field through the serializer returned by self() rather than the
 * given serializer. Both toPacked and toUnpacked return this same writer instead of building a new
 * one. A static int table is shared by all instances.
 */
package com.jetbrains.encoding.binary;

import java.io.IOException;
import java.io.OutputStream;

public class CachedProtoWriter extends ProtoWriter {

    private static int[] intTable;

    public CachedProtoWriter(OutputStream out) {
        super(out);
    }

    @Override
    void writeField(AbstractSerializer field, short fieldIndex, int offset, char wiretype, boolean isTagged) throws IOException {
        // The field index, offset and wire type are packed into one key in the same layout as
        // ProtoWriter.writeField uses.
        field.self().writeTo(this, isTagged, ((long) fieldIndex << 48 | (long) offset << 32 >>> 16 | (long) wiretype << 48 >>> 48) ^ 0x13a81b24fac8L);
    }

    @Override
    CachedProtoWriter toPacked() {
        return this;
    }

    @Override
    ProtoWriter toUnpacked() {
        return this;
    }

    static {
        // A table set through setIntTable before this class initializes is kept; otherwise a
        // five-slot table is created.
        if (getIntTable() == null) {
            setIntTable(new int[5]);
        }
    }

    public static void setIntTable(int[] table) {
        intTable = table;
    }

    public static int[] getIntTable() {
        return intTable;
    }

}
