// Stands in for the Hiido statistics SDK: what is reported is kept, in order, and logged, so a run can show it.
package com.yy.hiidostatis.api;

import android.content.Context;
import android.provider.Settings;

import com.yy.mobile.util.log.MLog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class HiidoSDK {
    private static final HiidoSDK INSTANCE = new HiidoSDK();

    /** One report: what it is, and its fields. */
    public static class Report {
        public final String act;
        public final StatisContent content;

        Report(String act, StatisContent content) {
            this.act = act;
            this.content = content;
        }

        @Override
        public String toString() {
            return act + ": " + content;
        }
    }

    private final List<Report> mReports = new CopyOnWriteArrayList<>();

    public static HiidoSDK instance() {
        return INSTANCE;
    }

    public List<Report> getReports() {
        return mReports;
    }

    public void reportStatisticContent(String act, StatisContent content) {
        keep(new Report(act, content));
    }

    public void reportStatisticContentTemporary(String act, StatisContent content) {
        keep(new Report(act, content));
    }

    public void reportCountEvent(long uid, String eventId, double value, String label) {
        StatisContent content = new StatisContent();
        content.put("uid", uid);
        content.put("value", String.valueOf(value));
        content.put("label", label);
        keep(new Report(eventId, content));
    }

    public void reportTimesEvent(long uid, String eventId, String label) {
        StatisContent content = new StatisContent();
        content.put("uid", uid);
        content.put("label", label);
        keep(new Report(eventId, content));
    }

    /** The device's id, which the SDK also uses as its hdid. */
    public String getHdid(Context context) {
        return getDeviceId(context);
    }

    public String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    private void keep(Report report) {
        MLog.info("HiidoSDK", "report %s", report);
        mReports.add(report);
    }
}
