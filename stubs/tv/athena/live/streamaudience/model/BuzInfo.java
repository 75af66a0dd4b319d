// Stands in for the athena live SDK's business info of a stream.
package tv.athena.live.streamaudience.model;

public class BuzInfo {
}
