// Stands in for the host's ent channel: a message, named by its max and min type.
package com.yymobile.core.ent.protos;

import com.yy.mobile.yyprotocol.core.ByteString;
import com.yy.mobile.yyprotocol.core.Uint32;

public interface IEntProtocol {
    Uint32 getMaxType();

    Uint32 getMinType();

    /** Writes the body. */
    void toString(ByteString bs);

    /** Reads the body. */
    void unString(ByteString bs);
}
