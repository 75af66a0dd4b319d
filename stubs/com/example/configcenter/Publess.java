// Stands in for the config center: a config class is found through its generated "$$Initializer", and
// read with its own parser from the properties the host serves for its bss code and name.
package com.example.configcenter;

import com.google.gson.Gson;
import com.yy.mobile.util.log.MLog;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.Flowable;
import io.reactivex.processors.BehaviorProcessor;

public class Publess {
    private static final Gson sGson = new Gson();
    private static final Map<String, Map<String, String>> sServed = new ConcurrentHashMap<>();
    private static final Map<Class<?>, Config<?>> sConfigs = new ConcurrentHashMap<>();

    public static Gson gson() {
        return sGson;
    }

    public static Logger logger() {
        return Logger.INSTANCE;
    }

    /**
     * The host sets the properties served under a bss code and name; a config reads them when it
     * is pulled, updated or first watched.
     */
    public static void serve(String bssCode, String name, Map<String, String> properties) {
        sServed.put(bssCode + "/" + name, new HashMap<>(properties));
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T> Config<T> of(Class<T> configClass) {
        Config<T> config = (Config<T>) sConfigs.get(configClass);
        if (config == null) {
            config = new Config<>(configClass);
            sConfigs.put(configClass, config);
        }
        return config;
    }

    public static class Config<T> {
        private final Class<T> mConfigClass;
        private final BaseConfig<T> mBaseConfig;
        private BehaviorProcessor<T> mValues;

        @SuppressWarnings("unchecked")
        Config(Class<T> configClass) {
            mConfigClass = configClass;
            BaseConfig<T> baseConfig = null;
            try {
                PluginInitialization initializer = (PluginInitialization) Class.forName(configClass.getName() + "$$Initializer")
                        .getDeclaredConstructor().newInstance();
                Map<Class<?>, BaseConfig<?>> configs = new HashMap<>();
                initializer.loadInto(configs);
                baseConfig = (BaseConfig<T>) configs.get(configClass);
            } catch (ReflectiveOperationException e) {
                MLog.error("Publess", "no config for " + configClass, e);
            }
            mBaseConfig = baseConfig;
        }

        private T read() {
            if (mBaseConfig == null) {
                throw new IllegalStateException("no config for " + mConfigClass);
            }
            Map<String, String> served = sServed.get(mBaseConfig.getBssCode() + "/" + mBaseConfig.getName());
            return mBaseConfig.dataParser().parse(served == null ? new HashMap<String, String>() : served);
        }

        /** The config as now served, once. */
        public Flowable<T> pull() {
            return Flowable.fromCallable(this::read);
        }

        /** The last value at once, then every update. */
        public synchronized Flowable<T> concern() {
            return values();
        }

        /** Reads the served config again; one that can't be read keeps the last value. */
        public synchronized void update() {
            BehaviorProcessor<T> values = values();
            try {
                values.onNext(read());
            } catch (RuntimeException e) {
                logger().e(e);
            }
        }

        private synchronized BehaviorProcessor<T> values() {
            if (mValues == null) {
                mValues = BehaviorProcessor.create();
                update();
            }
            return mValues;
        }
    }

    public enum Logger {
        INSTANCE;

        public void e(Throwable throwable) {
            MLog.error("Publess", "config error", throwable);
        }
    }
}
