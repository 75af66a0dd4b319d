// Stands in for the host's core registry: cores the host registered, then the plug-ins' Darts maps.
package com.yymobile.core;

import com.yy.android.sniper.api.darts.Darts;
import com.yy.android.sniper.api.darts.DartsFactory;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class CoreFactory {
    private static final Map<Class<?>, Object> sHostCores = new ConcurrentHashMap<>();
    private static final List<DartsFactory> sDartsFactories = new CopyOnWriteArrayList<>();

    public static void registerDartsFactory(DartsFactory factory) {
        sDartsFactories.add(factory);
    }

    /**
     * Registers a host core under its interface; a null core takes the registration back.
     */
    public static <T> void registerCore(Class<T> key, T core) {
        if (core == null) {
            sHostCores.remove(key);
        } else {
            sHostCores.put(key, core);
        }
    }

    /**
     * The core for the interface, or null when neither the host nor a plug-in has one.
     */
    @SuppressWarnings("unchecked")
    public static <T> T getCore(Class<T> key) {
        Object core = sHostCores.get(key);
        if (core != null) {
            return (T) core;
        }
        for (DartsFactory factory : sDartsFactories) {
            Darts darts = factory.getDartsMap().get(key);
            if (darts != null) {
                return (T) darts.getImplInstance();
            }
        }
        return null;
    }
}
