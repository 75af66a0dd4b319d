// Stands in for the host's ent channel: the base of the messages, with an empty body.
package com.yymobile.core.ent.protos;

import com.yy.mobile.yyprotocol.core.ByteString;
import com.yy.mobile.yyprotocol.core.Uint32;

public class EntProtocolAdapter implements IEntProtocol {
    private final Uint32 mMaxType;
    private final Uint32 mMinType;

    public EntProtocolAdapter(Uint32 maxType, Uint32 minType) {
        mMaxType = maxType;
        mMinType = minType;
    }

    @Override
    public Uint32 getMaxType() {
        return mMaxType;
    }

    @Override
    public Uint32 getMinType() {
        return mMinType;
    }

    @Override
    public void toString(ByteString bs) {
    }

    @Override
    public void unString(ByteString bs) {
    }
}
