// Stands in for the host's sniper Darts library: a plug-in's generated map of core interfaces.
package com.yy.android.sniper.api.darts;

import java.util.Map;

public interface DartsFactory {
    Map<Class, Darts> getDartsMap();

    String getDartsFactoryName();
}
