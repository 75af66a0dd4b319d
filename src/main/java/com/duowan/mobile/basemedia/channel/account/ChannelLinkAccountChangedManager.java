/*
 * Keeps a registry that maps a channel template type ordinal to the IChannelLinkAccountChanged
 * used when the login account changes. init fills it for the basic, entertainment and
 * mobile-live-host types and creates the handler singleton that looks handlers up here.
 */
package com.duowan.mobile.basemedia.channel.account;

import android.util.SparseArray;

import com.duowan.mobile.basemedia.api.constantdata.LinkChannelConstants;
import com.yy.mobile.util.log.MLog;

/**
 * 按频道模板类型管理账号切换时的处理接口
 *
 */
public class ChannelLinkAccountChangedManager {
    /**
     * Keyed by LinkChannelType ordinal; static, shared by all callers, and not synchronized.
     */
    private static SparseArray<IChannelLinkAccountChanged> linkAccountChangedSparseArray = new SparseArray<>();

    /**
     * A null handler is logged and ignored; registering a type a second time replaces the earlier
     * handler.
     */
    public static void register(int templatesType, IChannelLinkAccountChanged channelLinkPrepare) {
        if (channelLinkPrepare == null) {
            MLog.info("ChannelLinkAccountChangedManager", " register templatesType = " +
                    templatesType + " channelLinkPrepare is null");
            return;
        }
        linkAccountChangedSparseArray.put(templatesType, channelLinkPrepare);
        MLog.info("ChannelLinkAccountChangedManager", " register templatesType = " +
                templatesType + " channelLinkAccountChanged = " + channelLinkPrepare);
    }

    public static IChannelLinkAccountChanged getChannelLinkAccountChanged(int templatesType) {
        // Unregistered types get a new ChannelLinkBaseAccountChanged on every call instead of a
        // shared one. Because register rejects null, this method never returns null.
        if (linkAccountChangedSparseArray.indexOfKey(templatesType) < 0) {
            MLog.info("ChannelLinkAccountChangedManager", "templatesType = " + templatesType + " is no register ");
            return new ChannelLinkBaseAccountChanged();
        }
        return linkAccountChangedSparseArray.get(templatesType);
    }

    /**
     * 注册各模板类型的处理接口 并创建账号切换监听
     */
    public static void init() {
        ChannelLinkAccountChangedManager.register(LinkChannelConstants.LinkChannelType.BASIC.ordinal(), new ChannelLinkBaseAccountChanged());
        ChannelLinkAccountChangedManager.register(LinkChannelConstants.LinkChannelType.ENTERTAINMENT.ordinal(), new ChannelLinkYuleAccountChanged());
        ChannelLinkAccountChangedManager.register(LinkChannelConstants.LinkChannelType.MOBILE_LIVE_HOST.ordinal(), new ChannelLinkMobileLiveHostAccountChanged());
        // Creating the singleton here binds its bus events, so account changes are handled only
        // once init has run or instance() has been called elsewhere.
        ChannelLinkAccountChangedHandle.instance();
    }
}
