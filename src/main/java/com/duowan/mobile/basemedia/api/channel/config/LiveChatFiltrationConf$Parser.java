/*
 * Turns the config center's property map into LiveChatFiltrationData. It reads the single
 * live_chat_filtration JSON string and parses it with the config center's Gson instance.
 */
package com.duowan.mobile.basemedia.api.channel.config;

import com.example.configcenter.DataParser;
import com.example.configcenter.Publess;
import com.google.gson.JsonParseException;

import java.util.Map;

public class LiveChatFiltrationConf$Parser implements DataParser<LiveChatFiltrationData> {

    @Override
    public LiveChatFiltrationData parse(Map<String, String> config) {
        String liveChatFiltration = config.get("live_chat_filtration");
        // A missing property or bad JSON keeps the defaults; keys missing from the JSON keep
        // theirs.
        if (liveChatFiltration != null) {
            try {
                LiveChatFiltrationData data = Publess.gson().fromJson(liveChatFiltration, LiveChatFiltrationData.class);
                // fromJson can return null, for instance for the JSON text null, so that case also
                // falls through to a fresh default object.
                if (data != null) {
                    return data;
                }
            } catch (JsonParseException e) {
                // Logged and swallowed, so a malformed value ends in the default object below
                // instead of an exception.
                Publess.logger().e(e);
            }
        }
        return new LiveChatFiltrationData();
    }
}
