// Stands in for the flow SDK's media channel: joining it runs JOINING then JOIN_SUCCESS and tells the join
// listeners; a repeated join of the same channel is ignored; leaving runs LEAVED.
package com.yy.mobile.sdkwrapper.flowmanagement.api.channel;

import com.yy.mobile.sdkwrapper.flowmanagement.api.athroom.AthRoomManager;
import com.yy.mobile.sdkwrapper.flowmanagement.base.channel.FlowChannelState;
import com.yy.mobile.sdkwrapper.flowmanagement.base.channel.FlowChannelStatusObservable;
import com.yy.mobile.sdkwrapper.flowmanagement.base.entity.FlowChannelInfo;
import com.yy.mobile.util.log.MLog;

import tv.athena.live.streambase.model.Channel;

public class LiveKitChannelManager {
    private static final LiveKitChannelManager INSTANCE = new LiveKitChannelManager();

    private FlowChannelInfo mChannelInfo;

    public static LiveKitChannelManager getInstance() {
        return INSTANCE;
    }

    public synchronized void joinWithVideoStream(FlowChannelInfo channelInfo, String streamInfoJson, boolean needAudio) {
        if (mChannelInfo != null && mChannelInfo.getTopSid() == channelInfo.getTopSid()
                && mChannelInfo.getSubSid() == channelInfo.getSubSid()) {
            return;
        }
        if (mChannelInfo != null) {
            leave();
        }
        MLog.info("LiveKitChannelManager", "join %s, stream %s, audio %b", channelInfo, streamInfoJson, needAudio);
        mChannelInfo = channelInfo;
        Channel channel = new Channel(String.valueOf(channelInfo.getTopSid()), String.valueOf(channelInfo.getSubSid()));
        AthRoomManager.liveKitChannelComponentApi.willJoin(channel);
        setState(FlowChannelState.JOINING);
        setState(FlowChannelState.JOIN_SUCCESS);
        AthRoomManager.liveKitChannelComponentApi.joinSuccess(channel);
    }

    public synchronized void leave() {
        if (mChannelInfo == null) {
            return;
        }
        mChannelInfo = null;
        setState(FlowChannelState.LEAVED);
        AthRoomManager.liveKitChannelComponentApi.leave();
    }

    public synchronized FlowChannelInfo getChannelInfo() {
        return mChannelInfo;
    }

    private static void setState(FlowChannelState state) {
        FlowChannelStatusObservable.getInstance().setState(state);
    }
}
