// Stands in for the host app's interface of the auxiliary video view, which this module implements.
package com.yy.mobile.ui.meidabasicvideoview;

public interface IMediaAuxiliaryVideoViewFrameCore {
    MediaVideoViewSite getAuxiliaryVideoViewFrame();

    void setAuxiliaryVideoViewFrame(MediaVideoViewSite site);
}
