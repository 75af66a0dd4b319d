/*
 * Defines the mic-queue user info request and response and registers the pair with ProtosMapper in
 * registerProtocols. The request pushes topCid, subCid, offset, size and extendInfo in that order.
 * The response reads result, topCid, subCid, a counted run of uid-to-info entries and extendInfo.
 * Each side's order is the wire format, and the response keeps one NobleInfoStruct per uid.
 */
package com.duowan.mobile.basemedia.api.micinfo;

import com.yy.mobile.yyprotocol.core.ByteString;
import com.yy.mobile.yyprotocol.core.MarshalContainer;
import com.yy.mobile.yyprotocol.core.Pack;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.yy.mobile.yyprotocol.core.UnmarshalContainer;
import com.yy.mobile.yyprotocol.core.Unpack;
import com.yymobile.core.ent.ProtosMapper;
import com.yymobile.core.ent.protos.EntProtocolAdapter;

import java.util.HashMap;
import java.util.Map;

/**
 * Request and response for the noble info of the users in the mic queue, under max type 3110 (as
 * the online audience list) and min types 315 and 316.
 */
public class ChannelMicProtocol {

    public static void registerProtocols() {
        ProtosMapper.add(
                QueryMicInfoReq.class,
                QueryMicInfoRsp.class
        );
    }

    /**
     * Same value as MicCardProtocol's max type. The min types 315 and 316 keep these messages
     * apart from the mic card pair's 317 and 318.
     */
    public static final class MsgMaxType {
        public static final Uint32 MSG_MAX_MOBILE_USERINFO = new Uint32(3110);
    }

    public static class MsgMinType {
        public static final Uint32 QUERY_MIC_INFO_REQ = new Uint32(315);
        public static final Uint32 QUERY_MIC_INFO_RSP = new Uint32(316);
    }

    /**
     * The users to ask for go in extendInfo under "maixu_uids", comma separated.
     */
    public static class QueryMicInfoReq extends EntProtocolAdapter {
        public Uint32 topCid;
        public Uint32 subCid;
        public Uint32 offset;
        public Uint32 size;
        public Map<String, String> extendInfo;

        /**
         * Zero offset and size and an empty extendInfo are what goes out if the caller sets
         * nothing before sending.
         */
        public QueryMicInfoReq() {
            super(MsgMaxType.MSG_MAX_MOBILE_USERINFO, MsgMinType.QUERY_MIC_INFO_REQ);
            topCid = new Uint32(0);
            subCid = new Uint32(0);
            offset = new Uint32(0);
            size = new Uint32(0);
            extendInfo = new HashMap<>();
        }

        @Override
        public void toString(ByteString bs) {
            // The pushes follow the wire order. Moving one shifts every later field for the
            // receiver.
            Pack pack = new Pack();
            pack.push(topCid);
            pack.push(subCid);
            pack.push(offset);
            pack.push(size);
            MarshalContainer.marshalMapStringString(pack, extendInfo);
            bs.setBytes(pack.toBytes());
        }

        @Override
        public String toString() {
            return "QueryMicInfoReq{topCid=" + topCid + ", subCid=" + subCid + ", offset=" + offset
                    + ", size=" + size + ", extendInfo=" + extendInfo + '}';
        }
    }

    /**
     * The info of one user, keyed as the items of the online audience list
     * (AudienceProtocol.OnlineListItemKey).
     */
    public static class NobleInfoStruct {
        /**
         * Initialized inline, so unString can fill it right after creating the struct.
         */
        public Map<Uint32, String> nobleInfoStructMap = new HashMap<>();

        @Override
        public String toString() {
            return "NobleInfoStruct{" + nobleInfoStructMap + '}';
        }
    }

    /**
     * result, topCid, subCid, then the users' info keyed by uid, then extendInfo.
     */
    public static class QueryMicInfoRsp extends EntProtocolAdapter {
        /**
         * unString stores result without checking it, so the entries are read and filled whatever
         * its value.
         */
        public Uint32 result;
        public Uint32 topCid;
        public Uint32 subCid;
        /**
         * Keyed by the uid string read from the body. A uid repeated in one response keeps only
         * the info read last for it.
         */
        public Map<String, NobleInfoStruct> nobleInfoStructextendInfo;
        public Map<String, String> extendInfo;

        public QueryMicInfoRsp() {
            super(MsgMaxType.MSG_MAX_MOBILE_USERINFO, MsgMinType.QUERY_MIC_INFO_RSP);
            result = new Uint32(0);
            topCid = new Uint32(0);
            subCid = new Uint32(0);
            nobleInfoStructextendInfo = new HashMap<>();
            extendInfo = new HashMap<>();
        }

        @Override
        public void unString(ByteString bs) {
            // Reads strictly in wire order. After the three uint32 values, a count says how many
            // uid entries follow.
            Unpack up = new Unpack(bs.getBytes());
            result = up.popUint32();
            topCid = up.popUint32();
            subCid = up.popUint32();
            // The count drives the loop. For example, 2 reads uid, map, uid, map, and only then
            // extendInfo.
            int count = up.popUint32().intValue();
            for (int i = 0; i < count; i++) {
                // Each entry is a uid string followed by its Uint32-to-String map, so the two
                // reads must stay paired.
                String uid = up.popString();
                NobleInfoStruct info = new NobleInfoStruct();
                // Each entry gets a new struct, so the maps of different uids never share storage.
                UnmarshalContainer.unmarshalMapUint32String(up, info.nobleInfoStructMap);
                nobleInfoStructextendInfo.put(uid, info);
            }
            // extendInfo comes after all the entries. Reading it earlier would misread the
            // entries.
            UnmarshalContainer.unmarshalMapStringString(up, extendInfo);
        }

        @Override
        public String toString() {
            return "QueryMicInfoRsp{result=" + result + ", topCid=" + topCid + ", subCid=" + subCid
                    + ", nobleInfoStructextendInfo=" + nobleInfoStructextendInfo + ", extendInfo=" + extendInfo + '}';
        }
    }
}
