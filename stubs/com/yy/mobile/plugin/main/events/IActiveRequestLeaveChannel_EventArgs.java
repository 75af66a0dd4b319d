// Stands in for the host app's event: a request to leave the channel
package com.yy.mobile.plugin.main.events;

public class IActiveRequestLeaveChannel_EventArgs {
}
