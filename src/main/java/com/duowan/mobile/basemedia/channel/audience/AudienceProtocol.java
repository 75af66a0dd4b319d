/*
 * Defines the wire format of the online audience list exchange. The request packs channel ids,
 * offset, size and an extend map; the reply is unpacked either inline or from a deflate-compressed
 * block. registerProtocols adds both classes to ProtosMapper, and both carry
 * MSG_MAX_MOBILE_USERINFO with their own min type. The reply opens with an isCompressed flag: 0
 * means the fields follow inline, 1 means a declared uncompressed size and a byte block follow,
 * and any other value leaves every field at its constructor default.
 */
package com.duowan.mobile.basemedia.channel.audience;

import com.yy.mobile.util.log.MLog;
import com.yy.mobile.yyprotocol.core.ByteString;
import com.yy.mobile.yyprotocol.core.MarshalContainer;
import com.yy.mobile.yyprotocol.core.Pack;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.yy.mobile.yyprotocol.core.UnmarshalContainer;
import com.yy.mobile.yyprotocol.core.Unpack;
import com.yymobile.core.ent.ProtosMapper;
import com.yymobile.core.ent.protos.EntProtocolAdapter;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

public class AudienceProtocol {
    private static final String TAG = "AudienceProtocol";

    /**
     * deflate 格式的最大压缩比，解压后长度不会超过压缩数据长度的该倍数
     */
    private static final int MAX_DEFLATE_RATIO = 1032;

    /**
     * Called from the audience core constructor, so both classes are known to the mapper before
     * requests go out.
     */
    public static void registerProtocols() {
        ProtosMapper.add(
                GetOnlineUserListReqV2.class,
                GetOnlineUserListRspV2.class
        );
    }

    public static final class MsgMaxType {
        public static final Uint32 MSG_MAX_MOBILE_USERINFO = new Uint32(3110);
    }

    public static class MsgMinType {
        /**
         * 请求观众列表V2<br/>
         * Direction Client to Server
         */
        public static final Uint32 GETONLINE_USERLIST_REQV2 = new Uint32(313);
        /**
         * 在线观众列表回包<br/>
         */
        public static final Uint32 GETONLINE_USERLIST_RSPV2 = new Uint32(314);
    }

    /**
     * 请求观众列表<br/>
     * GETONLINE_USERLIST_REQV2 = Uint32(313)<br/>
     * Direction Client to Server
     */
    public static class GetOnlineUserListReqV2 extends EntProtocolAdapter {

        /**
         * 频道的topcid
         */
        public Uint32 topCid;
        /**
         * 频道的SubCid
         */
        public Uint32 subCid;
        /**
         * 获取人群开始位置
         */
        public Uint32 offset;
        /**
         * 获取人群数量
         */
        public Uint32 size;
        /**
         * 扩展字段
         */
        public Map<String, String> extendInfo;

        /**
         * Every field starts at zero and the extend map empty, so a request with only some fields
         * set still packs.
         */
        public GetOnlineUserListReqV2() {
            super(MsgMaxType.MSG_MAX_MOBILE_USERINFO, MsgMinType.GETONLINE_USERLIST_REQV2);
            topCid = new Uint32(0);
            subCid = new Uint32(0);
            offset = new Uint32(0);
            size = new Uint32(0);
            extendInfo = new HashMap<>();
        }

        /**
         * Push order is the wire order: topCid, subCid, offset, size, then the string map.
         */
        @Override
        public void toString(ByteString bs) {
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
            return "GetOnlineUserListReqV2{" +
                    "topCid=" + topCid +
                    ", subCid=" + subCid +
                    ", offset=" + offset +
                    ", size=" + size +
                    ", extendInfo=" + extendInfo +
                    '}';
        }
    }

    /**
     * 用户信息条目中map第一项索引
     */
    public static class OnlineListItemKey {
        // UserList Item Key Index
        public static final Uint32 onlineListItemKey_UID = new Uint32(1);
        public static final Uint32 onlineListItemKey_NickName = new Uint32(2);
        public static final Uint32 onlineListItemKey_HeadPicUrl = new Uint32(3);
        public static final Uint32 onlineListItemKey_NobleLevel = new Uint32(4);
        public static final Uint32 onlineListItemKey_GuardianLevel = new Uint32(5);
        public static final Uint32 onlineListItemKey_systemLogoIdx = new Uint32(6);
        public static final Uint32 onlineListItemKey_customLogoUrl = new Uint32(7);
        public static final Uint32 onlineListItemKey_isAnchor = new Uint32(8);
        /**
         * fuOrQi is read as the fallback noble level when NobleLevel is missing or not positive.
         */
        public static final Uint32 onlineListItemKey_fuOrQi = new Uint32(9);
    }

    /**
     * 在线观众列表回包<br/>
     * GETONLINE_USERLIST_RSPV2 = Uint32(314)
     */
    public static class GetOnlineUserListRspV2 extends EntProtocolAdapter {
        /**
         * The audience core treats only ISEND as the last page; NOTEND and any other value count
         * as more to come.
         */
        public static final Uint32 ONLINELIST_ENDFLAG_ISEND = new Uint32(1);
        public static final Uint32 ONLINELIST_ENDFLAG_NOTEND = new Uint32(2);

        public Uint32 result;
        public Uint32 topCid;
        public Uint32 subCid;
        public Uint32 offset;
        public Uint32 size;
        public Uint32 endFlag;
        /**
         * Each entry maps OnlineListItemKey ids to string values; numbers arrive as text and are
         * parsed by the consumer.
         */
        public List<Map<Uint32, String>> userList;
        public Map<String, String> extendInfo;

        //add zip
        public Uint32 isCompressed;
        /**
         * zSize is the declared uncompressed length and zipData the deflate bytes, both used only
         * when isCompressed is 1.
         */
        public Uint32 zSize;
        public byte[] zipData;

        /**
         * Fields that a decode never reaches keep these defaults.
         */
        public GetOnlineUserListRspV2() {
            super(MsgMaxType.MSG_MAX_MOBILE_USERINFO, MsgMinType.GETONLINE_USERLIST_RSPV2);
            result = new Uint32(0);
            topCid = new Uint32(0);
            subCid = new Uint32(0);
            offset = new Uint32(0);
            size = new Uint32(0);
            endFlag = new Uint32(0);
            userList = new ArrayList<>();
            extendInfo = new HashMap<>();

            isCompressed = new Uint32(0);
            zSize = new Uint32(0);
            zipData = new byte[1];
        }

        @Override
        public void unString(ByteString bs) {
            Unpack up = new Unpack(bs.getBytes());

            isCompressed = up.popUint32();
            // A null flag ends decoding at once, with every field at its default.
            if (isCompressed == null){
                if (MLog.isLogLevelAboveDebug()){
                    MLog.debug(TAG, "[sora] GetOnlineUserListRspV2 isCompressed == null");
                }
                return;
            }

            if (MLog.isLogLevelAboveDebug()){
                MLog.debug(TAG, "[sora] GetOnlineUserListRspV2 isCompressed = " + isCompressed.intValue());
            }

            // Inline layout: result, topCid, subCid, offset, size, endFlag, the user map list,
            // then the extend map; a failure partway keeps the fields already read and logs the
            // error.
            if (isCompressed.intValue() == 0) {
                try {
                    result = up.popUint32();
                    topCid = up.popUint32();
                    subCid = up.popUint32();
                    offset = up.popUint32();
                    size = up.popUint32();
                    endFlag = up.popUint32();
                    UnmarshalContainer.unmarshalColMapUint32String(up, userList);
                    UnmarshalContainer.unmarshalMapStringString(up, extendInfo);
                } catch (Throwable throwable) {
                    MLog.error(TAG, throwable);
                }
            } else if (isCompressed.intValue() == 1) {
                zSize = up.popUint32();

                // A missing or non-positive declared size ends decoding, since it sizes the output
                // buffer below.
                if (zSize == null || zSize.intValue() <= 0) {
                    MLog.error(TAG, "GetOnlineUserListRspV2 size = " + zSize);
                    return;
                }
                zipData = up.popBytes32();

                // Rejects a declared size beyond the ratio bound; for example 100 compressed bytes
                // allow at most 100 * 1032 = 103200 bytes. The long cast keeps the product from
                // overflowing int for large blocks.
                if (zipData == null || zipData.length == 0
                        || zSize.intValue() > (long) zipData.length * MAX_DEFLATE_RATIO) {
                    MLog.error(TAG, "GetOnlineUserListRspV2 size = " + zSize + ", zipData length = "
                            + (zipData == null ? 0 : zipData.length));
                    return;
                }

                // The output buffer is exactly the declared size, so one read takes in at most
                // zSize inflated bytes.
                byte[] out = new byte[zSize.intValue()];
                Inflater inflater = new Inflater();
                // The stream's input buffer is sized to the whole compressed block.
                InflaterInputStream iis = new InflaterInputStream(
                        new ByteArrayInputStream(zipData),
                        inflater,
                        zipData.length
                );
                try {
                    int read; // read bytes
                    // Each pass reads into the start of out and then decodes the buffer; a read
                    // shorter than zSize is only logged as a warning and still decoded.
                    while ((read = iis.read(out, 0, zSize.intValue())) != -1) {
                        if (zSize.intValue() != read) {
                            MLog.warn(TAG, "GetOnlineUserListRspV2 diff size = " + zSize.intValue() + ", read = " + read);
                        } else {
                            if (MLog.isLogLevelAboveDebug()) {
                                MLog.debug(TAG, "GetOnlineUserListRspV2 size = " + zSize.intValue());
                            }
                        }
                        // The inflated layout matches the inline branch, without the leading flag.
                        Unpack upzip = new Unpack(out);
                        {
                            result = upzip.popUint32();
                            topCid = upzip.popUint32();
                            subCid = upzip.popUint32();
                            offset = upzip.popUint32();
                            size = upzip.popUint32();
                            endFlag = upzip.popUint32();
                            UnmarshalContainer.unmarshalColMapUint32String(upzip, userList);
                            UnmarshalContainer.unmarshalMapStringString(upzip, extendInfo);
                        }
                    }
                } catch (Throwable t) {
                    MLog.error(TAG, t);
                } finally {
                    // The stream is closed, and the inflater given to it ended, even when unpacking
                    // throws. Close failures are only logged.
                    try {
                        iis.close();
                    } catch (Throwable t) {
                        MLog.error(TAG, t);
                    }
                    // A stream handed its own Inflater does not end it on close, so this separate
                    // call is what frees the inflater's native memory.
                    inflater.end();
                }
            }
        }

        @Override
        public String toString() {
            return "GetOnlineUserListRspV2{" +
                    "result=" + result +
                    ", topCid=" + topCid +
                    ", subCid=" + subCid +
                    ", offset=" + offset +
                    ", size=" + size +
                    ", endFlag=" + endFlag +
                    ", userList=" + userList +
                    ", extendInfo=" + extendInfo +
                    '}';
        }
    }


}
