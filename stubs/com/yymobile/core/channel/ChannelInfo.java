// Stands in for the host app's model of a channel (the current one, or one of the channel tree).
package com.yymobile.core.channel;

import java.io.Serializable;
import java.util.List;

public class ChannelInfo implements Serializable {
    public long topSid;
    public long subSid;
    public long parentSid;
    public long topASid;
    public long sitOwner;
    public long sitMicorTime;
    /** Seconds. */
    public long enterChannelTime;
    public String channelName = "";
    public String channelTopName = "";
    public String channelLogo = "";
    public String templateid = "";
    public String channelStyle1 = "";
    public String channelStyle2 = "";
    public int order;
    public int onlineCount;
    public int guestWaitingTime;
    public int guestMaxLength;
    public int txtLimitTime;
    public int closeReason = -1;
    /** 0, 1 or 2: which sub-channel admins below role 200 count as admins of the channel. */
    public int orderType;
    public boolean isRootChannel;
    public boolean isControlMic;
    public boolean isDisableMic;
    public boolean disableAllText;
    public boolean disableVisitorText;
    public boolean hasPassWord;
    public boolean is1931Type;
    public boolean isGuestLimited;
    public boolean needBindMobile;
    public boolean forbidGuestSendUrl;
    public boolean forbidMemberSendUrl;
    public boolean forbidGuestVoice;
    public boolean guestJoinMaixu;
    public boolean isTxtLimit;
    public boolean guestTxtLimit;
    public List<ChannelInfo> subChannelList;
    public ChannelType channelType = ChannelType.NULL_TYPE;
    public ChannelMode channelMode = ChannelMode.MicQueue_Mode;

    public enum ChannelType {
        NULL_TYPE, Base_Type, Ent_Type, Ent_1931_Type, Game_Type, FRIEND, ONE_PIECE, PK, VOICE_ROOM
    }

    public enum ChannelMode {
        Free_Mode, ADMIN_Mode, MicQueue_Mode
    }

    /** The general styles of a channel, by number. */
    public static class ChannelGeneralStyle {
        public static String getName(int style) {
            return "style" + style;
        }
    }

    public int channelOrderType() {
        return orderType;
    }

    public void resetCloseReason() {
        closeReason = -1;
    }

    /** Back to a channel not yet known, as a new instance is. */
    public void reset() {
        ChannelInfo blank = new ChannelInfo();
        for (java.lang.reflect.Field field : ChannelInfo.class.getDeclaredFields()) {
            if (!java.lang.reflect.Modifier.isStatic(field.getModifiers())) {
                try {
                    field.set(this, field.get(blank));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    @Override
    public String toString() {
        return "ChannelInfo{topSid=" + topSid + ", subSid=" + subSid + ", topASid=" + topASid
                + ", channelName='" + channelName + '\'' + ", templateid='" + templateid + '\''
                + ", channelType=" + channelType + ", channelMode=" + channelMode + ", onlineCount=" + onlineCount + '}';
    }
}
