// Stands in for the host app's event: a user was added to the top of the mic queue
package com.yy.mobile.plugin.main.events;

public class IChannelLinkClient_onAddTopMic_EventArgs {
}
