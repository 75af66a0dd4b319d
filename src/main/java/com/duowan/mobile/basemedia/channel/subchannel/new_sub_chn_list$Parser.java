/*
 * Builds SubChnListConfigData from the server config map by parsing the new_sub_chn_list entry as
 * JSON and storing its new_interface value as an integer.
 */
package com.duowan.mobile.basemedia.channel.subchannel;

import com.example.configcenter.DataParser;
import com.example.configcenter.Publess;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class new_sub_chn_list$Parser
implements DataParser<SubChnListConfigData> {

  public SubChnListConfigData parse(Map<String, String> serverConfig) {
    Publess.gson();
    SubChnListConfigData data = new SubChnListConfigData();
    
    String cur = serverConfig.get("new_sub_chn_list");
    if (cur != null) {
      try {
        JSONObject jobj = new JSONObject(cur);
        String config = jobj.getString("new_interface");
        Integer value = Integer.valueOf(config);
        data.userNewInterface = value;
      } catch (JSONException e) {
        Publess.logger().e(e);
      }
    }

    return data;
  }
}
