/*
 * Tracks the mic card URL of the anchor at the top of the current channel's mic queue. When a mic
 * queue update reports a new top uid, it sends a QueryMicCardReq through IEntCore. On the response
 * it picks the first nonempty card URL by key priority, stores it and posts
 * IMicCardClient_onQueryMicCard_EventArgs with the card list. Joining a sub channel, leaving the
 * channel or a TuoRen change empties the URL through clear. Bus events arrive through the
 * generated event binder, which the constructor binds before it registers the mic card protocols.
 */
package com.duowan.mobile.basemedia.miccard;

import android.text.TextUtils;

import com.duowan.mobile.basemedia.api.channel.ChannelApi;
import com.duowan.mobile.basemedia.api.event.IMicCardClient_onQueryMicCard_EventArgs;
import com.duowan.mobile.basemedia.api.miccard.IMicCardCore;
import com.duowan.mobile.basemedia.api.miccard.MicCardProtocol;
import com.duowan.mobile.basemedia.event.UpdateCurrentChannelMicQueueForBaseMedia;
import com.duowan.mobile.basemedia.watchlive.event.OnJoinChannelSuccessForBaseMedia;
import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.annotation.sneak.DartsRegister;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.mobile.RxBus;
import com.yy.mobile.plugin.main.events.IChannelLinkClient_leaveCurrentChannel_EventArgs;
import com.yy.mobile.plugin.main.events.IChannelLinkClient_onChannelTuoRenChanged_EventArgs;
import com.yy.mobile.plugin.main.events.IChannelLinkClient_updateCurrentChannelMicQueue_EventArgs;
import com.yy.mobile.util.RxUtils;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.yymobile.core.AbstractBaseCore;
import com.yymobile.core.CoreFactory;
import com.yymobile.core.ent.IEntCore;

import io.reactivex.Flowable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * {@link IMicCardCore}
 */
@DartsRegister(dependent = IMicCardCore.class)
public class MicCardCoreImpl extends AbstractBaseCore implements IMicCardCore {
    private static final String TAG = "MicCardCoreImpl";
    /**
     * An empty string means no card. It is reset by clear and by a queue update with no top uid,
     * set by the response handler, and read by getMicCardUrl.
     */
    private String micCardUrl = "";
    private EventBinder mEventBinder;

    public MicCardCoreImpl() {
        onEventBind();
        MicCardProtocol.registerProtocols();
    }

    @Override
    public Flowable<MicCardProtocol.QueryMicCardRsp> reqQueryMicCard(long topCid, long subCid, long anchorId) {
        MLog.info(TAG, "topCid = " + topCid + " subCid = " + subCid + " anchorId = " + anchorId);
        MicCardProtocol.QueryMicCardReq queryMicCardReq = new MicCardProtocol.QueryMicCardReq();
        // The long ids are converted with Uint32.toUInt into the request's unsigned 32-bit fields.
        queryMicCardReq.topCid = Uint32.toUInt(topCid);
        queryMicCardReq.subCid = Uint32.toUInt(subCid);
        queryMicCardReq.anchorId = Uint32.toUInt(anchorId);
        // Returns IEntCore's Flowable of the typed response. updateCurrentChannelMicQueue is the
        // caller here that subscribes to it.
        return CoreFactory.getCore(IEntCore.class).sendAsFlowable(MicCardProtocol.QueryMicCardRsp.class, queryMicCardReq);
    }

    @Override
    public String getMicCardUrl() {
        return micCardUrl;
    }

    @Override
    public void clear() {
        MLog.info(TAG, "clear");
        micCardUrl = "";
    }

    @BusEvent
    public void onJoinChannelSuccess(OnJoinChannelSuccessForBaseMedia busEventArgs) {
        boolean isSubChannel = busEventArgs.getEvent().getChangeSubChannel();
        MLog.info(TAG, "onJoinChannelSuccess, isSubChannel:%b", isSubChannel);
        // Only a sub channel change clears the card; any other join keeps the current URL.
        if (isSubChannel) {
            clear();
        }
    }

    @BusEvent
    public void leaveCurrentChannel(IChannelLinkClient_leaveCurrentChannel_EventArgs busEventArgs) {
        MLog.info(TAG, "leaveCurrentChannel");
        clear();
    }

    @BusEvent
    public void onChannelTuoRenChanged(IChannelLinkClient_onChannelTuoRenChanged_EventArgs busEventArgs) {
        MLog.info(TAG, "onChannelTuoRenChanged");
        clear();
    }

    @BusEvent
    public void updateCurrentChannelMicQueue(UpdateCurrentChannelMicQueueForBaseMedia event) {
        IChannelLinkClient_updateCurrentChannelMicQueue_EventArgs busEventArgs = event.getEvent();
        final List<Long> micList = busEventArgs.getMicList();
        final long oldTopUid = busEventArgs.getOldTopUid();
        final long newTopUid = busEventArgs.getNewTopUid();
        final boolean changeTop = busEventArgs.getChangeTop();
        MLog.info(TAG,
                "updateCurrentChannelMicQueue: micList = %s, oldTopUid = %d, newTopUid = %d, changeTop = %b",
                micList, oldTopUid, newTopUid, changeTop);
        // Returns early when the top uid is known and unchanged. For example, old 100 and new 100
        // return here, but old 0 and new 0 fall through to the empty-top branch below.
        if (oldTopUid != 0 && oldTopUid == newTopUid) {
            return;
        }
        final long topCid = ChannelApi.Factory.get().getCurrentChannelInfo().topSid;
        final long subCid = ChannelApi.Factory.get().getCurrentChannelInfo().subSid;
        // With no one at the top, the URL is cleared and an event with anchor 0 and an empty card
        // list is posted, with no query sent.
        if (newTopUid == 0) {
            micCardUrl = "";
            RxBus.getDefault().post(new IMicCardClient_onQueryMicCard_EventArgs(topCid, subCid, newTopUid, new ArrayList<String>()));
            return;
        }
        // The channel ids are read again here instead of reusing topCid and subCid. The event
        // posted on success uses the ids echoed back in the response.
        reqQueryMicCard(
                ChannelApi.Factory.get().getCurrentChannelInfo().topSid,
                ChannelApi.Factory.get().getCurrentChannelInfo().subSid,
                newTopUid).subscribe(new Consumer<MicCardProtocol.QueryMicCardRsp>() {
            @Override
            public void accept(MicCardProtocol.QueryMicCardRsp queryMicCardRsp) throws Exception {
                // Clears the URL first, so a response with no usable card leaves it empty.
                clear();
                List<Map<Uint32, String>> micCarInfo = queryMicCardRsp.maiCardInfo;
                List<String> micCardList = new ArrayList<>();
                // Keys 1 to 5 are tried in order, and for each key the response maps are tried in
                // list order. The first nonempty URL ends both loops, so micCardList holds at most
                // one URL. For example, maps {2:"a"}, {1:""} skip the empty value at key 1, then
                // key 2 gives "a", and the list is ["a"].
                for (int i = 1; i <= 5; i++) {
                    Uint32 infoKey = new Uint32(i);
                    for (Map<Uint32, String> infoItem : micCarInfo) {
                        if (infoItem.containsKey(infoKey)) {
                            micCardUrl = infoItem.get(infoKey); // 取排序的第一个卡片
                            if (!TextUtils.isEmpty(micCardUrl)) {
                                micCardList.add(micCardUrl); // 返回的是列表，但是现在只有一个卡片在用
                                break;
                            }
                        }
                    }
                    if (!TextUtils.isEmpty(micCardUrl)) {
                        break;
                    }
                }
                MLog.info(TAG, "micCarInfo = %s, micCardUrl = %s， micCardList = %s ", micCarInfo, micCardUrl, micCardList);
                // Posts the response's own ids, widened from Uint32 to long, even when micCardList
                // is empty.
                RxBus.getDefault().post(new IMicCardClient_onQueryMicCard_EventArgs(queryMicCardRsp.topCid.longValue(), queryMicCardRsp.subCid.longValue(), queryMicCardRsp.anchorId.longValue(), micCardList));
            }
        }, RxUtils.errorConsumer(TAG));
    }

    @Override
    public void onEventBind() {
        super.onEventBind();
        if (null == mEventBinder) {
            mEventBinder = new MicCardCoreImpl$$EventBinder();
        }
        mEventBinder.bindEvent(this);
    }

    @Override
    public void onEventUnBind() {
        super.onEventUnBind();
        if (null != mEventBinder) {
            mEventBinder.unBindEvent();
        }
    }
}
