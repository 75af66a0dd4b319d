/*
 * Builds Hiido analytics reports for channel and video features and hands them either to HiidoSDK
 * directly or to the registered IBaseHiidoStatisticCore. The channel helpers fill a Property with
 * keys taken from ChannelProcessor's current channel and mic state. They then pass it through the
 * Serializable sendEventStatistic overload to _sendStatistic, which forwards eventId, label and
 * Property to the base core. The raw-content methods build a StatisContent and report it under a
 * fixed act name. Begin/end timing and the SDK video duration report share the eventTime map, so a
 * start must be recorded before the matching end call produces any report.
 */
package com.duowan.mobile.basemedia.channel.hiidostatistic;

import android.content.Context;
import android.text.TextUtils;

import com.duowan.mobile.basemedia.api.channel.ChannelApi;
import com.duowan.mobile.basemedia.api.channel.hiidoStatistic.IHiddoStatisticChannelCore;
import com.duowan.mobile.basemedia.channel.ChannelProcessor;
import com.yy.android.sniper.annotation.sneak.DartsRegister;
import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.hiidostatis.api.StatisContent;
import com.yy.hiidostatis.defs.obj.Property;
import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.util.NetworkUtils;
import com.yy.mobile.util.TelephonyUtils;
import com.yy.mobile.util.log.MLog;
import com.yymobile.core.AbstractBaseCore;
import com.yymobile.core.CoreFactory;
import com.yymobile.core.channel.ChannelInfo;
import com.yymobile.core.statistic.IBaseHiidoStatisticCore;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

@DartsRegister(dependent = IHiddoStatisticChannelCore.class)
public class HiidoStatisticChannelCoreImpl extends AbstractBaseCore implements IHiddoStatisticChannelCore {
    private static final String TAG = "HiidoStatisticChannelCoreImpl";
    /**
     * Static, so it is shared by every instance: it is cleared after the first "HomeScroll" event
     * and never set back to true, which limits that event to one report per process.
     */
    private static Boolean isFirstHomeListSc = true;
    /**
     * Start times in epoch milliseconds, keyed by event id; it also holds the video SDK session
     * start under VIDEO_SDK_KEY, so a timed event with that same id would share the slot.
     */
    private Map<String, Long> eventTime = new HashMap<>();
    /**
     * Key under which sendSDKVideoDurationStatistic keeps its session start in eventTime.
     */
    private static String VIDEO_SDK_KEY = "video_sdk_key";

    // 频道统计
    public void sendEventStatistic_Channel(long uid, String eventId, String label,
                                           Serializable properties) {
        try {
            // Only a Property can be extended with channel fields. Any other value, including
            // null, sends nothing.
            if (properties instanceof Property) {
                Property property = (Property) properties;
                // 麦位
                property.putString("key3", String.valueOf(ChannelProcessor.INSTANCE.getCurrentTopMicId()));
                // Without a current channel, key1 is reported as "0" rather than left out.
                ChannelInfo ci = ChannelProcessor.INSTANCE.getCurrentChannelInfo();
                if (ci != null) {
                    property.putString("key1", String.valueOf(ci.topSid));
                } else {
                    property.putString("key1", String.valueOf(0));
                }
                // Goes through the Serializable overload, which accepts the Property and forwards
                // it to _sendStatistic.
                sendEventStatistic(uid, eventId, label, property);
            }
        } catch (Throwable throwable) {
            MLog.error(TAG, throwable);
        }
    }

    // 公屏统计
    public void sendEventStatistic_publicChat(long uid, String eventId, String label, long publicChats, long sensitiveWords,
                                              long airTickets, long texts, long speakGaps) {
        try {
            Property property = new Property();
            // key1 and key2 hold the top and sub channel ids, both "0" when not in a channel; key3
            // to key7 carry the five counters as decimal strings.
            ChannelInfo ci = ChannelProcessor.INSTANCE.getCurrentChannelInfo();
            if (ci == null) {
                property.putString("key1", "0");
                property.putString("key2", "0");
            } else {
                property.putString("key1", String.valueOf(ci.topSid));
                property.putString("key2", String.valueOf(ci.subSid));
            }
            property.putString("key3", String.valueOf(publicChats));
            property.putString("key4", String.valueOf(sensitiveWords));
            property.putString("key5", String.valueOf(airTickets));
            property.putString("key6", String.valueOf(texts));
            property.putString("key7", String.valueOf(speakGaps));
            sendEventStatistic(uid, eventId, label, property);
        } catch (Throwable throwable) {
            MLog.error(TAG, throwable);
        }
    }

    // 频道统计
    public void sendEventStatistic_Channel_5_2(long uid, String eventId, String label) {
        try {
            // Builds the same keys as the three-argument sendEventStatistic_Channel, without its
            // info log.
            Property property = new Property();
            // 麦位
            property.putString("key3", String.valueOf(ChannelProcessor.INSTANCE.getCurrentTopMicId()));
            ChannelInfo ci = ChannelProcessor.INSTANCE.getCurrentChannelInfo();
            if (ci != null) {
                property.putString("key1", String.valueOf(ci.topSid));
            } else {
                property.putString("key1", String.valueOf(0));
            }
            sendEventStatistic(uid, eventId, label, property);
        } catch (Throwable throwable) {
            MLog.error(TAG, throwable);
        }
    }

    // 频道统计
    public void sendEventStatistic_Channel(long uid, String eventId, String label) {
        // Logged before the try, so it is written even when building the Property fails.
        MLog.info("HiidoStatistic Property", eventId + " = " + label);
        try {
            Property property = new Property();
            // 麦位
            property.putString("key3", String.valueOf(ChannelProcessor.INSTANCE.getCurrentTopMicId()));
            ChannelInfo ci = ChannelProcessor.INSTANCE.getCurrentChannelInfo();
            if (ci != null) {
                property.putString("key1", String.valueOf(ci.topSid));
            } else {
                property.putString("key1", String.valueOf(0));
            }
            sendEventStatistic(uid, eventId, label, property);
        } catch (Throwable throwable) {
            MLog.error(TAG, throwable);
        }
    }

    // 频道统计
    public void sendEventStatistic_Channel_5_12(long uid, String eventId, String label, String smid) {
        try {
            Property property = new Property();
            // 麦位
            property.putString("key2", String.valueOf(ChannelProcessor.INSTANCE.getCurrentTopMicId()));
            ChannelInfo ci = ChannelProcessor.INSTANCE.getCurrentChannelInfo();
            if (ci != null) {
                property.putString("key1", String.valueOf(ci.topSid));
            } else {
                property.putString("key1", String.valueOf(0));
            }
            property.putString("key3", smid);
            sendEventStatistic(uid, eventId, label, property);
        } catch (Throwable throwable) {
            MLog.error(TAG, throwable);
        }
    }

    /**
     * A null properties value sends the event with no Property; a non-Property value is logged and
     * dropped. The uid is not passed on, because _sendStatistic reports only eventId, label and
     * the Property.
     */
    public void sendEventStatistic(long uid, String eventId, String label,
                                   Serializable properties) {
        Property p = null;
        if (properties != null) {
            if (!(properties instanceof Property)) {
                MLog.error(TAG, "type of property is not com.yy.hiidostatis.defs.obj.Property");
                return;
            }

            p = (Property) properties;
        }

        _sendStatistic(eventId, label, p);
    }

    /**
     * Copies entries into a Property. Empty keys and null values are skipped and strings stay
     * strings. Every other Number is widened to double, so an Integer 3 becomes 3.0, and other
     * types such as Boolean are dropped. If nothing survives, including when the map is empty, no
     * event is sent.
     */
    public void sendEventStatistic(long uid, String eventId, String label,
                                   Map<String, ?> properties) {
        Property p = new Property();
        for (Map.Entry<String, ?> e : properties.entrySet()) {
            String key = e.getKey();
            Object value = e.getValue();
            if (TextUtils.isEmpty(key) || value == null) {
                continue;
            }
            if (value instanceof String) {
                p.putString(key, (String) value);
            } else if (value instanceof Double) {
                p.putDouble(key, (Double) value);
            } else if (value instanceof Number) {
                p.putDouble(key, ((Number) value).doubleValue());
            }
        }
        if (p.size() > 0) {
            sendEventStatistic(uid, eventId, label, p);
        }
    }

    /**
     * 发送用户信息统计（含imsi）
     *
     * @param uid
     * @param ufrom：用户来源
     * @param ip：用户ip
     * @param port：用户端口
     */
    public void sendSjyyinfoStatistic(long uid, int ufrom, String ip, String port) {
        try {
            // Reported directly through HiidoSDK under "sjyyinfo", bypassing
            // IBaseHiidoStatisticCore; imsi is read from the application context, not from an
            // argument.
            StatisContent content = new StatisContent();
            content.put("uid", uid);
            content.put("ufrom", ufrom);
            content.put("log_ip", ip);
            content.put("port", port);
            content.put("imsi", TelephonyUtils.getIMSI(BasicConfig.getInstance().getAppContext()));
            HiidoSDK.instance().reportStatisticContent("sjyyinfo", content);
        } catch (Throwable throwable) {
            MLog.error(TAG, throwable);
        }
    }

    @Override
    public void sendSDKVideoDurationStatistic(long uid, String decorate, int type, long hostid, long streamid) {
        try {
            StatisContent content = new StatisContent();
            // Types 1 and 2 open or continue a session: the start is stored only if absent, so
            // repeated 1 or 2 calls keep the first timestamp and each sends dr 0.
            if (type == 1 || type == 2) {
                content.put("dr", 0);
                if (null == eventTime.get(VIDEO_SDK_KEY)) {
                    eventTime.put(VIDEO_SDK_KEY, System.currentTimeMillis());
                }
                // sessid is plain string concatenation of start millis, uid and IMEI, e.g. start
                // 1700 and uid 42 give "170042" followed by the IMEI.
                content.put("sessid", String.valueOf(eventTime.get(VIDEO_SDK_KEY)) + uid + TelephonyUtils.getImei(getContext()));
            } else if (type == 3) {
                long dr = 0;
                if (eventTime.get(VIDEO_SDK_KEY) == null) {
                    MLog.error(TAG, "Error! SDK Video Duration Statistic, not begin time!");
                    return;
                }
                dr = (System.currentTimeMillis() - eventTime.get(VIDEO_SDK_KEY));
                content.put("sessid", String.valueOf(eventTime.get(VIDEO_SDK_KEY)) + uid + TelephonyUtils.getImei(getContext()));
                eventTime.remove(VIDEO_SDK_KEY);
                if (dr <= 0) {
                    MLog.error(TAG, "Error! SDK Video Duration Statistic, Duration less than or equal to 0");
                    return;
                }
                content.put("dr", dr);
            }
            // Any other type skips both branches and is reported without sessid or dr.
            content.put("uid", uid);
            content.put("decorate", decorate);
            content.put("type", type);
            content.put("hostid", hostid);
            // Channel ids here come from ChannelApi rather than ChannelProcessor; both are "0"
            // outside a channel.
            ChannelInfo ci = ChannelApi.Factory.get().getCurrentChannelInfo();
            if (ci != null) {
                content.put("sid", String.valueOf(ci.topSid));
                content.put("subsid", String.valueOf(ci.subSid));
            } else {
                content.put("sid", "0");
                content.put("subsid", "0");
            }
            content.put("appname", "baseapi");
            content.put("streamid", streamid);
            // occurtime is the send time in milliseconds, separate from the session start inside
            // sessid.
            content.put("occurtime", System.currentTimeMillis());
            if (MLog.isLogLevelAboveDebug()) {
                MLog.debug("sendSDKVideoDurationStatistic", content.toString());
            }
            HiidoSDK.instance().reportStatisticContent("sdksjvideo", content);
        } catch (Throwable throwable) {
            MLog.error(TAG, throwable);
        }
    }

    /**
     * 视频埋点
     *
     * @param content StatisContent
     */
    @Override
    public void sendVideoDo(Object content) {
        try {
            // Anything other than a StatisContent, including null, is only logged; valid content
            // goes out through reportStatisticContentTemporary under "sjyyvediodo".
            if (content instanceof StatisContent) {
                MLog.info(TAG, "sendVedioDo content:" + ((StatisContent) content).getContent());
                HiidoSDK.instance().reportStatisticContentTemporary("sjyyvediodo", (StatisContent) content);
            } else {
                MLog.error(TAG, "sendVideoDo: content:" + content);
            }
        } catch (Throwable throwable) {
            MLog.error("HiidoSDK sendVideoDo ", throwable);
        }
    }

    /**
     * 频道埋点
     *
     * @param content StatisContent
     */
    @Override
    public void sendChannelDo(Object content) {
        try {
            // Same handling as sendVideoDo, reported under "sjyychndo".
            if (content instanceof StatisContent) {
                MLog.info(TAG, "sendChannelDo content:" + ((StatisContent) content).getContent());
                HiidoSDK.instance().reportStatisticContentTemporary("sjyychndo", (StatisContent) content);
            } else {
                MLog.error(TAG, "sendChannelDo: content:" + content);
            }
        } catch (Throwable throwable) {
            MLog.error("HiidoSDK sendChannelDo ", throwable);
        }
    }

    @Override
    public String getHdid() {
        try {
            // Falls back to an empty string when the application context is missing or the SDK
            // throws.
            if (BasicConfig.getInstance().getAppContext() == null) {
                return "";
            }
            return HiidoSDK.instance().getHdid(BasicConfig.getInstance().getAppContext());
        } catch (Throwable throwable) {
            MLog.error("HiidoSDK getHdid ", throwable);
            return "";
        }
    }

    @Override
    public String getMac(Context context) {
        try {
            // The guard checks the global application context, while the MAC lookup uses the
            // context argument.
            if (BasicConfig.getInstance().getAppContext() == null) {
                return "";
            }
            return NetworkUtils.getMac(context);
        } catch (Throwable throwable) {
            MLog.error("HiidoSDK getMac ", throwable);
            return "";
        }
    }

    @Override
    public String getDeviceId(Context context) {
        try {
            // The context argument is not used; the device id is read with the global application
            // context.
            if (BasicConfig.getInstance().getAppContext() == null) {
                return "";
            }
            return HiidoSDK.instance().getDeviceId(BasicConfig.getInstance().getAppContext());
        } catch (Throwable throwable) {
            MLog.error("HiidoSDK getDeviceId ", throwable);
            return "";
        }
    }

    /**
     * 发送进入频道要频道信息
     *
     * @param uid
     * @param sid
     * @param susid
     */
    @Override
    public void sendSjyychannelinStatistic(long uid, long sid, long susid) {
        try {
            // uid, sid and subsid are put as numbers under "sjyychannelin";
            // sendSjyychanexitStatistic sends the same shape under "sjyychanexit".
            StatisContent content = new StatisContent();
            content.put("uid", uid);
            content.put("sid", sid);
            content.put("subsid", susid);
            HiidoSDK.instance().reportStatisticContent("sjyychannelin", content);
        } catch (Throwable throwable) {
            MLog.error(TAG, throwable);
        }
    }

    /**
     * 发送退出频道频道信息
     *
     * @param uid
     * @param sid
     * @param subsid
     */
    @Override
    public void sendSjyychanexitStatistic(long uid, long sid, long subsid) {
        try {
            // Same fields as the channel-in report, under a different act name.
            StatisContent content = new StatisContent();
            content.put("uid", uid);
            content.put("sid", sid);
            content.put("subsid", subsid);
            HiidoSDK.instance().reportStatisticContent("sjyychanexit", content);
        } catch (Throwable throwable) {
            MLog.error(TAG, throwable);
        }
    }

    /**
     * 发送计数事件统计
     *
     * @param uid
     * @param eventId
     * @param evalue
     */
    public void sendEventTimeStatistic(long uid, String eventId, double evalue) {
        try {
            // evalue goes out as the count value with no property; sendEventTimeStatisticEnd calls
            // this with a duration in whole seconds.
            HiidoSDK.instance().reportCountEvent(uid, eventId, evalue, null);
        } catch (Throwable throwable) {
            MLog.error(TAG, throwable);
        }
    }

    /**
     * 开始时间
     */
    @Override
    public void sendEventTimeStatisticBegin(String eventid) {
        // A second begin for the same id overwrites the start, which restarts the timing.
        eventTime.put(eventid, System.currentTimeMillis());
    }

    /**
     * 结束时间
     */
    @Override
    public void sendEventTimeStatisticEnd(long uid, String eventid) {
        // Without a recorded begin nothing is sent. The start is removed before sending, so each
        // begin yields at most one report. Durations under one second round down to 0 and are
        // dropped, e.g. 999 ms gives 0 while 2500 ms gives 2.
        if (eventTime.get(eventid) != null) {
            long time = getDateDuration(eventTime.get(eventid), System.currentTimeMillis());
            eventTime.remove(eventid);
            if (time > 0) {
                sendEventTimeStatistic(uid, eventid, time);
            }
        }
    }

    /**
     * 获得两个日期之间相差的秒数
     */
    private long getDateDuration(long begintime, long endtime) {

        // Wrapping the values in Date and calling getTime returns the same millis, so the result
        // is (endtime - begintime) / 1000, truncated toward zero.
        long betweenTime = 0l;
        try {

            Date end = new Date(endtime);
            Date begin = new Date(begintime);
            betweenTime = end.getTime() - begin.getTime();
            betweenTime = betweenTime / 1000;

        } catch (Throwable throwable) {
            MLog.error("DateDuration", throwable);
        }

        return betweenTime;
    }


    /**
     * Sends the event with no Property; uid is not used.
     */
    public void sendEventStatistic(long uid, String eventId, String label) {
        _sendStatistic(eventId, label, null);
    }

    @Override
    public void sendEventStatistic(long uid, String eventId) {
        MLog.info(TAG, "eventId = " + eventId);
        // Only the first "HomeScroll" in the process is reported, and later ones return early. A
        // null eventId throws here, outside the try.
        if (eventId.equals("HomeScroll")) {
            if (!isFirstHomeListSc) {
                return;
            }
            isFirstHomeListSc = false;
        }
        try {
            // Unlike the label overloads, this path passes uid to the SDK.
            HiidoSDK.instance().reportTimesEvent(uid, eventId, null);
        } catch (Throwable throwable) {
            MLog.error(TAG, throwable);
        }
    }

    /**
     * 将属性包装成Property类型发送统计数据
     *
     * @param eventId
     * @param label
     * @param properties Map<String, ?> value类型可以为String或数值类型
     */
    @Override
    public void sendEventStatistic(String eventId, String label, Map<String, ?> properties) {
        // Same conversion as the uid overload with a map, but the result goes through the uid-less
        // Serializable overload.
        Property p = new Property();
        for (Map.Entry<String, ?> e : properties.entrySet()) {
            String key = e.getKey();
            Object value = e.getValue();
            if (TextUtils.isEmpty(key) || value == null) {
                continue;
            }
            if (value instanceof String) {
                p.putString(key, (String) value);
            } else if (value instanceof Double) {
                p.putDouble(key, (Double) value);
            } else if (value instanceof Number) {
                p.putDouble(key, ((Number) value).doubleValue());
            }
        }
        if (p.size() > 0) {
            sendEventStatistic(eventId, label, p);
        }
    }

    /**
     * 发送统计数据，标签的属性为Property类型
     *
     * @param eventId
     * @param label
     * @param properties
     */
    public void sendEventStatistic(String eventId, String label,
                                   Serializable properties) {
        // Same rule as the uid overload: null sends without a Property, and any non-Property value
        // is logged and dropped.
        Property p = null;
        if (properties != null) {
            if (!(properties instanceof Property)) {
                MLog.error(TAG, "type of property is not com.yy.hiidostatis.defs.obj.Property");
                return;
            }

            p = (Property) properties;
        }
        _sendStatistic(eventId, label, p);
    }

    /**
     * Looks up IBaseHiidoStatisticCore on every call; a failed lookup or an exception from its
     * sendEventStatistic is logged, not rethrown.
     */
    private static void _sendStatistic(String eventId, String label, Property p) {
        try {
            CoreFactory.getCore(IBaseHiidoStatisticCore.class)
                    .sendEventStatistic(eventId, label, p);
        } catch (Throwable throwable) {
            MLog.error(TAG, throwable);
        }
    }
}
