/*
 * Checks the byte layout of the module's request and response messages. Requests are written
 * through toString into a ByteString and popped field by field in the order they must appear,
 * while responses are built by hand with Pack and MarshalContainer and parsed with unString. A
 * reordered field or a missing map therefore shows up as a wrong value or a failed read.
 */
package com.duowan.mobile.basemedia.ent;

import com.duowan.mobile.basemedia.api.miccard.MicCardProtocol;
import com.duowan.mobile.basemedia.api.micinfo.ChannelMicProtocol;
import com.duowan.mobile.basemedia.channel.annualfestival.AnnualFestivalConfigProtocol;
import com.duowan.mobile.basemedia.channel.audience.AudienceProtocol;
import com.yy.mobile.yyprotocol.core.ByteString;
import com.yy.mobile.yyprotocol.core.MarshalContainer;
import com.yy.mobile.yyprotocol.core.Pack;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.yy.mobile.yyprotocol.core.UnmarshalContainer;
import com.yy.mobile.yyprotocol.core.Unpack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;

/**
 * Each message of the module's protocols, written and read back through Pack and Unpack.
 */
@RunWith(RobolectricTestRunner.class)
public class ProtocolsTest {

    /**
     * Writes the request through toString(ByteString) and wraps the bytes in an Unpack that starts
     * at the first field, so callers pop fields in written order.
     */
    private static Unpack written(com.yymobile.core.ent.protos.IEntProtocol request) {
        ByteString bs = new ByteString();
        request.toString(bs);
        return new Unpack(bs.getBytes());
    }

    /**
     * Reads the next string-to-string map from the stream, so it must be called only after every
     * field written before the map has been popped.
     */
    private static Map<String, String> map(Unpack in) {
        Map<String, String> map = new HashMap<>();
        UnmarshalContainer.unmarshalMapStringString(in, map);
        return map;
    }

    /**
     * Builds a single Uint32-keyed entry, used below for noble info and mic card slots.
     */
    private static Map<Uint32, String> card(int slot, String url) {
        return Collections.singletonMap(new Uint32(slot), url);
    }

    @Test
    public void theAudienceRequestIsWrittenInItsOrder() {
        AudienceProtocol.GetOnlineUserListReqV2 request = new AudienceProtocol.GetOnlineUserListReqV2();
        request.topCid = new Uint32(1);
        request.subCid = new Uint32(2);
        request.offset = new Uint32(40);
        request.size = new Uint32(20);
        request.extendInfo.put("k", "v");

        // Expected order: top cid, sub cid, offset 40, size 20, then the extendInfo map.
        Unpack in = written(request);
        assertEquals(new Uint32(1), in.popUint32());
        assertEquals(new Uint32(2), in.popUint32());
        assertEquals(new Uint32(40), in.popUint32());
        assertEquals(new Uint32(20), in.popUint32());
        assertEquals(Collections.singletonMap("k", "v"), map(in));
    }

    @Test
    public void theMicInfoMessagesRoundTrip() {
        ChannelMicProtocol.QueryMicInfoReq request = new ChannelMicProtocol.QueryMicInfoReq();
        request.topCid = new Uint32(1);
        request.subCid = new Uint32(2);
        request.size = new Uint32(99);
        request.extendInfo.put("maixu_uids", "5,6");
        // The mic info request writes an unset field between subCid and size, which must come out
        // as 0, and carries maixu_uids in extendInfo as a comma-separated string.
        Unpack in = written(request);
        assertEquals(new Uint32(1), in.popUint32());
        assertEquals(new Uint32(2), in.popUint32());
        assertEquals(new Uint32(0), in.popUint32());
        assertEquals(new Uint32(99), in.popUint32());
        assertEquals("5,6", map(in).get("maixu_uids"));

        // The hand-built answer is four Uint32 values and the string "5", then a Uint32-keyed map
        // and the extendInfo map; parsing must file that map under "5", so slot 4 reads "7".
        Pack answer = new Pack().push(new Uint32(0)).push(new Uint32(1)).push(new Uint32(2)).push(new Uint32(1)).push("5");
        MarshalContainer.marshalMapUint32String(answer, card(4, "7"));
        MarshalContainer.marshalMapStringString(answer, Collections.singletonMap("e", "f"));
        ChannelMicProtocol.QueryMicInfoRsp response = new ChannelMicProtocol.QueryMicInfoRsp();
        response.unString(new ByteString(answer.toBytes()));
        assertEquals("7", response.nobleInfoStructextendInfo.get("5").nobleInfoStructMap.get(new Uint32(4)));
        assertEquals("f", response.extendInfo.get("e"));
    }

    @Test
    public void theMicCardMessagesRoundTrip() {
        MicCardProtocol.QueryMicCardReq request = new MicCardProtocol.QueryMicCardReq();
        request.topCid = new Uint32(1);
        request.subCid = new Uint32(2);
        request.anchorId = new Uint32(3);
        Unpack in = written(request);
        assertEquals(new Uint32(1), in.popUint32());
        assertEquals(new Uint32(2), in.popUint32());
        assertEquals(new Uint32(3), in.popUint32());
        // Even with no extendInfo entries, the request still writes an empty map after anchorId,
        // read here as size 0.
        assertEquals(0, map(in).size());

        // The fourth Uint32, 3, must come back as anchorId, followed by a list of Uint32-keyed
        // maps and an empty extendInfo map.
        Pack answer = new Pack().push(new Uint32(0)).push(new Uint32(1)).push(new Uint32(2)).push(new Uint32(3));
        MarshalContainer.marshalColMapUint32String(answer, Collections.singletonList(card(1, "url")));
        MarshalContainer.marshalMapStringString(answer, new HashMap<String, String>());
        MicCardProtocol.QueryMicCardRsp response = new MicCardProtocol.QueryMicCardRsp();
        response.unString(new ByteString(answer.toBytes()));
        assertEquals(new Uint32(3), response.anchorId);
        assertEquals("url", response.maiCardInfo.get(0).get(new Uint32(1)));
    }

    @Test
    public void theFestivalMessagesRoundTrip() {
        AnnualFestivalConfigProtocol.PChannelConfigReq request = new AnnualFestivalConfigProtocol.PChannelConfigReq();
        // The festival request carries only its extendInfo map, so the whole written body reads
        // back as that one map.
        request.getExtendInfo().put("a", "b");
        assertEquals(Collections.singletonMap("a", "b"), map(written(request)));

        // The answer is one Uint32, a list of string maps and an empty extendInfo map, and the
        // first map in the list must be returned by getConfigList.
        Pack answer = new Pack().push(new Uint32(0));
        MarshalContainer.marshalColMapStringString(answer, Collections.singletonList(Collections.singletonMap("topCid", "1")));
        MarshalContainer.marshalMapStringString(answer, new HashMap<String, String>());
        AnnualFestivalConfigProtocol.PChannelConfigResp response = new AnnualFestivalConfigProtocol.PChannelConfigResp();
        response.unString(new ByteString(answer.toBytes()));
        assertEquals("1", response.getConfigList().get(0).get("topCid"));
    }
}
