// Stands in for the host protocol library: writes containers as a 32-bit count and their entries.
package com.yy.mobile.yyprotocol.core;

import java.util.Collection;
import java.util.Map;

public class MarshalContainer {
    public static void marshalMapStringString(Pack pack, Map<String, String> map) {
        pack.push(new Uint32(map.size()));
        for (Map.Entry<String, String> entry : map.entrySet()) {
            pack.push(entry.getKey());
            pack.push(entry.getValue());
        }
    }

    public static void marshalMapUint32String(Pack pack, Map<Uint32, String> map) {
        pack.push(new Uint32(map.size()));
        for (Map.Entry<Uint32, String> entry : map.entrySet()) {
            pack.push(entry.getKey());
            pack.push(entry.getValue());
        }
    }

    public static void marshalColMapStringString(Pack pack, Collection<Map<String, String>> maps) {
        pack.push(new Uint32(maps.size()));
        for (Map<String, String> map : maps) {
            marshalMapStringString(pack, map);
        }
    }

    public static void marshalColMapUint32String(Pack pack, Collection<Map<Uint32, String>> maps) {
        pack.push(new Uint32(maps.size()));
        for (Map<Uint32, String> map : maps) {
            marshalMapUint32String(pack, map);
        }
    }
}
