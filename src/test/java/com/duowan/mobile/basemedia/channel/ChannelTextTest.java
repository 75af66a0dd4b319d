/*
 * Tests channel text handling: which received messages are posted as current-channel messages, the
 * limit on bursts, send feedback, banning users' text, and how chat control, the sub-channel text
 * ban, voice bans and the speak white list reach the login user's power info. Messages are built
 * by text and either pushed or posted on LiveRoomRxBus, and the tests then read the recorded
 * client events and the state held by ChannelProcessor and ChannelLoginPowerApi.
 */
package com.duowan.mobile.basemedia.channel;

import android.util.SparseArray;

import com.duowan.mobile.basemedia.HostedTest;
import com.duowan.mobile.basemedia.api.LiveRoomRxBus;
import com.duowan.mobile.basemedia.api.channel.ChannelLoginPowerApi;
import com.duowan.mobile.basemedia.api.channel.reqaction.ConnectMultiChannelMessageAction;
import com.duowan.mobile.basemedia.api.event.IChannelLinkClient_onCurrentChatSendMessageFeedbackTips_EventArgs;
import com.duowan.mobile.basemedia.example.LiveBaseMediaHost;
import com.yy.mobile.baseapi.model.store.YYStore;
import com.yy.mobile.plugin.main.events.IChannelLinkClient_onDisableAllText_EventArgs;
import com.yy.mobile.plugin.main.events.IChannelLinkClient_onDisableText_EventArgs;
import com.yy.mobile.plugin.main.events.IChannelLinkClient_onForbiddenUserText_EventArgs;
import com.yy.mobile.plugin.main.events.IChannelLinkClient_onReqForbidUsersListRsp_EventArgs;
import com.yy.mobile.plugin.main.events.IChannelLinkClient_onRequestUserChatCtrl_EventArgs;
import com.yy.mobile.plugin.main.events.IChannelLinkClient_updateCurrentChannelMessage_EventArgs;
import com.yy.mobile.plugin.main.events.IChannelVoiceClient_disableVoice_EventArgs;
import com.yy.mobile.sdkwrapper.servicespi.ServiceProtocol;
import com.yy.mobile.sdkwrapper.yylive.event.ChangeUsersInSpeakWhiteListEventArgs;
import com.yy.mobile.sdkwrapper.yylive.event.ForbitUserEventArgs;
import com.yy.mobile.sdkwrapper.yylive.event.ReceiveChannelMsgEventArgs;
import com.yy.mobile.sdkwrapper.yylive.event.SendMsgResEventArgs;
import com.yymobile.core.channel.ChannelLoginUserPowerInfo;

import org.junit.Test;

import java.util.Collections;
import java.util.List;

import static com.duowan.mobile.basemedia.example.LiveBaseMediaHost.ANCHOR_UID;
import static com.duowan.mobile.basemedia.example.LiveBaseMediaHost.SUB_SID;
import static com.duowan.mobile.basemedia.example.LiveBaseMediaHost.TOP_SID;
import static com.duowan.mobile.basemedia.example.LiveBaseMediaHost.UID;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ChannelTextTest extends HostedTest {

    /**
     * Builds a received message in TOP_SID from the given sub-channel and sender, with the fixed
     * nick "nick", 300 as the second argument and an empty extra-data array; only subSid, uid and
     * text vary between tests.
     */
    private static ReceiveChannelMsgEventArgs text(long subSid, long uid, String text) {
        return new ReceiveChannelMsgEventArgs(TOP_SID, 300, "", subSid, uid, "nick", text, new SparseArray<byte[]>());
    }

    @Test
    public void textOfTheSubChannelAndOfSubscribedOnesArrivesWithinTheRateLimitThatOwnTextPasses() {
        List<IChannelLinkClient_updateCurrentChannelMessage_EventArgs> messages = record(IChannelLinkClient_updateCurrentChannelMessage_EventArgs.class);
        join();

        // Right after join only SUB_SID text is shown: the TOP_SID message is dropped until
        // TOP_SID is subscribed below, so exactly one message is recorded.
        push(text(SUB_SID, ANCHOR_UID, "hello"));
        push(text(TOP_SID, ANCHOR_UID, "elsewhere"));
        assertEquals(1, messages.size());
        assertEquals("hello", messages.get(0).getMessage().text);

        // Dispatching the multi-channel action adds TOP_SID to the service's subscriptions, after
        // which its text is delivered as well.
        YYStore.INSTANCE.dispatch(new ConnectMultiChannelMessageAction(true, Collections.singletonList(TOP_SID)));
        assertTrue(ServiceProtocol.Factory.get().getSubscribed().contains(TOP_SID));
        push(text(TOP_SID, ANCHOR_UID, "subscribed"));
        assertEquals("subscribed", last(messages).getMessage().text);

        // The burst is posted on the RxBus rather than pushed, and the count is read only after
        // settle.
        for (int i = 0; i < 12; i++) {
            LiveRoomRxBus.getInstance().post(text(SUB_SID, ANCHOR_UID, "burst " + i));
        }
        LiveBaseMediaHost.settle();
        // The two earlier messages, "hello" and "subscribed", are subtracted; if ten of the twelve
        // pass, size is 12 and burst is 10, while none passing or more than ten passing fails the
        // check.
        int burst = messages.size() - 2;
        assertTrue(burst > 0 && burst <= 10);
        // Own text from UID must still get through right after the burst, while the anchor's next
        // message "over" must not, so "mine" stays the latest.
        push(text(SUB_SID, UID, "mine"));
        assertEquals("mine", last(messages).getMessage().text);
        push(text(SUB_SID, ANCHOR_UID, "over"));
        assertEquals("mine", last(messages).getMessage().text);
    }

    @Test
    public void sendResultsAndOwnMessagesGiveFeedback() {
        List<IChannelLinkClient_onCurrentChatSendMessageFeedbackTips_EventArgs> feedback = record(IChannelLinkClient_onCurrentChatSendMessageFeedbackTips_EventArgs.class);
        join();

        // A send result with reason 7 for UID must become feedback carrying that same reason and
        // uid.
        push(new SendMsgResEventArgs(TOP_SID, 300, "", SUB_SID, UID, 7, new SparseArray<byte[]>()));
        assertEquals(7, feedback.get(0).getResult().reason);
        assertEquals(UID, feedback.get(0).getResult().uid);

        // Receiving one's own message back yields a second feedback entry, with reason 0.
        push(text(SUB_SID, UID, "mine"));
        assertEquals(0, feedback.get(1).getResult().reason);
    }

    @Test
    public void banningAUserTextIsReportedAndKeptInTheList() {
        List<IChannelLinkClient_onForbiddenUserText_EventArgs> forbidden = record(IChannelLinkClient_onForbiddenUserText_EventArgs.class);
        List<IChannelLinkClient_onReqForbidUsersListRsp_EventArgs> lists = record(IChannelLinkClient_onReqForbidUsersListRsp_EventArgs.class);
        List<IChannelLinkClient_onDisableText_EventArgs> ownText = record(IChannelLinkClient_onDisableText_EventArgs.class);
        join();

        // Banning the anchor's text is reported with the current user UID as admin and puts the
        // anchor in ChannelProcessor's forbidden list; since the target is not the current user,
        // no own disable-text event may be posted.
        ChannelProcessor.INSTANCE.forbidUserComment(TOP_SID, SUB_SID, true, ANCHOR_UID, "spam".getBytes());
        LiveBaseMediaHost.settle();
        assertTrue(forbidden.get(0).getForbidden());
        assertEquals(UID, forbidden.get(0).getAdmin());
        assertTrue(ChannelProcessor.INSTANCE.getForbiddenTextUserIdList().contains(ANCHOR_UID));
        assertTrue(ownText.isEmpty());

        // The sub-channel disable info must list exactly the anchor, the only uid banned so far.
        ChannelProcessor.INSTANCE.getSubChannelDisableInfo(TOP_SID, SUB_SID);
        LiveBaseMediaHost.settle();
        assertEquals(Collections.singletonList(ANCHOR_UID), lists.get(0).getForbiddenUids());

        // Banning UID itself, with a null reason, is what posts the own disable-text event and
        // sets disableText in the power info.
        ChannelProcessor.INSTANCE.forbidUserComment(TOP_SID, SUB_SID, true, UID, null);
        LiveBaseMediaHost.settle();
        assertTrue(ownText.get(0).getDisable());
        assertTrue(ChannelLoginPowerApi.Factory.get().getCurrentChannelLoginUserPowerInfo().disableText);
    }

    @Test
    public void theUserChatControlAndTheSubChannelTextBanReachThePowerInfo() {
        List<IChannelLinkClient_onRequestUserChatCtrl_EventArgs> chatCtrl = record(IChannelLinkClient_onRequestUserChatCtrl_EventArgs.class);
        List<IChannelLinkClient_onDisableAllText_EventArgs> allText = record(IChannelLinkClient_onDisableAllText_EventArgs.class);
        List<IChannelVoiceClient_disableVoice_EventArgs> voice = record(IChannelVoiceClient_disableVoice_EventArgs.class);
        join();
        // A user chat-control request for UID is already recorded by the end of join, and the
        // power info is tied to TOP_SID.
        assertEquals(UID, chatCtrl.get(0).getUid());
        assertEquals(TOP_SID, ChannelLoginPowerApi.Factory.get().getCurrentChannelLoginUserPowerInfo().topSid);

        // Forbidding sub-channel text with 2 must turn on the all-text ban, seen both as an event
        // and in the current channel info.
        ChannelProcessor.INSTANCE.forbidSubChannelText(TOP_SID, SUB_SID, 2);
        LiveBaseMediaHost.settle();
        assertTrue(allText.get(0).getDisable());
        assertTrue(channelLink().getCurrentChannelInfo().disableAllText);

        // A pushed forbid for UID by the anchor disables voice; the power info object is kept and
        // read again after the white-list push, so that object itself must change.
        push(new ForbitUserEventArgs(0, TOP_SID, SUB_SID, UID, ANCHOR_UID, true));
        assertTrue(voice.get(0).getDisable());
        ChannelLoginUserPowerInfo power = ChannelLoginPowerApi.Factory.get().getCurrentChannelLoginUserPowerInfo();
        assertTrue(power.disableVoice);

        // Adding UID to the speak white list must clear disableVoice on the power info object held
        // above.
        push(new ChangeUsersInSpeakWhiteListEventArgs(TOP_SID, SUB_SID, ANCHOR_UID, Collections.singletonList(UID), true));
        assertFalse(power.disableVoice);
    }
}
