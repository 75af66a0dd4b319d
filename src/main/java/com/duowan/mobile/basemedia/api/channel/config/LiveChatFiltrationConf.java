/*
 * Registers LiveChatFiltrationData with the config center under the name LiveChatFiltrationConf
 * and the bss code mobyy-base. It supplies a fresh default object and a new
 * LiveChatFiltrationConf$Parser on each call.
 */
package com.duowan.mobile.basemedia.api.channel.config;

import com.example.configcenter.BaseConfig;
import com.example.configcenter.DataParser;

public class LiveChatFiltrationConf extends BaseConfig<LiveChatFiltrationData> {

    @Override
    protected LiveChatFiltrationData defaultValue() {
        return new LiveChatFiltrationData();
    }

    @Override
    public String getBssCode() {
        return "mobyy-base";
    }

    @Override
    public String getName() {
        return "LiveChatFiltrationConf";
    }

    @Override
    public DataParser<LiveChatFiltrationData> dataParser() {
        return new LiveChatFiltrationConf$Parser();
    }
}
