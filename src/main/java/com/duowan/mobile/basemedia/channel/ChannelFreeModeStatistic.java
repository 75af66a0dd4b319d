/*
 * Reports free-mode analytics through the statistic core. startEvent counts a "FreeSchemaIn" entry
 * and begins the "FreeSchemaTime" timer on a switch into free mode. overEvent ends that timer
 * while the channel is still in free mode, so it is meant to follow a matching startEvent.
 */
package com.duowan.mobile.basemedia.channel;

import com.duowan.mobile.basemedia.api.channel.hiidoStatistic.IHiddoStatisticChannelCore;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yymobile.core.CoreFactory;
import com.yymobile.core.channel.ChannelInfo;

public enum ChannelFreeModeStatistic {

    INSTANCE();

    private static final String TAG = "ChannelFreeModeStatistic";


    public void startEvent(ChannelInfo oldChannelInfo,ChannelInfo currentChannelInfo) {
        // Both arguments must be non-null. For example, old Free_Mode and current Free_Mode send
        // nothing, so staying in free mode does not restart the timer.
        if (
                ChannelInfo.ChannelType.NULL_TYPE != currentChannelInfo.channelType &&
                        ChannelInfo.ChannelMode.Free_Mode == currentChannelInfo.channelMode &&
                        oldChannelInfo.channelMode != currentChannelInfo.channelMode) {
            CoreFactory.getCore(IHiddoStatisticChannelCore.class).sendEventStatistic(LoginUtil.getUid(), "FreeSchemaIn");
            CoreFactory.getCore(IHiddoStatisticChannelCore.class).sendEventTimeStatisticBegin("FreeSchemaTime");//开始统计
        }
    }

    public void overEvent(ChannelInfo currentChannelInfo) {
        // The earlier mode is not checked here; the timer end is sent whenever the given channel
        // is in free mode.
        if (currentChannelInfo.channelMode == ChannelInfo.ChannelMode.Free_Mode) {
            CoreFactory.getCore(IHiddoStatisticChannelCore.class).sendEventTimeStatisticEnd(LoginUtil.getUid(), "FreeSchemaTime");//停止统计
        }
    }
}
