package com.duowan.mobile.basemedia.rest

import com.google.gson.annotations.SerializedName

/**
 * <pre>
 *     desc   : 聊天室命令实体
 * </pre>
 */
data class ChatRoomCommandEntity(

        @SerializedName("cmd")
        val cmd: String?,
        @SerializedName("inPeriod")
        val inPeriod: Int
)
