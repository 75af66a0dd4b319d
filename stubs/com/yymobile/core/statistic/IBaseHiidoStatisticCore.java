// Stands in for the host's core of Hiido events with properties.
package com.yymobile.core.statistic;

import com.yy.hiidostatis.defs.obj.Property;

public interface IBaseHiidoStatisticCore {
    void sendEventStatistic(String eventId, String label, Property property);
}
