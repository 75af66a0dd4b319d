// Stands in for the host protocol library: an unsigned 32-bit value, equal by value.
package com.yy.mobile.yyprotocol.core;

public class Uint32 {
    private final long mValue;

    public Uint32(int value) {
        mValue = value & 0xffffffffL;
    }

    public Uint32(long value) {
        mValue = value & 0xffffffffL;
    }

    public static Uint32 toUInt(long value) {
        return new Uint32(value);
    }

    public long longValue() {
        return mValue;
    }

    public int intValue() {
        return (int) mValue;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Uint32 && ((Uint32) o).mValue == mValue;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(mValue);
    }

    @Override
    public String toString() {
        return String.valueOf(mValue);
    }
}
