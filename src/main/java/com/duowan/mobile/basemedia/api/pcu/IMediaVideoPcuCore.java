/*
 * Declares a single call, changeOrientation, which takes the desired orientation as an int.
 */
package com.duowan.mobile.basemedia.api.pcu;

/**
 * Reports the video streams being played, while they play.
 */
public interface IMediaVideoPcuCore {
    void changeOrientation(int desOrientation);
}
