// Stands in for the host's ent server: answers the module's ent requests from the data it is given.
package com.yymobile.core.ent;

import com.yy.mobile.yyprotocol.core.MarshalContainer;
import com.yy.mobile.yyprotocol.core.Pack;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.yy.mobile.yyprotocol.core.UnmarshalContainer;
import com.yy.mobile.yyprotocol.core.Unpack;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.DeflaterOutputStream;

/**
 * The ent server: answers the module's ent requests (online audience, mic-queue noble
 * info, mic cards, annual-festival channels) from the data it is given, in their wire layout.
 */
public class EntServerSide implements EntCore.ServerSide {
    public static final Uint32 MAX_USERINFO = new Uint32(3110);
    public static final Uint32 MAX_YEAR_CEREMONY = new Uint32(2013);

    /** The online audience, one item map each (AudienceProtocol.OnlineListItemKey). */
    public final List<Map<Uint32, String>> audience = new ArrayList<>();
    public boolean compressAudience;
    /** Noble info by uid. */
    public final Map<Long, Map<Uint32, String>> nobles = new HashMap<>();
    /** Mic cards by anchor: slot (1 to 5) to url. */
    public final Map<Long, List<Map<Uint32, String>>> micCards = new HashMap<>();
    public final List<Map<String, String>> festivalChannels = new ArrayList<>();
    /** The requests received, as "max/min". */
    public final List<String> requests = new ArrayList<>();
    /** Requests go unanswered. */
    public boolean silent;

    public void register(EntCore entCore) {
        entCore.registerServerSide(MAX_USERINFO.longValue(), this);
        entCore.registerServerSide(MAX_YEAR_CEREMONY.longValue(), this);
    }

    @Override
    public EntCore.EntPacket onRequest(EntCore.EntPacket request) {
        requests.add(request.maxType + "/" + request.minType);
        if (silent) {
            return null;
        }
        Unpack in = new Unpack(request.body);
        switch (request.minType.intValue()) {
            case 313:
                return new EntCore.EntPacket(MAX_USERINFO, new Uint32(314), audienceAnswer(in));
            case 315:
                return new EntCore.EntPacket(MAX_USERINFO, new Uint32(316), micInfoAnswer(in));
            case 317:
                return new EntCore.EntPacket(MAX_USERINFO, new Uint32(318), micCardAnswer(in));
            case 1301:
                Pack out = new Pack().push(new Uint32(0));
                MarshalContainer.marshalColMapStringString(out, festivalChannels);
                MarshalContainer.marshalMapStringString(out, new HashMap<String, String>());
                return new EntCore.EntPacket(MAX_YEAR_CEREMONY, new Uint32(1302), out.toBytes());
            default:
                return null;
        }
    }

    private byte[] audienceAnswer(Unpack in) {
        Uint32 topCid = in.popUint32();
        Uint32 subCid = in.popUint32();
        int offset = in.popUint32().intValue();
        int size = in.popUint32().intValue();
        int end = Math.min(offset + size, audience.size());
        Pack fields = new Pack().push(new Uint32(0)).push(topCid).push(subCid).push(new Uint32(offset)).push(new Uint32(size))
                .push(new Uint32(end == audience.size() ? 1 : 2));
        MarshalContainer.marshalColMapUint32String(fields, audience.subList(Math.min(offset, end), end));
        MarshalContainer.marshalMapStringString(fields, new HashMap<String, String>());
        if (!compressAudience) {
            return concat(new Pack().push(new Uint32(0)).toBytes(), fields.toBytes());
        }
        byte[] plain = fields.toBytes();
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        try (DeflaterOutputStream deflater = new DeflaterOutputStream(zipped)) {
            deflater.write(plain);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return new Pack().push(new Uint32(1)).push(new Uint32(plain.length)).pushBytes32(zipped.toByteArray()).toBytes();
    }

    private byte[] micInfoAnswer(Unpack in) {
        Uint32 topCid = in.popUint32();
        Uint32 subCid = in.popUint32();
        in.popUint32();
        in.popUint32();
        Map<String, String> extendInfo = new HashMap<>();
        UnmarshalContainer.unmarshalMapStringString(in, extendInfo);
        List<String> uids = new ArrayList<>();
        for (String uid : extendInfo.get("maixu_uids").split(",")) {
            if (nobles.containsKey(Long.parseLong(uid))) {
                uids.add(uid);
            }
        }
        Pack out = new Pack().push(new Uint32(0)).push(topCid).push(subCid).push(new Uint32(uids.size()));
        for (String uid : uids) {
            out.push(uid);
            MarshalContainer.marshalMapUint32String(out, nobles.get(Long.parseLong(uid)));
        }
        MarshalContainer.marshalMapStringString(out, new HashMap<String, String>());
        return out.toBytes();
    }

    private byte[] micCardAnswer(Unpack in) {
        Uint32 topCid = in.popUint32();
        Uint32 subCid = in.popUint32();
        Uint32 anchorId = in.popUint32();
        List<Map<Uint32, String>> cards = micCards.get(anchorId.longValue());
        Pack out = new Pack().push(new Uint32(0)).push(topCid).push(subCid).push(anchorId);
        MarshalContainer.marshalColMapUint32String(out, cards == null ? new ArrayList<Map<Uint32, String>>() : cards);
        MarshalContainer.marshalMapStringString(out, new HashMap<String, String>());
        return out.toBytes();
    }

    private static byte[] concat(byte[] a, byte[] b) {
        byte[] all = new byte[a.length + b.length];
        System.arraycopy(a, 0, all, 0, a.length);
        System.arraycopy(b, 0, all, a.length, b.length);
        return all;
    }
}
