// Stands in for the flow SDK's event: a video stream arrived
package com.yy.mobile.sdkwrapper.flowmanagement.event.audience.streamcompat;

public class VideoStreamArriveCompatEvent {
}
