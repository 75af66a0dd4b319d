// Stands in for the athena live SDK's listener of its channel joins.
package tv.athena.live.api.callback;

import tv.athena.live.streambase.model.Channel;

public interface JoinChannelListener {
    default void willJoin(Channel channel) {
    }

    default void onJoinSuccess(Channel channel) {
    }

    default void onLeave() {
    }

    default void onJoinFailed(int statusCode, String message) {
    }
}
