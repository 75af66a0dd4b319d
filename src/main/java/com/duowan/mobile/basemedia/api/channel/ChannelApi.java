/*
 * Declares the channel session contract. It covers the join target (top and sub sid, template id,
 * extend info), the channel state, the user and mic caches, sub-channel subscriptions and leaving.
 * Callers reach the implementation only through ChannelApi.Factory.get(), which always returns the
 * ChannelProcessor singleton, so every caller works against one shared object and one channel
 * state.
 */
package com.duowan.mobile.basemedia.api.channel;

import androidx.collection.LongSparseArray;

import com.duowan.mobile.basemedia.channel.ChannelProcessor;
import com.yymobile.core.channel.ChannelInfo;
import com.yymobile.core.channel.ChannelState;
import com.yymobile.core.channel.ChannelUserInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The channel the user is in or joining: join, leave and what is known about it.
 */
public interface ChannelApi {
    ChannelInfo getCurrentChannelInfo();

    ChannelState getChannelState();

    String getTemplateId();

    void joinChannel(long topSid, long subSid, String templateId, HashMap<String, String> extendInfo);

    HashMap<String, String> getExtendInfo();

    String getReComeType();

    String getReToken();

    long getJoiningTopSid();

    long getJoiningSubSid();

    List<Long> getCurrentMicQueue();

    boolean getChangSubChanneling();

    LongSparseArray<ChannelUserInfo> getCurrentChannelUserInfoCacheMap();

    ChannelUserInfo getCurrentCacheChannelUserInfo(Long uid);

    void requestChannelUserInfos(long[] channelUids);

    boolean channelJoinExist(long topSid, long subSid);

    long getCurrentTopMicId();

    void leaveChannel();

    void leaveChannel(Map<String, String> extend);

    List<Long> getSubscribedMutiChannelSSidList();

    void updateUseNonMixVideo(boolean useNonMixVideo);

    /**
     * Has no state of its own. get() hands back ChannelProcessor.INSTANCE on every call, so
     * callers never create or hold a separate implementation.
     */
    class Factory {
        public static ChannelApi get() {
            return ChannelProcessor.INSTANCE;
        }
    }
}
