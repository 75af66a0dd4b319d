/*
 * Declares the statistics calls made from the channel. They cover SDK video duration, video and
 * channel records passed as Object, per-user channel records by uid, sid and subSid, begin and end
 * timing of an event keyed by eventId, plain events with or without label and properties, and the
 * device identifiers hdid, mac and device id.
 */
package com.duowan.mobile.basemedia.api.channel.hiidoStatistic;

import android.content.Context;

import java.util.Map;

/**
 * The channel statistics reported to Hiido.
 */
public interface IHiddoStatisticChannelCore {
    void sendSDKVideoDurationStatistic(long uid, String decorate, int type, long hostid, long streamid);

    void sendVideoDo(Object content);

    void sendChannelDo(Object content);

    String getHdid();

    String getMac(Context context);

    String getDeviceId(Context context);

    void sendSjyychannelinStatistic(long uid, long sid, long subSid);

    void sendSjyychanexitStatistic(long uid, long sid, long subSid);

    void sendEventTimeStatisticBegin(String eventId);

    void sendEventTimeStatisticEnd(long uid, String eventId);

    void sendEventStatistic(long uid, String eventId);

    void sendEventStatistic(String eventId, String label, Map<String, ?> properties);
}
