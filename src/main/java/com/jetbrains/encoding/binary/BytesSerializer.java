package com.jetbrains.encoding.binary;

import java.io.IOException;
import java.util.Arrays;

/**
 * A field of raw bytes under its own field index: written as the index, the length and the bytes.
 */
public final class BytesSerializer extends AbstractSerializer {
    private final int fieldIndex;
    private final byte[] bytes;

    public BytesSerializer(int fieldIndex, byte[] bytes) {
        this.fieldIndex = fieldIndex;
        this.bytes = bytes.clone();
    }

    int length() throws IOException {
        return this.bytes.length;
    }

    public int hashCode() {
        return Arrays.hashCode(this.bytes) * 31 + this.fieldIndex;
    }

    /**
     * The key packs the writer's own field arguments; this field writes its own index instead.
     */
    void writeTo(ProtoWriter protoWriter, boolean flag, long key) throws IOException {
        protoWriter.writeTaggedBytes(flag, this.fieldIndex, this.bytes);
    }

    boolean contentEquals(char key1, char key2, int key3, AbstractSerializer other) {
        return other instanceof BytesSerializer && ((BytesSerializer)other).fieldIndex == this.fieldIndex
                && Arrays.equals(((BytesSerializer)other).bytes, this.bytes);
    }
}
