// Stands in for the host protocol library: writes values little-endian; a text is a 16-bit length and UTF-8 bytes.
package com.yy.mobile.yyprotocol.core;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

public class Pack {
    private final ByteArrayOutputStream mOut = new ByteArrayOutputStream();

    public Pack push(Uint32 value) {
        return pushInt(value.longValue(), 4);
    }

    public Pack push(Uint64 value) {
        return pushInt(value.longValue(), 8);
    }

    public Pack push(String value) {
        byte[] bytes = value == null ? new byte[0] : value.getBytes(StandardCharsets.UTF_8);
        pushInt(bytes.length, 2);
        mOut.write(bytes, 0, bytes.length);
        return this;
    }

    /** A 32-bit length, then the bytes. */
    public Pack pushBytes32(byte[] bytes) {
        pushInt(bytes.length, 4);
        mOut.write(bytes, 0, bytes.length);
        return this;
    }

    public byte[] toBytes() {
        return mOut.toByteArray();
    }

    private Pack pushInt(long value, int size) {
        for (int i = 0; i < size; i++) {
            mOut.write((int) (value >>> (8 * i)) & 0xff);
        }
        return this;
    }
}
