package com.jetbrains.encoding.binary;

import java.io.OutputStream;

/**
 * The writer kind that stays unpacked.
 */
public class UnpackedProtoWriter extends ProtoWriter {

    public UnpackedProtoWriter(OutputStream out) {
        super(out);
    }

    @Override
    ProtoWriter toUnpacked() {
        return this;
    }
}
