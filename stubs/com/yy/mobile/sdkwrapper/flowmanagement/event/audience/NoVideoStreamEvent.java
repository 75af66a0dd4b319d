// Stands in for the flow SDK's event: the channel has no video stream
package com.yy.mobile.sdkwrapper.flowmanagement.event.audience;

public class NoVideoStreamEvent {
}
