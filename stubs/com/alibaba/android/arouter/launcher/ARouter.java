// Stands in for the host's router: loads a plug-in's route indexes and resolves a provider by path or by
// service name, making it once.
package com.alibaba.android.arouter.launcher;

import android.content.Context;

import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IPluginInitalizer;
import com.alibaba.android.arouter.facade.template.IProvider;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ARouter {
    private static final Map<String, List<Class<? extends IRouteGroup>>> sGroups = new HashMap<>();
    private static final Map<String, RouteMeta> sProviders = new HashMap<>();
    private static final Map<Class<?>, IProvider> sInstances = new HashMap<>();
    private static Context sContext;

    public static synchronized void loadPlugin(Context context, String pluginId) throws ReflectiveOperationException {
        sContext = context;
        IPluginInitalizer initializer = (IPluginInitalizer) Class.forName(
                "com.alibaba.android.arouter.routes.ARouter$$PluginInitalizer$$" + pluginId).getDeclaredConstructor().newInstance();
        initializer.initRootIndex().loadInto(sGroups);
        initializer.initProviderIndex().loadInto(sProviders);
    }

    /** The provider at the path ("/Group/Name"), or null. */
    public static synchronized IProvider navigation(String path) throws ReflectiveOperationException {
        String group = path.split("/")[1];
        List<Class<? extends IRouteGroup>> groupClasses = sGroups.get(group);
        if (groupClasses == null) {
            return null;
        }
        Map<String, RouteMeta> atlas = new HashMap<>();
        for (Class<? extends IRouteGroup> groupClass : new ArrayList<>(groupClasses)) {
            groupClass.getDeclaredConstructor().newInstance().loadInto(atlas);
        }
        return provider(atlas.get(path));
    }

    /** The provider of the service, or null. */
    @SuppressWarnings("unchecked")
    public static synchronized <T> T navigation(Class<T> service) throws ReflectiveOperationException {
        return (T) provider(sProviders.get(service.getName()));
    }

    private static IProvider provider(RouteMeta meta) throws ReflectiveOperationException {
        if (meta == null) {
            return null;
        }
        IProvider provider = sInstances.get(meta.getDestination());
        if (provider == null) {
            provider = (IProvider) meta.getDestination().getDeclaredConstructor().newInstance();
            provider.init(sContext);
            sInstances.put(meta.getDestination(), provider);
        }
        return provider;
    }
}
