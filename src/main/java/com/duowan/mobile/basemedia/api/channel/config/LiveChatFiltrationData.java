/*
 * Holds the live-room switches as public fields with defaults. The parser fills them through Gson,
 * which matches JSON keys to field names, and every BssValue key here equals its field name. Gson
 * builds the object through the no-argument constructor, so a key absent from the JSON keeps its
 * field initializer. In the class example, gameMinBuffer becomes 3000 while isH265Support stays
 * false.
 */
package com.duowan.mobile.basemedia.api.channel.config;

import com.example.configcenterannotation.BssConfig;
import com.example.configcenterannotation.BssValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The live-room switches, served as one JSON property, for example
 * {"isNeedClientFilter":true,"werewolfChannelMap":{"100":1},"gameMinBuffer":3000}.
 */
@BssConfig(name = "LiveChatFiltrationConf", bssCode = "mobyy-base")
public class LiveChatFiltrationData {

    /**
     * Defaults to true, so client filtering stays on unless the JSON turns it off.
     */
    @BssValue(property = "live_chat_filtration", key = "isNeedClientFilter")
    public boolean isNeedClientFilter = true;

    /** The werewolf channels, by top sid. */
    @BssValue(property = "live_chat_filtration", key = "werewolfChannelMap")
    public Map<Long, Long> werewolfChannelMap = new HashMap<>();

    /**
     * Off by default. Only an explicit true in the JSON enables it.
     */
    @BssValue(property = "live_chat_filtration", key = "isH265Support")
    public boolean isH265Support = false;

    /** The game rooms, by sid. */
    @BssValue(property = "live_chat_filtration", key = "whiteList")
    public List<String> whiteList = new ArrayList<>();

    /**
     * An int, not a flag. It stays 0 unless the JSON gives another number.
     */
    @BssValue(property = "live_chat_filtration", key = "useNewYYVideoLib")
    public int useNewYYVideoLib = 0;

    /**
     * An int state, 0 unless the JSON sets it.
     */
    @BssValue(property = "live_chat_filtration", key = "bulletScreenState")
    public int bulletScreenState = 0;

    /**
     * 4 * 1000 gives 4000, the value kept when the JSON has no gameMinBuffer key.
     */
    @BssValue(property = "live_chat_filtration", key = "gameMinBuffer")
    public int gameMinBuffer = 4 * 1000;

    /**
     * false unless the JSON sets it.
     */
    @BssValue(property = "live_chat_filtration", key = "isServiceSwitchOpen")
    public boolean isServiceSwitchOpen = false;

    /**
     * false unless the JSON sets it.
     */
    @BssValue(property = "live_chat_filtration", key = "isServiceSingleMode")
    public boolean isServiceSingleMode = false;

    /**
     * Keeps the stopKeelAlive spelling. The JSON key must use exactly this spelling or the field
     * stays false.
     */
    @BssValue(property = "live_chat_filtration", key = "stopKeelAlive")
    public boolean stopKeelAlive = false;

    /**
     * false unless the JSON sets it.
     */
    @BssValue(property = "live_chat_filtration", key = "isStopBindServiceMode")
    public boolean isStopBindServiceMode = false;

    /**
     * Prints every switch, with the map and list contents through their own toString.
     */
    @Override
    public String toString() {
        return "LiveChatFiltrationData{" +
                "isNeedClientFilter=" + isNeedClientFilter +
                ", werewolfChannelMap=" + werewolfChannelMap +
                ", isH265Support=" + isH265Support +
                ", whiteList=" + whiteList +
                ", useNewYYVideoLib=" + useNewYYVideoLib +
                ", bulletScreenState=" + bulletScreenState +
                ", gameMinBuffer=" + gameMinBuffer +
                ", isServiceSwitchOpen=" + isServiceSwitchOpen +
                ", isServiceSingleMode=" + isServiceSingleMode +
                ", stopKeelAlive=" + stopKeelAlive +
                ", isStopBindServiceMode=" + isStopBindServiceMode +
                '}';
    }
}
