// Stands in for the athena live SDK's channel, named by its top and sub sid as text.
package tv.athena.live.streambase.model;

public class Channel {
    public final String topStr;
    public final String subStr;

    public Channel(String topStr, String subStr) {
        this.topStr = topStr;
        this.subStr = subStr;
    }

    @Override
    public String toString() {
        return "Channel{" + topStr + "/" + subStr + '}';
    }
}
