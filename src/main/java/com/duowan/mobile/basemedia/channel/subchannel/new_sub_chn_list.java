/*
 * Config definition for new_sub_chn_list under its bss code: it supplies a fresh default
 * SubChnListConfigData and the parser that builds one from server values.
 */
package com.duowan.mobile.basemedia.channel.subchannel;

import com.example.configcenter.BaseConfig;
import com.example.configcenter.DataParser;

public class new_sub_chn_list 
extends BaseConfig<SubChnListConfigData> {
  protected SubChnListConfigData defaultValue() {
    return new SubChnListConfigData();
  }

  public String getBssCode() {
    return "mobyy-room";
  }

  public String getName() {
    return "new_sub_chn_list";
  }

  public DataParser<SubChnListConfigData> dataParser() {
    return new new_sub_chn_list$Parser();
  }
}
