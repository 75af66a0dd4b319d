// Stands in for the host's core of Hiido events with properties: they go to the Hiido SDK as reports.
package com.yymobile.core.statistic;

import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.hiidostatis.api.StatisContent;
import com.yy.hiidostatis.defs.obj.Property;

public class BaseHiidoStatisticCore implements IBaseHiidoStatisticCore {
    @Override
    public void sendEventStatistic(String eventId, String label, Property property) {
        StatisContent content = new StatisContent();
        content.put("label", label);
        content.put("property", String.valueOf(property));
        HiidoSDK.instance().reportStatisticContent(eventId, content);
    }
}
