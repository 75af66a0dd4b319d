/*
 * Static registry that maps channel-type ordinals to kick-off handlers in a SparseArray. init
 * registers the basic, entertainment and mobile-live host handlers, then creates the handler
 * singleton, which subscribes to kick-off events. A lookup for an unregistered ordinal returns a
 * new ChannelLinkBaseKickOff each time.
 */
package com.duowan.mobile.basemedia.channel.kickoff;

import android.util.SparseArray;

import com.duowan.mobile.basemedia.api.constantdata.LinkChannelConstants;
import com.yy.mobile.util.log.MLog;

public class ChannelLinkUserKickOffManager {

    private static final String TAG = "ChannelLinkUserKickOffManager";

    private static SparseArray<IChannelLinkKickOff> linkChannelUserKickOffSparseArray = new SparseArray<IChannelLinkKickOff>();

    public static void register(int templatesType, IChannelLinkKickOff channelLinkKickOff) {
        // Null handlers are logged and ignored, so the array never stores null.
        if (channelLinkKickOff == null) {
            MLog.info(TAG, " register templatesType = " + templatesType + " channelLinkPrepare is null");
            return;
        }
        // put replaces any earlier handler stored for the same ordinal.
        linkChannelUserKickOffSparseArray.put(templatesType, channelLinkKickOff);
        MLog.info(TAG, " register templatesType = " + templatesType + " channelLinkKickOff = " + channelLinkKickOff);
    }

    public static IChannelLinkKickOff getChannelLinkKockOff(int templatesType){
        if (linkChannelUserKickOffSparseArray.indexOfKey(templatesType) < 0) {
            MLog.info(TAG, "templatesType = " + templatesType + " is no register ");
            return new ChannelLinkBaseKickOff();
        }

        return linkChannelUserKickOffSparseArray.get(templatesType);
    }

    public static void init(){
        register(LinkChannelConstants.LinkChannelType.BASIC.ordinal(),new ChannelLinkBaseKickOff());
        register(LinkChannelConstants.LinkChannelType.ENTERTAINMENT.ordinal(),new ChannelLinkYuleKickOff());
        register(LinkChannelConstants.LinkChannelType.MOBILE_LIVE_HOST.ordinal(),new ChannelLinkMobileLiveHostKickOff());
        // Created last, so all three handlers are registered before its event subscriptions start.
        ChannelLinkUserKickOffHandler.instance();
    }
}
