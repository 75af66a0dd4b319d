/*
 * Opens yymobile deep links through RestApiDispatcher and the router's business service. It checks
 * that each route joins the right channel with the right extend values and posts a play-entrance
 * event only after a join that succeeds. It also checks that chat-room joins depend on their
 * period flag and that the mobile-live check asks before leaving a live session. Each link is
 * opened from a freshly built activity and followed by a settle, so the join completes before the
 * asserts read ChannelApi state.
 */
package com.duowan.mobile.basemedia.rest;

import android.app.Activity;
import android.app.AlertDialog;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;

import com.alibaba.android.arouter.facade.service.BusinessService;
import com.alibaba.android.arouter.launcher.ARouter;
import com.duowan.mobile.basemedia.HostedTest;
import com.duowan.mobile.basemedia.api.channel.ChannelApi;
import com.duowan.mobile.basemedia.api.exitdiallog.OpenDialogListener;
import com.duowan.mobile.basemedia.channel.ui.CheckGoToChannelMobileLiveOpenDialog;
import com.duowan.mobile.basemedia.channel.ui.UniversalToChannelService;
import com.duowan.mobile.basemedia.example.LiveBaseMediaHost;
import com.yy.mobile.plugin.main.events.IChannelApiList_PlayEntranceEvent;
import com.yy.mobile.ui.notify.NotifyInfo;
import com.yy.mobile.ui.utils.rest.base.RestApiDispatcher;
import com.yymobile.core.channel.ChannelState;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.duowan.mobile.basemedia.example.LiveBaseMediaHost.SUB_SID;
import static com.duowan.mobile.basemedia.example.LiveBaseMediaHost.TEMPLATE_ID;
import static com.duowan.mobile.basemedia.example.LiveBaseMediaHost.TOP_SID;
import static com.duowan.mobile.basemedia.example.LiveBaseMediaHost.UID;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class DeepLinkRouterTest extends HostedTest {

    /**
     * With this activity, the live-open check ends live mode and answers go without a dialog,
     * unlike with a plain Activity.
     */
    public static class SplashActivity extends Activity {
    }

    private static Activity activity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static void open(String link, Bundle bundle) {
        // open returns false for a link no registered handler claims, which fails the test here.
        assertTrue(RestApiDispatcher.open(activity(), Uri.parse(link), bundle));
        LiveBaseMediaHost.settle();
    }

    /**
     * Reads one extend value of the current channel through ChannelApi; a key never set gives
     * null.
     */
    private static String extend(String key) {
        return ChannelApi.Factory.get().getExtendInfo().get(key);
    }

    private static ChannelState state() {
        return ChannelApi.Factory.get().getChannelState();
    }

    @Test
    public void theChannelLinksJoinWithTheirValues() {
        // The plain channel link carries its token into extend info and gets channel_from "90002"
        // when the link gives no from.
        open("yymobile://Channel/" + TOP_SID + "?token=t1&tpl=" + TEMPLATE_ID, null);
        assertEquals(ChannelState.In_Channel, state());
        assertEquals("t1", extend("token"));
        assertEquals("90002", extend("channel_from"));
        // Leaves first, so the next link joins from outside a channel.
        channelLink().leaveChannel();

        // The OpenModule path gives the top and sub ids, then a module id and a parameter, which
        // are stored under the GotoChannelApiList keys.
        open("yymobile://Channel/OpenModule/" + TOP_SID + "/" + SUB_SID + "/gift/open", null);
        assertEquals(SUB_SID, channelLink().getCurrentChannelInfo().subSid);
        assertEquals("gift", extend(GotoChannelApiList.WATCH_LIVE_MODULE_ID));
        assertEquals("open", extend(GotoChannelApiList.WATCH_LIVE_MODULE_PARAM));
    }

    @Test
    public void theLiveLinksJoinThenPostTheirPlayEntrance() {
        List<IChannelApiList_PlayEntranceEvent> entrances = record(IChannelApiList_PlayEntranceEvent.class);
        // skipUrl travels as Base64 without line wrapping and comes back decoded in the entrance
        // event's extend map.
        String skipUrl = Base64.encodeToString("https://example/page".getBytes(), Base64.NO_WRAP);
        NotifyInfo push = new NotifyInfo();
        push.pushTitle = "title";
        Bundle bundle = new Bundle();
        // The push info rides in the bundle, and its title ends up in extend info as push_title.
        bundle.putSerializable("info", push);

        // A link whose join fails leaves no answer behind for the next link.
        open("yymobile://Channel/Live?sid=50000&ssid=50000&tpl=" + TEMPLATE_ID + "&skipType=9&skipUrl=" + skipUrl, null);
        // Channel 50000 is not on the channel server, so this join fails and no play-entrance
        // event follows.
        join();
        assertTrue(entrances.isEmpty());
        channelLink().leaveChannel();
        // from=7 overrides the default channel_from.
        open("yymobile://Channel/Live?sid=" + TOP_SID + "&ssid=" + SUB_SID + "&tpl=" + TEMPLATE_ID
                + "&from=7&token=t2&skipType=1&skipUrl=" + skipUrl, bundle);
        Map<String, String> entrance = entrances.get(0).getExtend();
        assertEquals("1", entrance.get("skipType"));
        assertEquals(String.valueOf(TOP_SID), entrance.get("topSid"));
        assertEquals(String.valueOf(SUB_SID), entrance.get("subSid"));
        assertEquals("https://example/page", entrance.get("skipUrl"));
        assertEquals("title", extend("push_title"));
        assertEquals("7", extend("channel_from"));

        // The path form, opened while still in the channel, posts a second entrance.
        open("yymobile://Channel/Live/" + TOP_SID + "/" + SUB_SID + "?tpl=" + TEMPLATE_ID + "&skipType=2&skipUrl=" + skipUrl, null);
        assertEquals("2", entrances.get(1).getExtend().get("skipType"));

        channelLink().leaveChannel();
        // With notifyServer and no skipType, the whole query string is kept under
        // channel_notify_server and no entrance is posted, so the count stays at 2.
        open("yymobile://Channel/Live/" + TOP_SID + "/" + SUB_SID + "?tpl=" + TEMPLATE_ID + "&notifyServer=1", null);
        assertEquals(ChannelState.In_Channel, state());
        assertEquals("tpl=" + TEMPLATE_ID + "&notifyServer=1", extend("channel_notify_server"));
        assertEquals(2, entrances.size());
    }

    @Test
    public void chatRoomLinksJoinAsChatRoomsWhileOpenAndAreStoppedOtherwise() {
        // With inPeriod 0 no join happens and a toast is shown instead.
        open("yymobile://Channel/Live?sid=" + TOP_SID + "&ssid=" + SUB_SID + "&tpl=1&chatRoomCmd="
                + Uri.encode("{\"cmd\":\"join\",\"inPeriod\":0}"), null);
        assertEquals(ChannelState.No_Channel, state());
        assertEquals("聊天室未开放", ShadowToast.getTextOfLatestToast());

        // With inPeriod 1 the join goes ahead. Although the link asks for tpl=1, the channel
        // reports "16777217" and chat_room_flag is "1".
        open("yymobile://Channel/Live?sid=" + TOP_SID + "&ssid=" + SUB_SID + "&tpl=1&chatRoomCmd="
                + Uri.encode("{\"cmd\":\"join\",\"inPeriod\":1}"), null);
        assertEquals("16777217", channelLink().getTemplateId());
        assertEquals("1", extend("chat_room_flag"));
    }

    @Test
    public void theRouterProviderTakesTheUserToTheLiveRoom() throws ReflectiveOperationException {
        // The router path and the BusinessService lookup give the same provider instance.
        UniversalToChannelService byPath = (UniversalToChannelService) ARouter.navigation("/Live/Template");
        assertSame(byPath, ARouter.navigation(BusinessService.class));
        Bundle args = new Bundle();
        // The bundle carries the same sid, ssid and tpl keys as the query form of the live link.
        args.putLong("sid", TOP_SID);
        args.putLong("ssid", SUB_SID);
        args.putString("tpl", TEMPLATE_ID);

        byPath.handle(activity(), args);
        LiveBaseMediaHost.settle();

        assertEquals(ChannelState.In_Channel, state());
        assertEquals(SUB_SID, channelLink().getCurrentChannelInfo().subSid);
    }

    @Test
    public void theLiveOpenCheckAsksOnlyWhileTheUserIsLive() {
        final List<String> answers = new ArrayList<>();
        OpenDialogListener listener = new OpenDialogListener() {
            @Override
            public void onNoJoinChannelEvent() {
                answers.add("stay");
            }

            @Override
            public void onGotoJoinChannelEvent() {
                answers.add("go");
            }
        };
        String top = String.valueOf(TOP_SID);
        // Not live, so the check returns false and the listener is not called.
        assertFalse(CheckGoToChannelMobileLiveOpenDialog.checkMobileLiveOpenDialog(activity(), top, "1", 0, listener));

        LiveBaseMediaHost.pluginCore.setMobileLive(true);
        // Live, and the uid passed is the logged-in user's, so the check shows a toast and answers
        // stay without a dialog.
        assertTrue(CheckGoToChannelMobileLiveOpenDialog.checkMobileLiveOpenDialog(activity(), top, "1", UID, listener));
        assertEquals("您当前正在开播", ShadowToast.getTextOfLatestToast());

        assertTrue(CheckGoToChannelMobileLiveOpenDialog.checkMobileLiveOpenDialog(activity(), top, "1", 0, listener));
        // The negative button keeps the live session and answers stay.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        LiveBaseMediaHost.settle();
        assertTrue(LiveBaseMediaHost.pluginCore.isLoginUserMobileLive());

        assertTrue(CheckGoToChannelMobileLiveOpenDialog.checkMobileLiveOpenDialog(activity(), top, "1", 0, listener));
        // The positive button ends live mode, answers go and sets the delayed-run flag.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        LiveBaseMediaHost.settle();
        assertFalse(LiveBaseMediaHost.pluginCore.isLoginUserMobileLive());
        assertTrue(CheckGoToChannelMobileLiveOpenDialog.isDelayRun());

        LiveBaseMediaHost.pluginCore.setMobileLive(true);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(CheckGoToChannelMobileLiveOpenDialog.checkMobileLiveOpenDialog(splash, top, "1", 0, listener));
        assertFalse(LiveBaseMediaHost.pluginCore.isLoginUserMobileLive());

        // Five checks give four answers, because the first check, made while not live, answered
        // nothing.
        assertEquals(java.util.Arrays.asList("stay", "stay", "go", "go"), answers);
    }
}
