// Stands in for the host app's model of a user in the channel.
package com.yymobile.core.channel;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ChannelUserInfo implements Serializable {
    public long userId;
    public String name;
    public String sign;
    public int gender;
    /** The user's role by sid. */
    public Map<Long, Integer> channelRolerMap = new HashMap<>();

    @Override
    public String toString() {
        return "ChannelUserInfo{userId=" + userId + ", name='" + name + '\'' + ", gender=" + gender
                + ", channelRolerMap=" + channelRolerMap + '}';
    }
}
