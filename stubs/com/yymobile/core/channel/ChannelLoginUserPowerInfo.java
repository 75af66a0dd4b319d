// Stands in for the host app's model of the logged-in user's powers in the channel.
package com.yymobile.core.channel;

import java.util.HashMap;
import java.util.Map;

public class ChannelLoginUserPowerInfo {
    public static final int ROLE_ADMIN = 150;
    public static final int ROLE_VP = 230;
    public static final int ROLE_OW = 255;
    public static final int ROLE_POLICE = 400;

    public long topSid;
    public long subSid;
    public long userId;
    public boolean disableText;
    public boolean disableVoice;
    public boolean inSpeakableList;
    public boolean isFreeVoice;
    /** The user's role by sid. */
    public Map<Long, Integer> channelRolerMap = new HashMap<>();

    /** The role in the sub-channel, else in the top channel, else 0. */
    private int role(long topSid, long subSid) {
        Integer role = channelRolerMap.get(subSid);
        if (role == null) {
            role = channelRolerMap.get(topSid);
        }
        return role == null ? 0 : role;
    }

    public boolean isChannelAdmin(long topSid, long subSid) {
        return role(topSid, subSid) >= ROLE_ADMIN;
    }

    public boolean isChannelVP(long topSid, long subSid) {
        return role(topSid, subSid) >= ROLE_VP;
    }

    public boolean isChannelOW(long topSid, long subSid) {
        return role(topSid, subSid) >= ROLE_OW;
    }

    public boolean isChannelPOLICE(long topSid, long subSid) {
        return role(topSid, subSid) == ROLE_POLICE;
    }

    /** What belongs to one sub-channel: its sids and the bans. */
    public void reset() {
        topSid = 0;
        subSid = 0;
        disableText = false;
        disableVoice = false;
        inSpeakableList = false;
        isFreeVoice = false;
    }

    /** Everything, the user and the roles too. */
    public void resetAll() {
        reset();
        userId = 0;
        channelRolerMap.clear();
    }

    @Override
    public String toString() {
        return "ChannelLoginUserPowerInfo{topSid=" + topSid + ", subSid=" + subSid + ", userId=" + userId
                + ", disableText=" + disableText + ", disableVoice=" + disableVoice + ", inSpeakableList=" + inSpeakableList
                + ", isFreeVoice=" + isFreeVoice + ", channelRolerMap=" + channelRolerMap + '}';
    }
}
