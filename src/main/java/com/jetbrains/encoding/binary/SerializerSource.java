package com.jetbrains.encoding.binary;

/**
 * Something that yields the serializer to write or compare.
 */
public interface SerializerSource {
    AbstractSerializer encode(int first, int second, char flag);

    AbstractSerializer withFlags(int first, int second, char flag);
}
