/*
 * Keeps a process-wide flag saying whether joining should be delayed on channel slides. The single
 * instance subscribes once to JoinSignalDelayConfig pushes and copies each pushed value into a
 * field that shouldDelay returns.
 */
package com.duowan.mobile.basemedia.channel.config;

import com.example.configcenter.Publess;
import com.example.configcenterannotation.BssConfig;
import com.example.configcenterannotation.BssValue;
import com.yy.mobile.util.RxUtils;
import com.yy.mobile.util.log.MLog;

import io.reactivex.functions.Consumer;

public class JoinSignalDelayConfigManager {

    /**
     * Starts false and changes only when a pushed config arrives, so shouldDelay returns false
     * until then.
     */
    private boolean mShouldDelay;

    public boolean shouldDelay() {
        return mShouldDelay;
    }

    private final static String TAG = "JoinSignalDelayConfigManager";

    /**
     * The JVM runs Holder's class initialization on the first getInstance call, so the instance
     * and its subscription are created once, and only when first needed.
     */
    private static class Holder {
        private static final JoinSignalDelayConfigManager INSTANCE = new JoinSignalDelayConfigManager();
    }

    public static JoinSignalDelayConfigManager getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Subscribes when the instance is built; errors in the stream go to a logging consumer tagged
     * with TAG.
     */
    private JoinSignalDelayConfigManager() {
        Publess.of(JoinSignalDelayConfig.class)
                .concern()
                .subscribe(new Consumer<JoinSignalDelayConfig>() {
                    @Override
                    public void accept(JoinSignalDelayConfig joinSignalDelayConfig) throws Exception {
                        MLog.info(TAG, "accept called with: joinSignalDelayConfig = " + joinSignalDelayConfig + "");

                        mShouldDelay = joinSignalDelayConfig.enableDelayOnSlideChannel;
                    }
                }, RxUtils.errorConsumer(TAG));
    }

    @BssConfig(name = "JoinSignalDelayConf", bssCode = "mobyy-base")
    public static class JoinSignalDelayConfig {

        /**
         * Names the "join_signal_delay" property and the JSON key inside it, the same pair the
         * parser reads by hand.
         */
        @BssValue(property = "join_signal_delay", key = "enableDelayOnSlideChannel")
        public boolean enableDelayOnSlideChannel = false;

        @Override
        public String toString() {
            return "JoinSignalDelayConfig{" +
                    "enableDelayOnSlideChannel=" + enableDelayOnSlideChannel +
                    '}';
        }
    }
}
