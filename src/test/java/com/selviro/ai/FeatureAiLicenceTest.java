/*
 * Starts the backend once for the class and publishes its base address in the selviro.api.base
 * system property before any test runs, then clears it afterwards. The single test initialises
 * FeatureAi with a device id the server refuses and calls startAIHome. It then polls the main
 * looper until the not-activated toast appears. Finally it checks that no activity started, that
 * an empty licence record was stored and that isAuth is false.
 */
package com.selviro.ai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.selviro.ai.constant.SpConstant;
import com.selviro.ai.manager.AuthManager;
import com.selviro.ai.util.SpUtil;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** Opening the AI assistant while the licence server refuses leaves it locked. */
@RunWith(RobolectricTestRunner.class)
public class FeatureAiLicenceTest {

    @BeforeClass
    public static void startServer() {
        // BackendServer.start returns the base address; it is set before FeatureAi is initialised
        // so requests go to it.
        System.setProperty("selviro.api.base", BackendServer.start());
    }

    @AfterClass
    public static void stopServer() {
        BackendServer.stop();
        System.clearProperty("selviro.api.base");
    }

    @Test
    public void refusedLicenceKeepsAssistantClosed() throws InterruptedException {
        Context context = RuntimeEnvironment.getApplication();
        String mac = "AA:BB:CC:DD:EE:01";
        FeatureAi.getInstance().setDeviceId(mac).setDeviceModel("8896", "1", "5").init(context);

        FeatureAi.getInstance().startAIHome();

        String expected = context.getString(R.string.ysai_not_activated);
        // Polls up to 100 times with 50 ms sleeps, about five seconds in all, idling the main
        // looper each turn so the network result can post its toast; the loop ends early once the
        // text matches.
        for (int i = 0; i < 100 && !expected.equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(expected, ShadowToast.getTextOfLatestToast());
        // The refusal must not start the assistant's screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // The server's refusal of checkMacActivation left an empty licence record behind.
        assertEquals("", SpUtil.getInstance().getString(SpConstant.getLicenseSpKey(mac), null));
        assertFalse(AuthManager.getInstance().isAuth());
    }
}
