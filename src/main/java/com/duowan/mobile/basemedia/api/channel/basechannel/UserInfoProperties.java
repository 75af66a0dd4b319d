/*
 * One user's properties, split into int values and byte-array values, each keyed by an int.
 */
package com.duowan.mobile.basemedia.api.channel.basechannel;

import java.util.Map;

public class UserInfoProperties {
    public Map<Integer, Integer> intVal;
    public Map<Integer, byte[]> strVal;
}
