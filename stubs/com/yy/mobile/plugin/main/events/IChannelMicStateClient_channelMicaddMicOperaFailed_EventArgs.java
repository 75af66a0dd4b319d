// Stands in for the host app's event: joining the mic queue failed
package com.yy.mobile.plugin.main.events;

import com.yymobile.core.channel.ChannelInfo;

public class IChannelMicStateClient_channelMicaddMicOperaFailed_EventArgs {
    private final ChannelInfo info;
    private final int res;
    private final int cmd;

    public IChannelMicStateClient_channelMicaddMicOperaFailed_EventArgs(ChannelInfo info, int res, int cmd) {
        this.info = info;
        this.res = res;
        this.cmd = cmd;
    }

    public ChannelInfo getInfo() {
        return info;
    }

    public int getRes() {
        return res;
    }

    public int getCmd() {
        return cmd;
    }
}
