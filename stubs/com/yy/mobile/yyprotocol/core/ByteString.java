// Stands in for the host protocol library: the body of a packet.
package com.yy.mobile.yyprotocol.core;

public class ByteString {
    private byte[] mBytes;

    public ByteString() {
        this(new byte[0]);
    }

    public ByteString(byte[] bytes) {
        mBytes = bytes;
    }

    public byte[] getBytes() {
        return mBytes;
    }

    public void setBytes(byte[] bytes) {
        mBytes = bytes;
    }
}
