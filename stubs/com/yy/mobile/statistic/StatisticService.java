// Stands in for the host's statistic service: one sampling per class, made on first use.
package com.yy.mobile.statistic;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class StatisticService {
    private static final StatisticService INSTANCE = new StatisticService();

    private final Map<Class<?>, Object> mSamplings = new ConcurrentHashMap<>();

    public static StatisticService instance() {
        return INSTANCE;
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> T get(Class<T> samplingClass) {
        Object sampling = mSamplings.get(samplingClass);
        if (sampling == null) {
            try {
                sampling = samplingClass.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException(samplingClass + " can't be created", e);
            }
            mSamplings.put(samplingClass, sampling);
        }
        return (T) sampling;
    }
}
