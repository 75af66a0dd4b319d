/*
 * Listens on LiveRoomRxBus for the SDK's multi-login kick-off result and notification events and
 * routes each one to a kick-off strategy. It is a lazily created singleton whose constructor binds
 * events and subscribes, so the subscriptions are made once, when
 * ChannelLinkMultiKickOffCaseManager.init first calls instance(). Both handlers run on the Android
 * main thread. They choose the mobile-live host strategy when the logged-in user is a mobile-live
 * host, and otherwise look the strategy up by the type ordinal derived from the current template
 * id. The event is wrapped as SessMultiKick or SessMultiKickNtf inside a
 * ChannelLinkMultiKickOffCaseInfo.
 */
package com.duowan.mobile.basemedia.channel.multikick;

import com.duowan.mobile.basemedia.api.LiveRoomRxBus;
import com.duowan.mobile.basemedia.api.channel.ChannelApi;
import com.duowan.mobile.basemedia.api.constantdata.LinkChannelConstants;
import com.duowan.mobile.basemedia.api.plugininterface.IPluginACore;
import com.duowan.mobile.basemedia.channel.ChannelProcessorUtil;
import com.duowan.mobile.basemedia.channel.basechannel.SessMultiKickNtf;
import com.duowan.mobile.basemedia.utils.PluginEntLiveUtil;
import com.yy.android.sniper.api.event.EmptyEventCompat;
import com.yy.mobile.sdkwrapper.yylive.event.MultiKickOffNotifyEventArgs;
import com.yy.mobile.sdkwrapper.yylive.event.MultiKickOffResEventArgs;
import com.yy.mobile.util.RxUtils;
import com.yy.mobile.util.log.MLog;
import com.yymobile.core.basechannel.SessMultiKick;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

/**
 * describe: 频道连接相关的事件处理
 */

public class ChannelLinkKickOffCaseHandle extends EmptyEventCompat{

    private static final String TAG = "ChannelLinkKickOffCaseHandle";

    /**
     * volatile, so the double-checked locking in instance() never hands another thread a partly
     * constructed instance.
     */
    private static volatile ChannelLinkKickOffCaseHandle sInst;

    /**
     * Private because subscriptions are tied to construction: a second instance would subscribe
     * again and handle each kick twice.
     */
    private ChannelLinkKickOffCaseHandle() {
        onEventBind();
        initRxEvent();
    }


    public static ChannelLinkKickOffCaseHandle instance() {
        // Checked once without the lock and again inside it, so two racing threads cannot both
        // construct the handler and both subscribe.
        if (null == sInst) {
            synchronized (ChannelLinkKickOffCaseHandle.class) {
                if (null == sInst) {
                    sInst = new ChannelLinkKickOffCaseHandle();
                }
            }
        }
        return sInst;
    }

    private void initRxEvent() {
        // 多端登录 / 被踢,直播
        LiveRoomRxBus.getInstance().register(MultiKickOffResEventArgs.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<MultiKickOffResEventArgs>() {
            @Override
            public void accept(@io.reactivex.annotations.NonNull MultiKickOffResEventArgs eventArgs) {
                if (eventArgs == null) {
                    MLog.info(TAG, "MultiKickOffResEventArgs == null, so return");
                    return;
                }
                final String templateId = ChannelApi.Factory.get().getTemplateId();
                IPluginACore iPluginACore = PluginEntLiveUtil.getPluginACore();
                IChannelLinkMultiKickOffCase iChannelLinkMultiKickOffCase = null;
                // The host strategy is created fresh for each event rather than taken from the
                // registry. Unlike the base case, it does not leave the channel.
                if (iPluginACore != null && iPluginACore.isLoginUserMobileLive()) {
                    iChannelLinkMultiKickOffCase = new ChannelLinkMobileLiveHostMultiKickOffCase();
                } else {
                    // The lookup falls back to a new base strategy for a type ordinal that was
                    // never registered.
                    iChannelLinkMultiKickOffCase = ChannelLinkMultiKickOffCaseManager.getChannelLinkMultiKickOffCase(LinkChannelConstants.getLinkChannelTypeOrdinalFromTemplateId(templateId));
                }
                if (iChannelLinkMultiKickOffCase != null) {
                    MLog.info(TAG, "onCurrentMultiKick kick = " + eventArgs);
                    ChannelLinkMultiKickOffCaseInfo channelLinkMultiKickOffCaseInfo = new ChannelLinkMultiKickOffCaseInfo();
                    // Converting to SessMultiKick makes the strategy take its kick-result branch.
                    SessMultiKick sessMultiKick = ChannelProcessorUtil.toSessMultiKick(eventArgs);
                    channelLinkMultiKickOffCaseInfo.object = sessMultiKick;
                    iChannelLinkMultiKickOffCase.channelLinkMultiCase(channelLinkMultiKickOffCaseInfo);
                }
            }
        }, RxUtils.errorConsumer("MultiKickOffResEventArgs"));

        // 多端登录
        LiveRoomRxBus.getInstance().register(MultiKickOffNotifyEventArgs.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<MultiKickOffNotifyEventArgs>() {
            @Override
            public void accept(@io.reactivex.annotations.NonNull MultiKickOffNotifyEventArgs eventArgs) {
                if (eventArgs == null) {
                    MLog.info(TAG, "MultiKickOffNotifyEventArgs == null, so return");
                    return;
                }
                final String templateId = ChannelApi.Factory.get().getTemplateId();
                IPluginACore iPluginACore = PluginEntLiveUtil.getPluginACore();
                IChannelLinkMultiKickOffCase iChannelLinkMultiKickOffCase = null;
                if (iPluginACore != null && iPluginACore.isLoginUserMobileLive()) {
                    iChannelLinkMultiKickOffCase = new ChannelLinkMobileLiveHostMultiKickOffCase();
                } else {
                    iChannelLinkMultiKickOffCase = ChannelLinkMultiKickOffCaseManager.getChannelLinkMultiKickOffCase(LinkChannelConstants.getLinkChannelTypeOrdinalFromTemplateId(templateId));
                }
                if (iChannelLinkMultiKickOffCase != null) {
                    ChannelLinkMultiKickOffCaseInfo channelLinkMultiKickOffCaseInfo = new ChannelLinkMultiKickOffCaseInfo();
                    SessMultiKickNtf sessMultiKickNtf = new SessMultiKickNtf();
                    // Only the reason is copied from the notification. The SessMultiKickNtf
                    // payload type steers the strategy to its notify branch.
                    sessMultiKickNtf.reason = eventArgs.getReason();
                    channelLinkMultiKickOffCaseInfo.object = sessMultiKickNtf;
                    iChannelLinkMultiKickOffCase.channelLinkMultiCase(channelLinkMultiKickOffCaseInfo);
                }
            }
        }, RxUtils.errorConsumer("MultiKickOffNotifyEventArgs"));

    }
}
