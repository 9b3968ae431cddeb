/*
 * Runs the whole plug-in flow once under Robolectric and prints each result: the licence check, a
 * cache clear, an interstitial dialog and the root check. Any property left unset falls back to
 * the default written beside it.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;

import com.example.autest.AuMarketHelper;
import com.unity3d.player.UnityPlayer;

import net.talveren.reward.sdk.roottools.SuBinaryDetector;
import net.talveren.reward.sdk.unity.GreeAdsRewardBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: plays Unity's part, calling the plug-in as a Unity script does. Its input comes as -D properties:
 * mvn -q test -Dtest=UnityHostExample -Dkey=... -DuserId=1 -Dvalue=coins -DallowSeconds=30 -Dtype=2 -Djson='{"level":"7"}'
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {

    @Test
    public void run() throws Exception {
        // Sends android.util.Log output to the console, so the client's bind, clearCache and
        // unbind lines appear among the printed results.
        ShadowLog.stream = System.out;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = activity;

        AuMarketHelper helper = AuMarketHelper.CreateInstance();
        helper.SetPublicKey(System.getProperty("key", ""));
        helper.LicenseCheck();
        // Waits with no limit on the number of passes; each pass runs queued main-looper work and
        // then sleeps 10 ms.
        while (!helper.IsEnded()) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        System.out.println("licence: succeeded=" + helper.IsSucceeded() + " code=" + helper.GetResultCode()
                + " message=" + helper.GetUserMessage());
        System.out.println("licence log: " + helper.GetLogMessage().trim().replace("\n", "; "));
        System.out.println("licence: license=" + helper.GetLicense());

        helper.ClearCache();
        System.out.println("licence cache: cleared");

        // With the defaults, type 1 picks the NORMAL campaign and the empty json gives an empty
        // parameter map.
        GreeAdsRewardBridge.showInterstitialForUnity(activity,
                Integer.parseInt(System.getProperty("userId", "1")), System.getProperty("value", "coins"),
                Integer.parseInt(System.getProperty("allowSeconds", "30")),
                Integer.parseInt(System.getProperty("type", "1")), System.getProperty("json", ""));
        // Reads back the most recent dialog that Robolectric recorded; its message lists the
        // arguments that reached the ad call.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        System.out.println("interstitial dialog: " + shadowOf(dialog).getMessage());

        System.out.println("root: rooted=" + SuBinaryDetector.isRooted());
    }
}
