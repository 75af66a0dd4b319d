// Stands in for the Satellite tracking SDK: tracked events are logged.
package satellite.yy.com;

import com.yy.mobile.util.log.MLog;

import java.util.Map;

import satellite.yy.com.data.TrackEvent;

public enum Satellite {
    INSTANCE;

    public void trackEvent(TrackEvent event, Map<String, String> values) {
        MLog.info("Satellite", "track %s%s", event.getEventid(), values);
    }
}
