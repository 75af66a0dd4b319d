/*
 * Compares the current channel's template id, read through ChannelApi, with one fixed voice-room
 * id.
 */
package com.duowan.mobile.basemedia.api.channel.basechannel;

import com.duowan.mobile.basemedia.api.channel.ChannelApi;

public class ChannelInfoSupportUtil {
    /** The voice-room template (ChannelInfoUtils gives it VOICE_ROOM). */
    static final String VOICE_ROOM_TEMPLATE_ID = "33554519";

    /**
     * Whether the current channel runs the voice-room template.
     */
    public static boolean isVoiceTemplateId() {
        // equals is called on the constant, so a null template id yields false instead of
        // throwing.
        return VOICE_ROOM_TEMPLATE_ID.equals(ChannelApi.Factory.get().getTemplateId());
    }
}
