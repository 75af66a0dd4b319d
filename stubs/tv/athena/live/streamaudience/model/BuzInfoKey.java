// Stands in for the athena live SDK's key of a stream's business info.
package tv.athena.live.streamaudience.model;

public class BuzInfoKey {
}
