/*
 * Checks that every interface key in the module's generated Darts factory map resolves through
 * CoreFactory to an instance of that interface. The instance must be made by a class in the
 * module's package, and a second lookup must return the same object.
 */
package com.duowan.mobile.basemedia.example;

import com.duowan.mobile.basemedia.HostedTest;
import com.yy.android.sniper.api.darts.DartsFactory;
import com.yymobile.core.CoreFactory;

import org.junit.Test;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class DartsLookupTest extends HostedTest {

    @Test
    public void eachDartsKeyGivesTheModuleCoreOnce() throws ReflectiveOperationException {
        Map<Class, ?> darts = ((DartsFactory) Class.forName("com.yy.android.sniper.apt.darts.livebasemedia$$$DartsFactory$$$proxy")
                .getDeclaredConstructor().newInstance()).getDartsMap();
        // The module is expected to expose exactly 14 cores, so adding or removing one changes
        // this count.
        assertEquals(14, darts.size());
        for (Class<?> key : darts.keySet()) {
            Object core = CoreFactory.getCore(key);
            assertTrue(key + " gave " + core, key.isInstance(core));
            assertTrue(core.getClass().getName().startsWith("com.duowan.mobile.basemedia."));
            assertSame(core, CoreFactory.getCore(key));
        }
    }
}
