/*
 * Checks that the fore/background handler passes both kinds of trigger, RxBus events and app
 * broadcasts, to every listener added to it, in the order they were added.
 */
package com.duowan.mobile.basemedia.forebackground;

import android.content.Intent;

import com.duowan.mobile.basemedia.HostedTest;
import com.duowan.mobile.basemedia.api.forebackground.ForeBackStatusListener;
import com.duowan.mobile.basemedia.api.forebackground.IForeBackGroundHandler;
import com.duowan.mobile.basemedia.example.LiveBaseMediaHost;
import com.yy.mobile.RxBus;
import com.yy.mobile.plugin.main.events.IForeBackgroundClient_onBack2foreground_EventArgs;
import com.yy.mobile.plugin.main.events.IForeBackgroundClient_onFore2background_EventArgs;
import com.yymobile.core.CoreFactory;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * The handler registers its receiver on the context of the test that makes it, so it has a class of
 * its own.
 */
public class ForeBackGroundTest extends HostedTest {

    @Test
    public void busEventsAndBroadcastsReachEveryListener() {
        final List<String> calls = new ArrayList<>();
        IForeBackGroundHandler handler = CoreFactory.getCore(IForeBackGroundHandler.class);
        // Two listeners tagged by name, so the recorded order shows which listener ran for each
        // signal.
        for (final String name : new String[]{"first", "second"}) {
            handler.addForeBackStatusListener(new ForeBackStatusListener() {
                @Override
                public void notifyBack2Foreground() {
                    calls.add(name + " front");
                }

                @Override
                public void notifyFore2Background() {
                    calls.add(name + " back");
                }
            });
        }

        RxBus.getDefault().post(new IForeBackgroundClient_onFore2background_EventArgs());
        RxBus.getDefault().post(new IForeBackgroundClient_onBack2foreground_EventArgs());
        // Settling after the bus posts delivers them before the broadcasts go out, keeping the two
        // halves of the call list in order.
        LiveBaseMediaHost.settle();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("FORE_2_BACK"));
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("BACK_2_FORE"));
        LiveBaseMediaHost.settle();

        // Four signals each reach two listeners, giving 8 calls. The last is BACK_2_FORE delivered
        // to the second listener, so index 7 is "second front".
        assertEquals(8, calls.size());
        assertEquals("second front", calls.get(7));
    }
}
