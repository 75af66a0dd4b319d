// Stands in for the host protocol library: reads what Pack wrote, in the same order.
package com.yy.mobile.yyprotocol.core;

import java.nio.charset.StandardCharsets;

public class Unpack {
    private final byte[] mBytes;
    private int mPosition;

    public Unpack(byte[] bytes) {
        mBytes = bytes == null ? new byte[0] : bytes;
    }

    /** Null when fewer than four bytes are left. */
    public Uint32 popUint32() {
        if (mBytes.length - mPosition < 4) {
            return null;
        }
        return new Uint32(popInt(4));
    }

    public String popString() {
        int length = (int) popInt(2);
        return new String(popRaw(length), StandardCharsets.UTF_8);
    }

    public byte[] popBytes32() {
        return popRaw((int) popInt(4));
    }

    private long popInt(int size) {
        byte[] raw = popRaw(size);
        long value = 0;
        for (int i = 0; i < size; i++) {
            value |= (raw[i] & 0xffL) << (8 * i);
        }
        return value;
    }

    private byte[] popRaw(int length) {
        if (length < 0 || mBytes.length - mPosition < length) {
            throw new IllegalStateException("unpack: " + length + " bytes wanted, " + (mBytes.length - mPosition) + " left");
        }
        byte[] raw = new byte[length];
        System.arraycopy(mBytes, mPosition, raw, 0, length);
        mPosition += length;
        return raw;
    }
}
