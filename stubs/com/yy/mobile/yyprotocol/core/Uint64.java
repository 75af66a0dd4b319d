// Stands in for the host protocol library: a 64-bit value, equal by value.
package com.yy.mobile.yyprotocol.core;

public class Uint64 {
    private final long mValue;

    public Uint64(long value) {
        mValue = value;
    }

    public long longValue() {
        return mValue;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Uint64 && ((Uint64) o).mValue == mValue;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(mValue);
    }

    @Override
    public String toString() {
        return Long.toUnsignedString(mValue);
    }
}
