/*
 * Adds the join-signal-delay config to the config center's class-keyed map, storing a new
 * JoinSignalDelayConf under the same class that JoinSignalDelayConfigManager passes to Publess.of.
 */
package com.duowan.mobile.basemedia.channel.config;

import com.example.configcenter.BaseConfig;
import com.example.configcenter.PluginInitialization;

import java.util.Map;

public class JoinSignalDelayConfigManager$JoinSignalDelayConfig$$Initializer implements PluginInitialization {

    @Override
    public void loadInto(Map<Class<?>, BaseConfig<?>> config) {
        config.put(JoinSignalDelayConfigManager.JoinSignalDelayConfig.class, new JoinSignalDelayConf());
    }

}
