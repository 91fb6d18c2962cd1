/*
 * Checks a binary writer for tagged byte fields, written as a tag byte, a length, then the bytes.
 * Three write paths give the same output. It also checks how lengths are encoded and how
 * serialized values compare for equality.
 */
package com.jetbrains.encoding.binary;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

class ProtoWriterTest {
    private static final byte[] ABC = {'a', 'b', 'c'};

    @Test
    void writesTagLengthAndBytes() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The output is tag 7, length 3, then a b c; the char and long arguments add nothing to it
        // here.
        ProtoWriter.create(out).writeFieldLong('\1', new BytesSerializer(7, ABC), 0L);
        assertArrayEquals(new byte[] {7, 3, 'a', 'b', 'c'}, out.toByteArray());
        ByteArrayOutputStream cached = new ByteArrayOutputStream();
        // The cached writer and the serializer's own writeChars must produce the same five bytes.
        new CachedProtoWriter(cached).writeTagged('\0', new BytesSerializer(7, ABC), '\0', 0);
        assertArrayEquals(out.toByteArray(), cached.toByteArray());
        ByteArrayOutputStream chars = new ByteArrayOutputStream();
        new BytesSerializer(7, ABC).writeChars('x', 'y', 5, chars);
        assertArrayEquals(out.toByteArray(), chars.toByteArray());
    }

    @Test
    void longLengthsCountTheirBytes() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ProtoWriter writer = ProtoWriter.create(out);
        // Values up to 127 take one byte. Larger ones take 0x80 plus the count of bytes that
        // follow, then the value big-endian without leading zeros. So 200 is 0x81 200, 300 =
        // 0x012C is 0x82 1 44, and 0x1000000 is 0x84 1 0 0 0.
        writer.writeVarint(127);
        writer.writeVarint(200);
        writer.writeVarint(300);
        writer.writeVarint(0x1000000);
        assertArrayEquals(new byte[] {127, (byte) 0x81, (byte) 200, (byte) 0x82, 1, 44, (byte) 0x84, 1, 0, 0, 0},
                out.toByteArray());
        out.reset();
        byte[] big = new byte[300];
        Arrays.fill(big, (byte) 9);
        writer.writeFieldLong('\0', new BytesSerializer(2, big), 0L);
        // A 300-byte value costs one tag byte, three length bytes (0x82 1 44) and the 300 bytes,
        // 304 in all, with 0x82 right after the tag.
        assertEquals(1 + 3 + 300, out.size());
        assertEquals((byte) 0x82, out.toByteArray()[1]);
    }

    @Test
    void equalityFollowsContent() {
        BytesSerializer a = new BytesSerializer(7, ABC);
        // Equality and hash follow the tag and the byte content, not identity, and a String is not
        // equal.
        assertEquals(a, new BytesSerializer(7, ABC));
        assertEquals(a.hashCode(), new BytesSerializer(7, ABC).hashCode());
        assertNotEquals(a, new BytesSerializer(8, ABC));
        assertNotEquals(a, new BytesSerializer(7, new byte[] {'a'}));
        assertFalse(a.equals("abc"));
        // matchesAt holds against an equal value and fails against one with no bytes.
        assertTrue(a.matchesAt((byte) 1, new BytesSerializer(7, ABC), 5L));
        assertFalse(a.matchesAt((byte) 1, new BytesSerializer(7, new byte[0]), 5L));
    }

    @Test
    void whatNeedsTheHiddenTableIsUnavailable() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Each of these calls fails with an exception, and none writes a byte first.
        assertThrows(Exception.class, () -> ProtoWriter.create(out).writeTagged('\0', null, '\0', 0));
        assertThrows(Exception.class, () -> ProtoWriter.createWithFlags(0, out, 0, 0, "any"));
        assertThrows(Exception.class, () -> new BytesSerializer(1, ABC).writeShort((short) 1, 0L, out, "any"));
        assertEquals(0, out.size());
    }
}
