/*
 * Defines the request and response messages for the channel-config query; both share one max type
 * and are told apart by their min types. The request marshals only its extendInfo string map. The
 * response unpacks a fixed sequence: a uint32 result, a collection of string maps that the core
 * turns into festival windows, then an extendInfo map. registerProtocols adds the pair to
 * ProtosMapper and is called from the core's init.
 */
package com.duowan.mobile.basemedia.channel.annualfestival

import com.yy.mobile.yyprotocol.core.ByteString
import com.yy.mobile.yyprotocol.core.MarshalContainer
import com.yy.mobile.yyprotocol.core.Pack
import com.yy.mobile.yyprotocol.core.Uint32
import com.yy.mobile.yyprotocol.core.UnmarshalContainer
import com.yy.mobile.yyprotocol.core.Unpack
import com.yymobile.core.ent.ProtosMapper
import com.yymobile.core.ent.protos.EntProtocolAdapter

class AnnualFestivalConfigProtocol {

    object MsgMaxType {
        /**
         * Shared by both messages and used by the core when it registers with ProtosMapper.
         */
        val MSG_MAX_YEAR_CEREMONY = Uint32(2013)
    }

    object MsgMinType {
        /**
         * Request and response min types form the pair that identifies this exchange.
         */
        val CHANNEL_CONFIG_REQ = Uint32(1301)
        val CHANNEL_CONFIG_RSP = Uint32(1302)
    }

    class PChannelConfigReq : EntProtocolAdapter(MsgMaxType.MSG_MAX_YEAR_CEREMONY, MsgMinType.CHANNEL_CONFIG_REQ) {

        var extendInfo: MutableMap<String, String> = HashMap()

        /**
         * The whole request payload is this map; no other fields are written.
         */
        override fun toString(bs: ByteString) {
            val pack = Pack()
            MarshalContainer.marshalMapStringString(pack, extendInfo)
            bs.bytes = pack.toBytes()
        }

        override fun toString(): String {
            return "PChannelConfigReq(" +
                    "extendInfo=" + extendInfo +
                    ")"
        }
    }

    class PChannelConfigResp : EntProtocolAdapter(MsgMaxType.MSG_MAX_YEAR_CEREMONY, MsgMinType.CHANNEL_CONFIG_RSP) {

        var result: Uint32 = Uint32(0)
        var configList : List<Map<String, String>> = ArrayList()
        var extendInfo: MutableMap<String, String> = HashMap()

        /**
         * Fields must be read in the sender's order; reading one out of place would misalign every
         * later field.
         */
        override fun unString(bs: ByteString) {
            val unpack = Unpack(bs.bytes)
            result = unpack.popUint32()
            // The entries are filled into the existing configList instance rather than assigned to
            // it.
            UnmarshalContainer.unmarshalColMapStringString(unpack, configList)
            UnmarshalContainer.unmarshalMapStringString(unpack, extendInfo)
        }

        override fun toString(): String {
            return "PChannelConfigResp(" +
                    "result=" + result +
                    ", configList=" + configList +
                    ", extendInfo=" + extendInfo +
                    ")"
        }

    }


    companion object {
        fun registerProtocols() {
            ProtosMapper.add(
                    PChannelConfigReq::class.java,
                    PChannelConfigResp::class.java
            )
        }
    }
}
