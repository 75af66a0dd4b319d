// Stands in for the host app's event: a common auth unicast arrived
package com.yy.mobile.plugin.main.events;

public class IChannelLinkClient_onCommonAuthUnicast_EventArgs {
}
