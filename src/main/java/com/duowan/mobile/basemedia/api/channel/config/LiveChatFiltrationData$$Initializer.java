/*
 * Adds a LiveChatFiltrationConf to the config center's class-to-config map under
 * LiveChatFiltrationData.class, so lookups by the data class find it.
 */
package com.duowan.mobile.basemedia.api.channel.config;

import com.example.configcenter.BaseConfig;
import com.example.configcenter.PluginInitialization;

import java.util.Map;

public class LiveChatFiltrationData$$Initializer implements PluginInitialization {

    @Override
    public void loadInto(Map<Class<?>, BaseConfig<?>> config) {
        config.put(LiveChatFiltrationData.class, new LiveChatFiltrationConf());
    }
}
