/*
 * Registry that maps link-channel type ordinals to kick-off strategies, held in a static
 * SparseArray. init fills it for four channel types, then creates the dispatcher singleton, which
 * resolves strategies through getChannelLinkMultiKickOffCase.
 */
package com.duowan.mobile.basemedia.channel.multikick;

import android.util.SparseArray;

import com.duowan.mobile.basemedia.api.constantdata.LinkChannelConstants;
import com.yy.mobile.util.log.MLog;

/**
 * describe:多端相关事件处理
 **/

public class ChannelLinkMultiKickOffCaseManager {

    private static final String TAG = "ChannelLinkMultiKickOffCaseManager";

    /**
     * Keys are LinkChannelType ordinals. A later register call for the same key replaces the
     * earlier strategy.
     */
    private static SparseArray<IChannelLinkMultiKickOffCase> linkPrepareSparseArray = new SparseArray<>();

    public static void register(int templatesType, IChannelLinkMultiKickOffCase iChannelLinkMultiKickOffCase) {
        if (iChannelLinkMultiKickOffCase == null) {
            MLog.info(TAG, " register templatesType = " + templatesType + " channelLinkMultiKickOffCase is null");
            return;
        }
        linkPrepareSparseArray.put(templatesType, iChannelLinkMultiKickOffCase);
        MLog.info(TAG, " register templatesType = " + templatesType + " channelLinkMultiKickOffCase = " + iChannelLinkMultiKickOffCase);
    }

    public static IChannelLinkMultiKickOffCase getChannelLinkMultiKickOffCase(int templatesType) {
        // indexOfKey tells an absent key from a stored entry. An ordinal with no registration gets
        // a new ChannelLinkBaseMultiKickOffCase on each call rather than null.
        if (linkPrepareSparseArray.indexOfKey(templatesType) < 0) {
            MLog.info(TAG, "templatesType = " + templatesType + " is no register ");
            return new ChannelLinkBaseMultiKickOffCase();
        } else {
            return linkPrepareSparseArray.get(templatesType);
        }
    }


    public static void init() {
        ChannelLinkMultiKickOffCaseManager.register(LinkChannelConstants.LinkChannelType.BASIC.ordinal(), new ChannelLinkBaseMultiKickOffCase());
        ChannelLinkMultiKickOffCaseManager.register(LinkChannelConstants.LinkChannelType.ENTERTAINMENT.ordinal(), new ChannelLinkBaseMultiKickOffCase());
        ChannelLinkMultiKickOffCaseManager.register(LinkChannelConstants.LinkChannelType.MOBILE_LIVE.ordinal(), new ChannelLinkBaseMultiKickOffCase());
        ChannelLinkMultiKickOffCaseManager.register(LinkChannelConstants.LinkChannelType.MOBILE_LIVE_HOST.ordinal(), new ChannelLinkMobileLiveHostMultiKickOffCase());
        // Called last, so the registry is filled before the dispatcher subscribes and starts
        // receiving events.
        ChannelLinkKickOffCaseHandle.instance();
    }
}
