/*
 * Writes length-prefixed byte fields to an OutputStream and hands whole fields to
 * AbstractSerializer objects, which call back into the final write helpers. The public writeTagged
 * and writeFieldLong pack their arguments into one long, XOR it with a class-wide seed, and split
 * the result into a field index, offset and wire type. They then call writeField and flushBuffer.
 * Exception messages and the codec names used by createWithFlags are DES-encrypted entries of a
 * string table, which decryptString decrypts on first use and caches per slot. The static
 * initializer builds that table with a key derived from the seed.
 */
package com.jetbrains.encoding.binary;

import app.table.Block128;

import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class ProtoWriter {

    private OutputStream out;

    /**
     * Computed once at class load; every argument unpacking and every string key in this class
     * depends on it.
     */
    private static final long seed = Block128.newRange(-7020927114116773132L, -6521946311049730227L, null).nextValue(211296693070933L);
    /**
     * Holds encrypted entries indexed by slot, and is assigned only by the static initializer.
     */
    private static final String[] stringTable;

    /**
     * Each of the four slots caches one decrypted entry, so a slot index outside 0 to 3 fails with
     * an array index error.
     */
    private static final String[] stringCache = new String[4];
    /**
     * Maps a thread id to that thread's Cipher, SecretKeyFactory and IV, so each thread reuses its
     * own stateful Cipher.
     */
    private static final Map cipherCache = new HashMap<>(13);

    private static String sharedState;

    public static ProtoWriter create(OutputStream out) {
        return new ProtoWriter(out);
    }

    // Picks the writer subclass by the given codec name.
    public static ProtoWriter createWithFlags(int applicationId, OutputStream out, int platform, int version, String codecType) {
        // Lays applicationId in bits 32 to 63, the low 16 bits of platform in bits 16 to 31, and
        // the low 16 bits of version in bits 0 to 15; for example, 1, 2 and 3 give
        // 0x0000000100020003.
        long combined = (long) applicationId << 32 | (long) platform << 48 >>> 32 | (long) version << 48 >>> 48;
        long xor = combined ^ seed;
        // Only exact arguments yield the intended decryption keys; a null codecType throws
        // NullPointerException.
        if (codecType.equals(decryptString(12274, 0x9a9758e8c6301dL ^ xor))) {
            return new CachedProtoWriter(out);
        } else if (codecType.equals(decryptString(10350, 0x32fb9847ffd43780L ^ xor))) {
            return new UnpackedProtoWriter(out);
        }
        return new ProtoWriter(out);
    }

    public ProtoWriter(OutputStream out) {
        this.out = out;
    }

    // Writes a length: a single byte up to 127, otherwise a byte count with the high bit set
    // followed by the value's big-endian bytes.
    final void writeVarint(int value) throws IOException {
        int i = 1;
        // For example, 300 gives i = 2, so the bytes 0x82, 0x01 and 0x2C are written; negative
        // values take the single-byte path below.
        if (value > 127) {
            int highBits = value;
            while ((highBits >>>= 8) != 0) {
                i++;
            }
            writeByte((byte) (i | 128));
            // Offsets step down from (i - 1) * 8 to 0, so the bytes go out most significant first.
            for (int offset = (i - 1) * 8; offset >= 0; offset -= 8) {
                writeByte((byte) (value >> offset));
            }
            return;
        }
        writeByte((byte) value);
    }

    final void writeByte(int value) throws IOException {
        out.write(value);
    }

    final void writeBytes(byte[] bytes, int requestOffset, int size) throws IOException {
        out.write(bytes, requestOffset, size);
    }

    /**
     * For example, firstField true, index 2 and array {7, 8} write 02 02 07 08; only the index's
     * low 8 bits are written.
     */
    final void writeTaggedBytes(boolean firstField, int fieldIndex, byte[] array) throws IOException {
        if (firstField) {
            writeByte(fieldIndex);
        }
        writeVarint(array.length);
        writeBytes(array, 0, array.length);
    }

    final void writeTaggedBytesWithType(boolean firstField, int fieldIndex, byte typeId, byte[] array) throws IOException {
        if (firstField) {
            writeByte(fieldIndex);
        }
        // The length counts the type byte, so a 3-byte array gets the length 4.
        writeVarint(array.length + 1);
        writeByte(typeId);
        writeBytes(array, 0, array.length);
    }

    final void writeTaggedBytesWrapped(boolean firstField, int fieldIndex, byte subType, byte[] array, int offset, int length, byte subType2) throws IOException {
        if (firstField) {
            writeByte(fieldIndex);
        }
        // The length covers the slice of the array plus the two subtype bytes around it.
        writeVarint(length + 2);
        writeByte(subType);
        writeBytes(array, offset, length);
        writeByte(subType2);
    }

    public void writeTagged(char fieldIndex, SerializerSource buffer, char subType, int bufferLen) throws IOException {
        // Puts fieldIndex in bits 48 to 63, subType in bits 32 to 47 and bufferLen in bits 0 to
        // 31.
        long combined = (long) fieldIndex << 48 | (long) subType << 48 >>> 16 | (long) bufferLen << 32 >>> 32;
        long xor = combined ^ seed;
        // Unpack the call arguments hidden in the combined key.
        int dataTypeLen = (int) ((xor ^ 0x742d496fa283L) >>> 32);
        int length = (int) (((xor ^ 0x742d496fa283L) << 32) >>> 48);
        char wordSize = (char) ((int) (((xor ^ 0x742d496fa283L) << 48) >>> 48));
        int dataVer = (int) ((xor ^ 0x5d458cea1ee8L) >>> 48);
        int subtypeLengths = (int) ((xor ^ 0x5d458cea1ee8L) << 16 >>> 32);
        char data = (char) ((int) ((xor ^ 0x5d458cea1ee8L) << 48 >>> 48));
        // The null check runs only after unpacking, and its message is decrypted from the same
        // key.
        if (null == buffer) {
            throw new IOException(decryptString(10336, 0x265bdcd13a5b885L ^ xor));
        }
        // flushBuffer does nothing in this class and runs after the field is fully written.
        writeField(buffer.encode(dataTypeLen, length, wordSize), (short) dataVer, subtypeLengths, data, true);
        flushBuffer();
    }

    public void writeFieldLong(char fieldIndex, AbstractSerializer serializer, long flushAfterWrite) throws IOException {
        // Only the low 48 bits of flushAfterWrite survive; the field index takes bits 48 to 63.
        long combined = (long) fieldIndex << 48 | flushAfterWrite << 16 >>> 16;
        long xor = combined ^ seed;
        // Unpack the call arguments hidden in the combined key.
        int i = (int) ((xor ^ 0x39c67d8ce398L) >>> 48);
        int i2 = (int) (((xor ^ 0x39c67d8ce398L) << 16) >>> 32);
        char c = (char) ((int) (((xor ^ 0x39c67d8ce398L) << 48) >>> 48));
        if (null == serializer) {
            throw new IOException(decryptString(8717, 0x4ff3d060ee3c4f99L ^ xor));
        }
        writeField(serializer, (short) i, i2, c, true);
        flushBuffer();
    }

    void writeField(AbstractSerializer field, short fieldIndex, int offset, char wiretype, boolean isTagged) throws IOException {
        // Repacks the index into bits 48 to 63, the offset into bits 16 to 47 and the wire type
        // into bits 0 to 15, then XORs the result with a constant.
        field.writeTo(this, isTagged, ((long) fieldIndex << 48 | (long) offset << 32 >>> 16 | (long) wiretype << 48 >>> 48) ^ 0x13a81b24fac8L);
    }

    void flushBuffer() throws IOException {
    }

    /**
     * The new writer shares this writer's stream.
     */
    CachedProtoWriter toPacked() {
        return new CachedProtoWriter(out);
    }

    ProtoWriter toUnpacked() {
        return new UnpackedProtoWriter(out);
    }

    public static void setSharedState(String string) {
        sharedState = string;
    }

    public static String getSharedState() {
        return sharedState;
    }

    // Decodes the UTF-8 style bytes of a decrypted string.
    private static String decodeUtf8(byte[] bytes) {
        int count = 0;
        int pos = 0;
        // Each char takes at least one byte, so the byte count bounds the result; count tracks the
        // chars actually decoded.
        char[] chars = new char[bytes.length];
        int length = bytes.length;
        while (pos < length) {
            int lead = bytes[pos] & 255;
            // Any byte below 192 becomes one char directly, including bytes 0x80 to 0xBF.
            if (lead < 192) {
                chars[count] = (char) lead;
                count++;
            } else if (lead < 224) {
                pos++;
                // For example, 0xC3 0xA9 gives (3 << 6) | 0x29, which is 0xE9.
                chars[count] = (char) (((char) (lead & 31) << 6) | ((char) (bytes[pos] & 63)));
                count++;
            } else if (pos < length - 2) {
                pos += 2;
                chars[count] = (char) (((char) ((char) (lead & 15) << 12) | ((char) (bytes[pos - 1] & 63) << 6)) | ((char) (bytes[pos] & 63)));
                count++;
            }
            pos++;
        }
        return new String(chars, 0, count);
    }

    // Decrypts the string table entry chosen by the index and key, caching the result.
    private static String decryptString(int index, long key) {
        try {
            // The slot is index XOR the key's low 15 bits XOR 13601, and it must land from 0 to 3.
            int slot = index ^ ((int) (key & 32767)) ^ 13601;
            // Each slot is decrypted once; later calls return the cached string without checking
            // the key.
            if (stringCache[slot] == null) {
                Object[] cipherParts;
                try {
                    Long threadId = Long.valueOf(Thread.currentThread().getId());
                    cipherParts = (Object[]) cipherCache.get(threadId);
                    if (cipherParts == null) {
                        cipherParts = new Object[]{Cipher.getInstance("DES/CBC/PKCS5Padding"), SecretKeyFactory.getInstance("DES"), new IvParameterSpec(new byte[8])};
                        cipherCache.put(threadId, cipherParts);
                    }
                } catch (Exception e) {
                    throw new RuntimeException("com/jetbrains/b/a/a/a/b/y", e);
                }
                // The key's eight bytes are taken most significant first.
                byte[] keyBytes = new byte[8];
                keyBytes[0] = (byte) ((int) (key >>> 56));
                for (int k = 1; k < 8; k++) {
                    keyBytes[k] = (byte) ((int) ((key << (k * 8)) >>> 56));
                }
                Cipher cipher = (Cipher) cipherParts[0];
                // Mode 2 is Cipher.DECRYPT_MODE, and the IV is all zeros.
                cipher.init(2, ((SecretKeyFactory) cipherParts[1]).generateSecret(new DESKeySpec(keyBytes)), (IvParameterSpec) cipherParts[2]);
                // ISO-8859-1 maps each char to one byte, so the stored chars round-trip as raw
                // ciphertext bytes.
                stringCache[slot] = decodeUtf8(cipher.doFinal(stringTable[slot].getBytes("ISO-8859-1")));
            }
            return stringCache[slot];
        } catch (Exception e) {
            // Checked exceptions propagate unwrapped, even though the method does not declare
            // them.
            throw sneakyThrow(e);
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased, so the original throwable propagates; the return type lets callers
        // write throw.
        throw (T) thrown;
    }

    static {
        try {
            setSharedState(null);
            long key = seed ^ 0x54bc26be102eL;
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            SecretKeyFactory factory = SecretKeyFactory.getInstance("DES");
            byte[] keyBytes = new byte[8];
            keyBytes[0] = (byte) ((int) (key >>> 56));
            for (int i = 1; i < 8; i++) {
                keyBytes[i] = (byte) ((int) ((key << (i * 8)) >>> 56));
            }
            cipher.init(2, factory.generateSecret(new DESKeySpec(keyBytes)), new IvParameterSpec(new byte[8]));
            String[] decoded = new String[4];
            int count = 0;
            int length = "".length();
            // The first chunk is 16 chars long; each later chunk's length is read from the single
            // char just before it.
            int chunk = 16;
            int pos = -1;
            // The table's text is absent: it stays hidden and its entries stay null.
            if (length > 0) do {
                pos++;
                decoded[count++] = decodeUtf8(cipher.doFinal("".substring(pos, pos + chunk).getBytes("ISO-8859-1"))).intern();
                pos += chunk;
                if (pos < length) {
                    chunk = "".charAt(pos);
                }
            } while (pos < length);
            int length2 = "".length();
            // The second run starts with a 40-char chunk and appends its entries after the first
            // run's entries in the same array.
            int chunk2 = 40;
            int pos2 = -1;
            if (length2 > 0) do {
                pos2++;
                decoded[count++] = decodeUtf8(cipher.doFinal("".substring(pos2, pos2 + chunk2).getBytes("ISO-8859-1"))).intern();
                pos2 += chunk2;
                if (pos2 < length2) {
                    chunk2 = "".charAt(pos2);
                }
            } while (pos2 < length2);
            stringTable = decoded;
        } catch (Exception e) {
            throw sneakyThrow(e);
        }
    }
}
