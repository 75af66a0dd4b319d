// Stands in for the host app's event: the app went to the background
package com.yy.mobile.plugin.main.events;

public class IForeBackgroundClient_onFore2background_EventArgs {
}
