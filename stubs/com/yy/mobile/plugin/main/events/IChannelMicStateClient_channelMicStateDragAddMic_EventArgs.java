// Stands in for the host app's event: an admin pulled a user onto the mic
package com.yy.mobile.plugin.main.events;

import com.yymobile.core.channel.ChannelInfo;

public class IChannelMicStateClient_channelMicStateDragAddMic_EventArgs {
    private final ChannelInfo info;
    private final long uid;
    private final long admin;

    public IChannelMicStateClient_channelMicStateDragAddMic_EventArgs(ChannelInfo info, long uid, long admin) {
        this.info = info;
        this.uid = uid;
        this.admin = admin;
    }

    public ChannelInfo getInfo() {
        return info;
    }

    public long getUid() {
        return uid;
    }

    public long getAdmin() {
        return admin;
    }
}
