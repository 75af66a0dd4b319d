// Stands in for the flow SDK's event: the video view was added
package com.yy.mobile.sdkwrapper.flowmanagement.event.audience.videoview;

public class AudienceVideoAddViewEndEvent {
}
