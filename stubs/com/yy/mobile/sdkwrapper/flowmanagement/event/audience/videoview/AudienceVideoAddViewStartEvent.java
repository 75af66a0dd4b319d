// Stands in for the flow SDK's event: adding the video view began
package com.yy.mobile.sdkwrapper.flowmanagement.event.audience.videoview;

public class AudienceVideoAddViewStartEvent {
}
