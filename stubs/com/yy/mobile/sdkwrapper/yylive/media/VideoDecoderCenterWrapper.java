// Stands in for the media SDK's video decoders: the video view is set anew after this; the stand-in has none.
package com.yy.mobile.sdkwrapper.yylive.media;

import com.yy.mobile.util.log.MLog;

public class VideoDecoderCenterWrapper {
    public static void unSetVideoView() {
        MLog.info("VideoDecoderCenterWrapper", "unSetVideoView");
    }
}
