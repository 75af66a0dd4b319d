// Stands in for the media SDK's video decoders: unsetting the video view makes the next one be set anew.
package com.yy.mobile.sdkwrapper.yylive.media;

import com.yy.mobile.util.log.MLog;

public class VideoDecoderCenterWrapper {
    private static volatile int sUnsetCount;

    public static void unSetVideoView() {
        sUnsetCount++;
        MLog.info("VideoDecoderCenterWrapper", "unSetVideoView");
    }

    public static int getUnsetCount() {
        return sUnsetCount;
    }
}
