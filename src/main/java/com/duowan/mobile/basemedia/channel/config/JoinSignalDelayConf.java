/*
 * Describes the join-signal-delay config to the config center. Its name and business code match
 * the @BssConfig annotation on JoinSignalDelayConfig. Its default is a fresh object with delay
 * off, and each call to dataParser returns a new parser.
 */
package com.duowan.mobile.basemedia.channel.config;

import com.example.configcenter.BaseConfig;
import com.example.configcenter.DataParser;

public class JoinSignalDelayConf extends BaseConfig<JoinSignalDelayConfigManager.JoinSignalDelayConfig> {

    @Override
    protected JoinSignalDelayConfigManager.JoinSignalDelayConfig defaultValue() {
        return new JoinSignalDelayConfigManager.JoinSignalDelayConfig();
    }

    @Override
    public String getBssCode() {
        return "mobyy-base";
    }

    @Override
    public String getName() {
        return "JoinSignalDelayConf";
    }

    @Override
    public DataParser<JoinSignalDelayConfigManager.JoinSignalDelayConfig> dataParser() {
        return new JoinSignalDelayConf$Parser();
    }

}
