/*
 * Holds one integer switch read from the new_interface key inside the new_sub_chn_list config
 * value; when nothing is parsed, the field keeps its initial 0.
 */
package com.duowan.mobile.basemedia.channel.subchannel;

import com.example.configcenterannotation.BssConfig;
import com.example.configcenterannotation.BssValue;

/**
 * 切换获取子频道接口
 * userNewInterface 1：新接口
 * 0：旧接口（默认）
 */
@BssConfig(name = "new_sub_chn_list", bssCode = "mobyy-room")
public class SubChnListConfigData {

    @BssValue(property = "new_sub_chn_list", key = "new_interface")
    public int userNewInterface = 0;

    @Override
    public String toString() {
        return "SubChnListConfigData{" +
                "userNewInterface=" + userNewInterface +
                '}';
    }
}
