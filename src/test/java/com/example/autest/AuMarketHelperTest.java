/*
 * Drives AuMarketHelper against the ALMLClient shown here, which binds, logs each call under its
 * tag and refuses every licence request with -4. One test waits for that refusal, one checks that
 * a malformed key ends the check at once, and one reads the logged call order.
 */
package com.example.autest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.util.Base64;

import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AuMarketHelperTest {

    @Before
    public void setUp() {
        // Builds and resumes a fresh Activity for each test and puts it where a Unity host would,
        // as UnityPlayer's current activity.
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void licenceCheckEndsInTheServiceRefusal() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        // A real 2048-bit RSA public key in encoded form, Base64 with no line breaks, so the check
        // gets past the key and reaches the service.
        String key = Base64.encodeToString(generator.generateKeyPair().getPublic().getEncoded(), Base64.NO_WRAP);

        AuMarketHelper helper = AuMarketHelper.CreateInstance();
        helper.SetPublicKey(key);
        helper.LicenseCheck();
        // Polls at most 1000 times, running queued main-looper work and then sleeping 10 ms, so
        // the wait ends within about ten seconds even if no result comes.
        for (int i = 0; i < 1000 && !helper.IsEnded(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        assertTrue(helper.IsEnded());
        assertFalse(helper.IsSucceeded());
        assertEquals(-4, helper.GetResultCode());
        assertEquals("アプリケーションを終了します。(AL-4)", helper.GetUserMessage());
        assertTrue(helper.GetLogMessage().contains("bind SUCCESS"));
        assertTrue(helper.GetLogMessage().contains("ALML_AUTH_ERROR(-4)"));
    }

    @Test
    public void keyThatIsNotBase64EndsTheCheckAsFailed() {
        AuMarketHelper helper = AuMarketHelper.CreateInstance();
        helper.SetPublicKey("=notBase64");
        // There is no polling here, so the check must already have ended when LicenseCheck
        // returns.
        helper.LicenseCheck();

        assertTrue(helper.IsEnded());
        assertFalse(helper.IsSucceeded());
        assertEquals("Failed!", helper.GetUserMessage());
    }

    @Test
    public void clearCacheBindsClearsAndUnbinds() {
        AuMarketHelper.CreateInstance().ClearCache();

        List<String> calls = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ALMLClient")) {
            calls.add(item.msg);
        }
        // The test expects exactly these three calls in this order, with nothing else logged under
        // that tag.
        assertEquals(List.of("bind", "clearCache", "unbind"), calls);
    }
}
