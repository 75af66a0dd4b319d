/*
 * Turns the raw config map into a JoinSignalDelayConfig by reading the JSON object stored under
 * "join_signal_delay" and copying its "enableDelayOnSlideChannel" text into the boolean field. A
 * missing entry or bad JSON leaves the default of false.
 */
package com.duowan.mobile.basemedia.channel.config;

import com.example.configcenter.DataParser;
import com.example.configcenter.Publess;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JoinSignalDelayConf$Parser implements DataParser<JoinSignalDelayConfigManager.JoinSignalDelayConfig> {

    @Override
    public JoinSignalDelayConfigManager.JoinSignalDelayConfig parse(Map<String, String> config) {
        Publess.gson();

        JoinSignalDelayConfigManager.JoinSignalDelayConfig data = new JoinSignalDelayConfigManager.JoinSignalDelayConfig();
        
        String join_signal_delay = config.get("join_signal_delay");
        if (join_signal_delay != null) {
            try {
                JSONObject json = new JSONObject(join_signal_delay);
                // getString throws a JSONException if the key is absent, and the catch below then
                // leaves the field at false.
                String enableDelayOnSlideChannel = json.getString("enableDelayOnSlideChannel");
                // Boolean.valueOf gives true only for "true" in any letter case, so "1" or "yes"
                // gives false.
                Boolean value = Boolean.valueOf(enableDelayOnSlideChannel);

                data.enableDelayOnSlideChannel = value;
            } catch (JSONException e) {
                Publess.logger().e(e);
            }
        }
        
        return data;
    }
    
}
