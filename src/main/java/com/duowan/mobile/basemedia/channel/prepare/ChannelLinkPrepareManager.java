/*
 * Static registry from a template type number to the prepare step run for it, shared by the whole
 * process. init registers the four built-in steps under the ordinal of each link channel type;
 * register adds or replaces an entry; getChannelLinkPrepare returns the registered step, or a
 * fresh basic live prepare for an unknown type, so callers never receive null.
 */
package com.duowan.mobile.basemedia.channel.prepare;

import android.util.SparseArray;

import com.duowan.mobile.basemedia.api.constantdata.LinkChannelConstants;
import com.yy.mobile.util.log.MLog;

/**
 * 业务需要在init这个方法中将业务的prepare类注册进来
 *
 * Channel link prepare manager.
 */
public class ChannelLinkPrepareManager {
    /**
     * Values are never null, because register drops a null prepare after logging it.
     */
    private static SparseArray<IChannelLinkPrepare> linkPrepareSparseArray = new SparseArray<>();

    public static void register(int templatesType, IChannelLinkPrepare channelLinkPrepare) {
        if (channelLinkPrepare == null) {
            MLog.info("ChannelLinkPrepareManager", " register templatesType = " + templatesType + " channelLinkPrepare is null");
            return;
        }
        // Registering the same type again replaces the earlier step.
        linkPrepareSparseArray.put(templatesType, channelLinkPrepare);
        MLog.info("ChannelLinkPrepareManager", " register templatesType = " + templatesType + " channelLinkPrepare = " + channelLinkPrepare);
    }

    public static IChannelLinkPrepare getChannelLinkPrepare(int templatesType) {
        if (linkPrepareSparseArray.indexOfKey(templatesType) < 0) {
            MLog.info("ChannelLinkPrepareManager", "templatesType = " + templatesType + " is no register ");
            // A new instance is made on each call and is not stored in the map.
            return new ChannelLinkBaseLivePrepare();
        }
        return linkPrepareSparseArray.get(templatesType);
    }

    public static void init() {
        register(LinkChannelConstants.LinkChannelType.BASIC.ordinal(), new ChannelLinkBaseLivePrepare());
        register(LinkChannelConstants.LinkChannelType.ENTERTAINMENT.ordinal(), new ChannelLinkYulePrepare());
        register(LinkChannelConstants.LinkChannelType.MOBILE_LIVE.ordinal(), new ChannelLinkMobileLivePrepare());
        register(LinkChannelConstants.LinkChannelType.MOBILE_LIVE_HOST.ordinal(), new ChannelLinkMobileLiveHostPrepare());
    }
}
