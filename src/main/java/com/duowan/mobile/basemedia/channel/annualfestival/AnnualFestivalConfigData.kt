/*
 * Holds the festival windows, which are serialized as JSON under the listConfigData key; each
 * entry pairs a sid/ssid channel pair with start and end times in seconds. isHit first requires
 * both ids to match exactly and then checks the current time against the inclusive window.
 * Equality and hashing use all four fields.
 */
package com.duowan.mobile.basemedia.channel.annualfestival

import com.google.gson.annotations.SerializedName

/**
 * @Description : 年度盛典间模版数据
 */
class AnnualFestivalConfigData{

    @SerializedName("listConfigData")
    var configDataList: MutableList<AnnualFestivalData> = mutableListOf()

    class AnnualFestivalData {
        @SerializedName("startTime")
        var startTime : Long = 0

        @SerializedName("endTime")
        var endTime : Long = 0

        @SerializedName("sid")
        var sid : Long = 0

        @SerializedName("ssid")
        var ssid : Long = 0

        // Example: with window 100..200 and matching ids, a current second of 150 gives true,
        // while 201 or a different ssid gives false.
        fun isHit(sid : Long, ssid : Long) : Boolean{

            if (sid != this.sid || ssid != this.ssid) return false

            val currentTimeSecond = System.currentTimeMillis() / 1000

            return startTime <= currentTimeSecond && endTime >= currentTimeSecond
        }

        override fun equals(other: Any?): Boolean {
            if (other == null) {
                return false
            } else {
                return if (other !is AnnualFestivalData) {
                    false
                } else {
                    other.sid == this.sid
                            && other.ssid == this.ssid
                            && other.startTime == this.startTime
                            && other.endTime == this.endTime
                }
            }
        }

        override fun hashCode(): Int {
            return java.util.Objects.hash(sid, ssid, startTime, endTime)
        }
    }
}
