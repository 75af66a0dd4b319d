/*
 * Tests two ent-service cores against the fake ent server: the paged audience list, plain and
 * compressed, and the annual festival channel config, which is loaded from CommonPref first and
 * replaced from the server once the service connection is ready. The helpers build server-side
 * records, and the tests call the cores, settle and then read the recorded events or the core
 * state.
 */
package com.duowan.mobile.basemedia.ent;

import com.duowan.mobile.basemedia.HostedTest;
import com.duowan.mobile.basemedia.api.channel.audience.IAudienceCore;
import com.duowan.mobile.basemedia.api.event.IAudienceClient_onGetAudienceList_EventArgs;
import com.duowan.mobile.basemedia.api.template.IAnnualFestivalConfigCore;
import com.duowan.mobile.basemedia.example.LiveBaseMediaHost;
import com.yy.mobile.util.pref.CommonPref;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.yymobile.core.CoreFactory;
import com.yymobile.core.ent.IEntClient;

import org.junit.Test;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.duowan.mobile.basemedia.example.LiveBaseMediaHost.SUB_SID;
import static com.duowan.mobile.basemedia.example.LiveBaseMediaHost.TOP_SID;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class EntServicesTest extends HostedTest {

    /**
     * Builds one audience row keyed by Uint32 field numbers: 1 holds the uid as text, 2 the nick,
     * 4 noble and 9 fuOrQi; the second row, with "0" under 4 and "6" under 9, must come out with
     * nobleLevel 6.
     */
    private static Map<Uint32, String> audience(long uid, String nick, String noble, String fuOrQi) {
        Map<Uint32, String> item = new HashMap<>();
        item.put(new Uint32(1), String.valueOf(uid));
        item.put(new Uint32(2), nick);
        item.put(new Uint32(4), noble);
        item.put(new Uint32(9), fuOrQi);
        return item;
    }

    /**
     * Builds one festival channel entry with all values as strings; start and end are in seconds,
     * like the now value the test uses.
     */
    private static Map<String, String> festival(long sid, long ssid, long start, long end) {
        Map<String, String> channel = new HashMap<>();
        channel.put("topCid", String.valueOf(sid));
        channel.put("subCid", String.valueOf(ssid));
        channel.put("startTime", String.valueOf(start));
        channel.put("endTime", String.valueOf(end));
        return channel;
    }

    @Test
    public void theAudienceListComesInPagesPlainOrCompressed() {
        List<IAudienceClient_onGetAudienceList_EventArgs> lists = record(IAudienceClient_onGetAudienceList_EventArgs.class);
        LiveBaseMediaHost.entServer.audience.add(audience(1, "one", "3", "0"));
        LiveBaseMediaHost.entServer.audience.add(audience(2, "two", "0", "6"));
        LiveBaseMediaHost.entServer.audience.add(audience(3, "three", "1", "0"));
        IAudienceCore audienceCore = CoreFactory.getCore(IAudienceCore.class);

        // With three rows, the call with (1, 2) returns the first two and isEnd false, and the
        // call with (2, 2) below returns the third row alone with isEnd true.
        audienceCore.getAudienceList(TOP_SID, SUB_SID, 1, 2, 0);
        LiveBaseMediaHost.settle();
        assertEquals(2, lists.get(0).getInfos().size());
        assertEquals("one", lists.get(0).getInfos().get(0).name);
        assertEquals(6, lists.get(0).getInfos().get(1).nobleLevel);
        assertFalse(lists.get(0).getIsEnd());

        // The second page is sent compressed and must decode to the same fields, including the top
        // sid.
        LiveBaseMediaHost.entServer.compressAudience = true;
        audienceCore.getAudienceList(TOP_SID, SUB_SID, 2, 2, 0);
        LiveBaseMediaHost.settle();
        assertEquals(1, lists.get(1).getInfos().size());
        assertEquals(3, lists.get(1).getInfos().get(0).uid);
        assertEquals(TOP_SID, lists.get(1).getTopSid());
        assertTrue(lists.get(1).getIsEnd());
    }

    @Test
    public void theFestivalChannelsAreLoadedThenReplacedOnceTheServiceIsReady() {
        // now is in seconds, so the stored entry (1, 2) and the first server entry span 100
        // seconds either side of it, while the entry for sub id 9 ended 10 seconds ago.
        long now = System.currentTimeMillis() / 1000;
        CommonPref.instance().putString("ANNUAL_FESTIVAL_CONFIG_KEY",
                "{\"listConfigData\":[{\"startTime\":" + (now - 100) + ",\"endTime\":" + (now + 100) + ",\"sid\":1,\"ssid\":2}]}");
        LiveBaseMediaHost.entServer.festivalChannels.add(festival(TOP_SID, SUB_SID, now - 100, now + 100));
        LiveBaseMediaHost.entServer.festivalChannels.add(festival(TOP_SID, 9, now - 100, now - 10));
        // While the service is only connecting, initFestivalConfig must use the stored pref and
        // send no "2013/1301" request, even after three seconds.
        LiveBaseMediaHost.entCore.setSvcConnectState(IEntClient.SvcConnectState.STATE_CONNECTING);
        IAnnualFestivalConfigCore festivalCore = CoreFactory.getCore(IAnnualFestivalConfigCore.class);

        festivalCore.initFestivalConfig();
        LiveBaseMediaHost.settle(Duration.ofSeconds(3));
        assertTrue(festivalCore.isHitAnnualFestival(1, 2));
        assertFalse(LiveBaseMediaHost.entServer.requests.contains("2013/1301"));

        // Once ready, the server list replaces the stored one entirely: (1, 2) no longer hits, the
        // current TOP_SID and SUB_SID entry does, the expired one does not, and the new list is
        // written back to the pref.
        LiveBaseMediaHost.entCore.setSvcConnectState(IEntClient.SvcConnectState.STATE_READY);
        LiveBaseMediaHost.settle();
        assertFalse(festivalCore.isHitAnnualFestival(1, 2));
        assertTrue(festivalCore.isHitAnnualFestival(TOP_SID, SUB_SID));
        assertFalse(festivalCore.isHitAnnualFestival(TOP_SID, 9));
        assertTrue(CommonPref.instance().getString("ANNUAL_FESTIVAL_CONFIG_KEY", "").contains(String.valueOf(TOP_SID)));
    }
}
