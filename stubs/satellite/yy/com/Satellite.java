// Stands in for the Satellite tracking SDK: tracked events are kept and logged.
package satellite.yy.com;

import com.yy.mobile.util.log.MLog;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import satellite.yy.com.data.TrackEvent;

public enum Satellite {
    INSTANCE;

    private final List<String> mTracked = new CopyOnWriteArrayList<>();

    public void trackEvent(TrackEvent event, Map<String, String> values) {
        String tracked = event.getEventid() + values;
        MLog.info("Satellite", "track %s", tracked);
        mTracked.add(tracked);
    }

    public List<String> getTracked() {
        return mTracked;
    }
}
