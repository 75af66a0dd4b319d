/*
 * Puts the new_sub_chn_list config definition into the given map, keyed by the
 * SubChnListConfigData class, so it can be found by its data type.
 */
package com.duowan.mobile.basemedia.channel.subchannel;

import com.example.configcenter.BaseConfig;
import com.example.configcenter.PluginInitialization;

import java.util.Map;

public class SubChnListConfigData$$Initializer implements PluginInitialization {
  public void loadInto(Map<Class<?>, BaseConfig<?>> config) {
    config.put(SubChnListConfigData.class, new new_sub_chn_list());
  }
}
