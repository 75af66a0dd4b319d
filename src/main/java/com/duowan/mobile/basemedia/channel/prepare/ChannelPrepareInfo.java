/*
 * Serializable holder for what a prepare step receives: the top and sub channel ids, how the
 * channel is being joined, and the template id string that the base prepare compares against.
 */
package com.duowan.mobile.basemedia.channel.prepare;

import java.io.Serializable;

/**
 * Channel prepare information.
 */
public class ChannelPrepareInfo implements Serializable {
    public static final int JOIN_CHANNLE_TYPE_SUB_CHANNEL = 1000;
    public static final int JOIN_CHANNLE_TYPE_JOIN_CHANNEL = 2000;
    public long topSid;
    public long subSid;
    public int joinChannelType;
    public String templateId;

    @Override
    public String toString() {
        return "ChannelPrepareInfo{" +
                "topSid=" + topSid +
                ", subSid=" + subSid +
                ", joinChannelType=" + joinChannelType +
                ", templateId= " + templateId +
                '}';
    }
}
