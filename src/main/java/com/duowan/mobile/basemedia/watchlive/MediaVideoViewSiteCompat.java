/*
 * A single shared holder of one MediaVideoViewSite, null until set. The field is volatile, so a
 * site set on one thread is seen by a get on another, and setting null clears it.
 */
package com.duowan.mobile.basemedia.watchlive;

import com.yy.mobile.ui.meidabasicvideoview.MediaVideoViewSite;

/**
 * Holds where the auxiliary video view is shown.
 */
public class MediaVideoViewSiteCompat {
    private static final MediaVideoViewSiteCompat INSTANCE = new MediaVideoViewSiteCompat();

    private volatile MediaVideoViewSite mAuxiliaryVideoViewFrame;

    public static MediaVideoViewSiteCompat getInstance() {
        return INSTANCE;
    }

    public MediaVideoViewSite getAuxiliaryVideoViewFrame() {
        return mAuxiliaryVideoViewFrame;
    }

    public void setAuxiliaryVideoViewFrame(MediaVideoViewSite site) {
        mAuxiliaryVideoViewFrame = site;
    }
}
