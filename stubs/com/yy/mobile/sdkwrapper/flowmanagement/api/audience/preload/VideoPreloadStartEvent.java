// Stands in for the flow SDK's event: a video preload began
package com.yy.mobile.sdkwrapper.flowmanagement.api.audience.preload;

public class VideoPreloadStartEvent {
}
