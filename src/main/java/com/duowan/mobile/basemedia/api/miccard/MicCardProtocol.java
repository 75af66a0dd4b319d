/*
 * Defines the mic card request and response messages and registers the pair with ProtosMapper in
 * registerProtocols. The request writes topCid, subCid, anchorId and extendInfo in that order. The
 * response reads result, the three ids, a list of slot-to-url maps and extendInfo in that order.
 * Field order on each side is the wire format, so it has to match the peer exactly.
 */
package com.duowan.mobile.basemedia.api.miccard;

import com.yy.mobile.yyprotocol.core.ByteString;
import com.yy.mobile.yyprotocol.core.MarshalContainer;
import com.yy.mobile.yyprotocol.core.Pack;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.yy.mobile.yyprotocol.core.UnmarshalContainer;
import com.yy.mobile.yyprotocol.core.Unpack;
import com.yymobile.core.ent.ProtosMapper;
import com.yymobile.core.ent.protos.EntProtocolAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Request and response for the mic card of the anchor on the top mic, under max type 3110 and min
 * types 317 and 318.
 */
public class MicCardProtocol {

    public static void registerProtocols() {
        ProtosMapper.add(
                QueryMicCardReq.class,
                QueryMicCardRsp.class
        );
    }

    public static final class MsgMaxType {
        public static final Uint32 MSG_MAX_MOBILE_USERINFO = new Uint32(3110);
    }

    /**
     * Both messages share max type 3110, so only the min type, 317 or 318, tells them apart.
     */
    public static class MsgMinType {
        public static final Uint32 QUERY_MIC_CARD_REQ = new Uint32(317);
        public static final Uint32 QUERY_MIC_CARD_RSP = new Uint32(318);
    }

    /**
     * Marshalled by toString(ByteString), the protocol's write hook. The plain toString below is
     * only readable text.
     */
    public static class QueryMicCardReq extends EntProtocolAdapter {
        public Uint32 topCid;
        public Uint32 subCid;
        public Uint32 anchorId;
        public Map<String, String> extendInfo;

        /**
         * Every number starts at zero and extendInfo starts empty, so a request the caller leaves
         * unset marshals as three zero uint32 values followed by an empty map.
         */
        public QueryMicCardReq() {
            super(MsgMaxType.MSG_MAX_MOBILE_USERINFO, MsgMinType.QUERY_MIC_CARD_REQ);
            topCid = new Uint32(0);
            subCid = new Uint32(0);
            anchorId = new Uint32(0);
            extendInfo = new HashMap<>();
        }

        @Override
        public void toString(ByteString bs) {
            Pack pack = new Pack();
            // The push order is the wire order. Moving one push shifts every later field as the
            // receiver reads it.
            pack.push(topCid);
            pack.push(subCid);
            pack.push(anchorId);
            MarshalContainer.marshalMapStringString(pack, extendInfo);
            bs.setBytes(pack.toBytes());
        }

        @Override
        public String toString() {
            return "QueryMicCardReq{topCid=" + topCid + ", subCid=" + subCid + ", anchorId=" + anchorId
                    + ", extendInfo=" + extendInfo + '}';
        }
    }

    /**
     * result, the echoed topCid, subCid and anchorId, the cards (a url under each slot key 1 to
     * 5), then extendInfo.
     */
    public static class QueryMicCardRsp extends EntProtocolAdapter {
        public Uint32 result;
        public Uint32 topCid;
        public Uint32 subCid;
        public Uint32 anchorId;
        public List<Map<Uint32, String>> maiCardInfo;
        public Map<String, String> extendInfo;

        /**
         * Starts at result 0 with empty collections, which is what a reader sees until unString
         * runs.
         */
        public QueryMicCardRsp() {
            super(MsgMaxType.MSG_MAX_MOBILE_USERINFO, MsgMinType.QUERY_MIC_CARD_RSP);
            result = new Uint32(0);
            topCid = new Uint32(0);
            subCid = new Uint32(0);
            anchorId = new Uint32(0);
            maiCardInfo = new ArrayList<>();
            extendInfo = new HashMap<>();
        }

        /**
         * The read counterpart of toString(ByteString). It fills this object's fields from the
         * received body.
         */
        @Override
        public void unString(ByteString bs) {
            // Each pop advances through the body, so the pops must follow the sender's order
            // exactly. A skipped or extra read misaligns everything after it.
            Unpack up = new Unpack(bs.getBytes());
            result = up.popUint32();
            topCid = up.popUint32();
            subCid = up.popUint32();
            anchorId = up.popUint32();
            // Fills the list created in the constructor, so maiCardInfo must not be set to null
            // before unString runs.
            UnmarshalContainer.unmarshalColMapUint32String(up, maiCardInfo);
            UnmarshalContainer.unmarshalMapStringString(up, extendInfo);
        }

        @Override
        public String toString() {
            return "QueryMicCardRsp{result=" + result + ", topCid=" + topCid + ", subCid=" + subCid
                    + ", anchorId=" + anchorId + ", maiCardInfo=" + maiCardInfo + ", extendInfo=" + extendInfo + '}';
        }
    }
}
