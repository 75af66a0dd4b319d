// Stands in for the host protocol library: reads what MarshalContainer wrote, adding to the given container.
package com.yy.mobile.yyprotocol.core;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class UnmarshalContainer {
    public static void unmarshalMapStringString(Unpack unpack, Map<String, String> map) {
        int count = unpack.popUint32().intValue();
        for (int i = 0; i < count; i++) {
            map.put(unpack.popString(), unpack.popString());
        }
    }

    public static void unmarshalMapUint32String(Unpack unpack, Map<Uint32, String> map) {
        int count = unpack.popUint32().intValue();
        for (int i = 0; i < count; i++) {
            map.put(unpack.popUint32(), unpack.popString());
        }
    }

    public static void unmarshalColMapStringString(Unpack unpack, Collection<Map<String, String>> maps) {
        int count = unpack.popUint32().intValue();
        for (int i = 0; i < count; i++) {
            Map<String, String> map = new HashMap<>();
            unmarshalMapStringString(unpack, map);
            maps.add(map);
        }
    }

    public static void unmarshalColMapUint32String(Unpack unpack, Collection<Map<Uint32, String>> maps) {
        int count = unpack.popUint32().intValue();
        for (int i = 0; i < count; i++) {
            Map<Uint32, String> map = new HashMap<>();
            unmarshalMapUint32String(unpack, map);
            maps.add(map);
        }
    }
}
