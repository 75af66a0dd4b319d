// Stands in for the host app's interface of the channel link, which this module implements.
package com.yymobile.core.basechannel;

import com.yymobile.core.channel.ChannelInfo;
import com.yymobile.core.channel.ChannelUserInfo;

import java.util.HashMap;
import java.util.List;

public interface IChannelLinkCore {
    void joinChannel(long sid, long ssid, String tplId, HashMap<String, String> extendInfo);

    void joinChannel(long topSid, long subSid, boolean isMobileInfoVer, byte[] appKey, byte[] appToken, String templateId, HashMap<String, String> extendInfo);

    void joinChannel(long sid, long ssid, String pwd, String tplId, HashMap<String, String> extendInfo);

    void joinChannelByKickMulti(long sid, long subSid, SessMultiKick et, String templateId, HashMap<String, String> extendInfo);

    void leaveChannel();

    ChannelInfo getCurrentChannelInfo();

    List<Long> getCurrentMicQueue();

    long getCurrentTopMicId();

    String getTemplateId();

    HashMap<String, String> getExtendInfo();

    ChannelUserInfo getCurrentCacheChannelUserInfo(Long uid);

    void openMicToGroup();

    void openMicToGroup(boolean isPublish);

    void closeMicToGroup();

    boolean isOpenMic();

    long getTopMicIntervall();

    String getReToken();

    boolean isVoiceTeplate();

    long getChannelOwUid();

    void setFlyTicketTrans(boolean isFlyTicketTrans);

    boolean getFlyTicketTrans();

    long getSubChannelOnlineCount(long subsid);
}
