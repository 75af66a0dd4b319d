// Stands in for the signalling SDK's service protocol: the sub-channels whose text the user hears besides its own.
package com.yy.mobile.sdkwrapper.servicespi;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class ServiceProtocol {
    private static final ServiceProtocol INSTANCE = new ServiceProtocol();

    private final Set<Long> mSubscribed = new CopyOnWriteArraySet<>();

    public void subscribeMultiChannelMessage(int[] appIds, List<Long> subSids) {
        mSubscribed.addAll(subSids);
    }

    public void unSubscribeMultiChannelMessageInChannel(int[] appIds, List<Long> subSids) {
        mSubscribed.removeAll(subSids);
    }

    /** Joining a channel ends the group subscriptions of the last one. */
    public void leaveAllGroupBeforeJoinChannel() {
        mSubscribed.clear();
    }

    public Set<Long> getSubscribed() {
        return mSubscribed;
    }

    public static class Factory {
        public static ServiceProtocol get() {
            return INSTANCE;
        }
    }
}
