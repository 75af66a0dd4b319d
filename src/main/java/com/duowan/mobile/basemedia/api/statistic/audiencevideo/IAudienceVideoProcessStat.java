/*
 * Declares a single init call that takes no arguments and returns nothing.
 */
package com.duowan.mobile.basemedia.api.statistic.audiencevideo;

/**
 * The statistics of how the video of a channel visit is prepared and played.
 */
public interface IAudienceVideoProcessStat {
    void init();
}
