// Stands in for the host app's event: the app came to the foreground
package com.yy.mobile.plugin.main.events;

public class IForeBackgroundClient_onBack2foreground_EventArgs {
}
