/*
 * Implements IChannelLinkCore as a stateless forwarder. Joining, leaving, microphone control and
 * channel queries pass unchanged to the ChannelProcessor singleton, and its results come back as
 * they are. Two calls go elsewhere: the voice-template check goes to ChannelInfoSupportUtil, and
 * the fly-ticket flag goes to the ChannelFlyTicketTrans singleton. Because every call lands on
 * shared singletons, several instances of this class all see the same channel state.
 */
package com.duowan.mobile.basemedia.channel;

import com.duowan.mobile.basemedia.api.channel.basechannel.ChannelInfoSupportUtil;
import com.yy.android.sniper.annotation.sneak.DartsRegister;
import com.yymobile.core.basechannel.IChannelLinkCore;
import com.yymobile.core.basechannel.SessMultiKick;
import com.yymobile.core.channel.ChannelInfo;
import com.yymobile.core.channel.ChannelUserInfo;

import java.util.HashMap;
import java.util.List;

/**
 * The annotation ties this implementation to the IChannelLinkCore interface it declares as
 * dependent.
 */
@DartsRegister(dependent = IChannelLinkCore.class)
public class ChannelLinkCoreImpl implements IChannelLinkCore {

    private static final String TAG = "ChannelLinkCoreImpl";

    /**
     * The joinChannel overloads differ only in the arguments they carry: template only, app key
     * and token, or password. Each is handed to the ChannelProcessor overload with the same
     * arguments in the same order.
     */
    @Override
    public void joinChannel(long sid, long ssid, String tplId, HashMap<String, String> extendInfo) {

        ChannelProcessor.INSTANCE.joinChannel(sid, ssid, tplId, extendInfo);
    }

    @Override
    public void joinChannel(long topSid, long subSid, boolean isMobileInfoVer, byte[] appKey, byte[] appToken, String templateId, HashMap<String, String> extendInfo) {
        ChannelProcessor.INSTANCE.joinChannel(topSid, subSid, isMobileInfoVer, appKey, appToken, templateId, extendInfo);
    }

    @Override
    public void joinChannel(long sid, long ssid, String pwd, String tplId, HashMap<String, String> extendInfo) {
        ChannelProcessor.INSTANCE.joinChannel(sid, ssid, pwd, tplId, extendInfo);
    }

    @Override
    public void joinChannelByKickMulti(long sid, long subSid, SessMultiKick multiKick, String templateId, HashMap<String, String> extendInfo) {
        ChannelProcessor.INSTANCE.joinChannelByKickMulti(sid, subSid, multiKick, templateId, extendInfo);
    }

    @Override
    public void leaveChannel() {
        ChannelProcessor.INSTANCE.leaveChannel();
    }

    @Override
    public ChannelInfo getCurrentChannelInfo() {
        return ChannelProcessor.INSTANCE.getCurrentChannelInfo();
    }

    @Override
    public List<Long> getCurrentMicQueue() {
        return ChannelProcessor.INSTANCE.getCurrentMicQueue();
    }

    @Override
    public long getCurrentTopMicId() {
        return ChannelProcessor.INSTANCE.getCurrentTopMicId();
    }

    @Override
    public String getTemplateId() {
        return ChannelProcessor.INSTANCE.getTemplateId();
    }

    @Override
    public HashMap<String, String> getExtendInfo() {
        return ChannelProcessor.INSTANCE.getExtendInfo();
    }

    @Override
    public ChannelUserInfo getCurrentCacheChannelUserInfo(Long uid) {
        // The uid is a boxed Long, passed as is to ChannelProcessor's cache lookup.
        return ChannelProcessor.INSTANCE.getCurrentCacheChannelUserInfo(uid);
    }

    @Override
    public void openMicToGroup() {
        ChannelProcessor.INSTANCE.openMicToGroup();
    }

    /**
     * The no-argument openMicToGroup and this publish-flag variant map to separate
     * ChannelProcessor methods.
     */
    @Override
    public void openMicToGroup(boolean isPublish) {
        ChannelProcessor.INSTANCE.openMicToGroup(isPublish);
    }


    @Override
    public void closeMicToGroup() {
        ChannelProcessor.INSTANCE.closeMicToGroup();
    }

    @Override
    public boolean isOpenMic() {
        return ChannelProcessor.INSTANCE.isOpenMic();
    }

    @Override
    public long getTopMicIntervall() {
        return ChannelProcessor.INSTANCE.getTopMicIntervall();
    }

    @Override
    public String getReToken() {
        return ChannelProcessor.INSTANCE.getReToken();
    }

    /**
     * This answer does not come from ChannelProcessor; ChannelInfoSupportUtil works it out with no
     * arguments.
     */
    @Override
    public boolean isVoiceTeplate() {
        return ChannelInfoSupportUtil.isVoiceTemplateId();
    }

    @Override
    public long getChannelOwUid() {
        return ChannelProcessor.INSTANCE.getChannelOwUid();
    }

    /**
     * The flag lives in the ChannelFlyTicketTrans singleton, so a value set here is what
     * getFlyTicketTrans returns to any caller.
     */
    @Override
    public void setFlyTicketTrans(boolean isFlyTicketTrans) {
        ChannelFlyTicketTrans.INSTANCE.setFlyTicketTrans(isFlyTicketTrans);
    }

    @Override
    public boolean getFlyTicketTrans() {
        return ChannelFlyTicketTrans.INSTANCE.getFlyTicketTrans();
    }

    @Override
    public long getSubChannelOnlineCount(long subsid) {
        return ChannelProcessor.INSTANCE.getSubChannelOnlineCount(subsid);
    }

}
