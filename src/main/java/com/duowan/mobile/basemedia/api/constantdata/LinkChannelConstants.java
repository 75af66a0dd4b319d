/*
 * Maps a template id to the ordinal of a LinkChannelType, which callers use as an int key.
 */
package com.duowan.mobile.basemedia.api.constantdata;

/**
 * The kinds of channel link, whose ordinals key the join prepare, kick-off, account-change and
 * multi-kick handlers.
 */
public class LinkChannelConstants {

    /**
     * The ordinals are the keys: BASIC 0, ENTERTAINMENT 1, MOBILE_LIVE 2, MOBILE_LIVE_HOST 3.
     * Reordering or inserting a constant changes every later key.
     */
    public enum LinkChannelType {
        BASIC,
        ENTERTAINMENT,
        MOBILE_LIVE,
        MOBILE_LIVE_HOST
    }

    /**
     * The entertainment templates (the ones ChannelInfoUtils gives Ent_Type) link as
     * ENTERTAINMENT, every other template as BASIC.
     */
    public static int getLinkChannelTypeOrdinalFromTemplateId(String templateId) {
        // A switch on a null String throws, so null is mapped to BASIC first.
        if (templateId == null) {
            return LinkChannelType.BASIC.ordinal();
        }
        // For example, "33554493" gives 1, and the voice-room id "33554519" falls to the default
        // and gives 0.
        switch (templateId) {
            case "16777217":
            case "33554490":
            case "33554493":
            case "33554494":
            case "33554521":
                return LinkChannelType.ENTERTAINMENT.ordinal();
            default:
                return LinkChannelType.BASIC.ordinal();
        }
    }
}
