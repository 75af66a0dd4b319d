/*
 * Declares two void calls that take no arguments: enterChannel and beginFlow.
 */
package com.duowan.mobile.basemedia.api.statistic.audiencevideo;

/**
 * The joint report of a channel visit, given by the host: it enters on the join and its flow
 * begins with the first video frame.
 */
public interface IUnionReportCore {
    void enterChannel();

    void beginFlow();
}
