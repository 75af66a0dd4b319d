// Stands in for the Satellite tracking SDK: an event of a kind, with its id.
package satellite.yy.com.data;

public class TrackEvent {
    public final int type;
    private String mEventId;

    public TrackEvent(int type) {
        this.type = type;
    }

    public TrackEvent setEventid(String eventId) {
        mEventId = eventId;
        return this;
    }

    public String getEventid() {
        return mEventId;
    }
}
