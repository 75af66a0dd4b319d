// Stands in for the host's A/B tests: one of each kind, made on first use.
package com.duowan.mobile.main.kinds;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Kinds {
    private static final Map<Class<?>, Object> sKinds = new ConcurrentHashMap<>();

    public static synchronized Object of(Class<?> kind) {
        Object instance = sKinds.get(kind);
        if (instance == null) {
            try {
                instance = kind.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException(kind + " can't be created", e);
            }
            sKinds.put(kind, instance);
        }
        return instance;
    }
}
