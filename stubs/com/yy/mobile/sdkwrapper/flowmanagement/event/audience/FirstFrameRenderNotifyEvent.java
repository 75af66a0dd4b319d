// Stands in for the flow SDK's event: the first video frame was rendered
package com.yy.mobile.sdkwrapper.flowmanagement.event.audience;

public class FirstFrameRenderNotifyEvent {
}
