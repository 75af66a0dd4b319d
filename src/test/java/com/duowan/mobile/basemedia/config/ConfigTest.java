/*
 * Tests that config served through Publess reaches the code that reads it: the live chat filter
 * config, fetched on request, on login and on join, and the join-signal delay config. serveDelay
 * also updates the config class and settles, so the new value is in force when it returns, while
 * serveFilter only serves the value and leaves the fetch to the test.
 */
package com.duowan.mobile.basemedia.config;

import com.duowan.mobile.basemedia.HostedTest;
import com.duowan.mobile.basemedia.api.channel.ChannelApi;
import com.duowan.mobile.basemedia.api.channel.config.ILiveFilterCore;
import com.duowan.mobile.basemedia.api.plugininterface.IPluginACore;
import com.duowan.mobile.basemedia.channel.config.JoinSignalDelayConfigManager;
import com.duowan.mobile.basemedia.example.LiveBaseMediaHost;
import com.example.configcenter.Publess;
import com.yy.mobile.RxBus;
import com.yy.mobile.plugin.main.events.IAuthClient_onLoginSucceed_EventArgs;
import com.yymobile.core.CoreFactory;
import com.yymobile.core.channel.ChannelState;

import org.junit.Test;

import java.time.Duration;
import java.util.Collections;

import static com.duowan.mobile.basemedia.example.LiveBaseMediaHost.TOP_SID;
import static com.duowan.mobile.basemedia.example.LiveBaseMediaHost.UID;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ConfigTest extends HostedTest {

    /**
     * Serves the filter JSON under "mobyy-base" and "LiveChatFiltrationConf" with the key
     * "live_chat_filtration"; the filter sees it only once a request, a login or a join fetches
     * it.
     */
    private static void serveFilter(String json) {
        Publess.serve("mobyy-base", "LiveChatFiltrationConf", Collections.singletonMap("live_chat_filtration", json));
    }

    private static void serveDelay(String json) {
        Publess.serve("mobyy-base", "JoinSignalDelayConf", Collections.singletonMap("join_signal_delay", json));
        Publess.of(JoinSignalDelayConfigManager.JoinSignalDelayConfig.class).update();
        LiveBaseMediaHost.settle();
    }

    @Test
    public void theLiveFilterFollowsItsConfigWhenAskedOnLoginAndOnJoin() {
        ILiveFilterCore filter = CoreFactory.getCore(ILiveFilterCore.class);
        // The werewolf map is keyed by TOP_SID as a string with value 1, matching the
        // isInWereWolfChannel(TOP_SID, 1) check, and "42" is the only game white-list room.
        serveFilter("{\"isNeedClientFilter\":false,\"werewolfChannelMap\":{\"" + TOP_SID + "\":1},"
                + "\"whiteList\":[\"42\"],\"gameMinBuffer\":3000,\"bulletScreenState\":1,\"isStopBindServiceMode\":true}");

        filter.requestChatClientFilterState();
        LiveBaseMediaHost.settle();
        assertFalse(filter.isNeedClientFilter());
        assertTrue(filter.isInWereWolfChannel(TOP_SID, 1));
        assertTrue(filter.isGameWhiteListRoom("42"));
        assertEquals(3000, filter.getGameMinBuffer());
        assertEquals(1, LiveBaseMediaHost.pluginCore.getBulletScreenState());
        assertTrue(filter.isStopBindServiceMode());

        // A change made while the plugin is not loaded reaches it with a later update.
        CoreFactory.registerCore(IPluginACore.class, null);
        serveFilter("{\"bulletScreenState\":2}");
        filter.requestChatClientFilterState();
        LiveBaseMediaHost.settle();
        CoreFactory.registerCore(IPluginACore.class, LiveBaseMediaHost.pluginCore);
        filter.requestChatClientFilterState();
        LiveBaseMediaHost.settle();
        assertEquals(2, LiveBaseMediaHost.pluginCore.getBulletScreenState());

        // This JSON leaves out isNeedClientFilter, and after the login-triggered fetch the filter
        // must report true, so the earlier false does not carry over.
        serveFilter("{\"gameMinBuffer\":5000}");
        RxBus.getDefault().post(new IAuthClient_onLoginSucceed_EventArgs(UID));
        LiveBaseMediaHost.settle();
        assertEquals(5000, filter.getGameMinBuffer());
        assertTrue(filter.isNeedClientFilter());

        // Join alone must fetch the config again and move gameMinBuffer to 6000.
        serveFilter("{\"gameMinBuffer\":6000}");
        join();
        assertEquals(6000, filter.getGameMinBuffer());
    }

    @Test
    public void aJoinSignalIsDelayedWhenConfiguredAndNotForBadJson() {
        // The flag is given as the string "true", and shouldDelay must read it as on.
        serveDelay("{\"enableDelayOnSlideChannel\":\"true\"}");
        assertTrue(JoinSignalDelayConfigManager.getInstance().shouldDelay());
        join();
        // With the delay on, the state is still Entering_Channel right after join and becomes
        // In_Channel only after one more second.
        assertEquals(ChannelState.Entering_Channel, ChannelApi.Factory.get().getChannelState());
        LiveBaseMediaHost.settle(Duration.ofSeconds(1));
        assertEquals(ChannelState.In_Channel, ChannelApi.Factory.get().getChannelState());

        // Text that does not parse as JSON must turn the delay off rather than keep the earlier
        // true.
        serveDelay("not json");
        assertFalse(JoinSignalDelayConfigManager.getInstance().shouldDelay());
    }
}
