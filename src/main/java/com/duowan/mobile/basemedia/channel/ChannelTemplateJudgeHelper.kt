/*
 * Reads the current view scene from ViewingRoomApi and passes the result to the DummyMsgAbTest
 * instance from Kinds through isJoinChannel. It passes true only for BaseViewScene.ENTERTAINMENT,
 * and false for any other scene.
 */
package com.duowan.mobile.basemedia.channel

import com.duowan.mobile.basemedia.api.template.ViewingRoomApi
import com.duowan.mobile.basemedia.watchlive.template.BaseViewScene
import com.duowan.mobile.basemedia.watchlive.template.IViewScene
import com.duowan.mobile.main.kinds.Kinds
import com.yy.mobile.abtest.dummymsg.DummyMsgAbTest
import com.yy.mobile.util.log.MLog

/**
 *　主播的模版对应的palm房间的判断逻辑
 */
object ChannelTemplateJudgeHelper {

    private const val TAG = "ChannelTemplateJudgeHelper"

    fun judgeCurTemplate() {
        val currentScene: IViewScene? = ViewingRoomApi.Factory.get().getCurrentScene()
        MLog.info(TAG, "judgeCurTemplate curScene = $currentScene")
        // A null scene fails this equality check, so it takes the false branch.
        if (currentScene == BaseViewScene.ENTERTAINMENT) {
            (Kinds.of(DummyMsgAbTest::class.java) as DummyMsgAbTest).isJoinChannel(true)
        } else {
            (Kinds.of(DummyMsgAbTest::class.java) as DummyMsgAbTest).isJoinChannel(false)
        }
    }
}
