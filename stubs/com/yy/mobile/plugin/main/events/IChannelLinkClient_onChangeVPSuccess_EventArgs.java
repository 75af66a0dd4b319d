// Stands in for the host app's event: a VP change succeeded
package com.yy.mobile.plugin.main.events;

public class IChannelLinkClient_onChangeVPSuccess_EventArgs {
}
