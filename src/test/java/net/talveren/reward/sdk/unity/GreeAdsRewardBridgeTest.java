/*
 * Shows the interstitial through the bridge and reads the dialog text, to check which campaign a
 * type number picks and which parameters the json yields.
 */
package net.talveren.reward.sdk.unity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class GreeAdsRewardBridgeTest {

    private String show(int type, String jsonParam) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GreeAdsRewardBridge.showInterstitialForUnity(activity, 5, "coins", 30, type, jsonParam);
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void typeChoosesTheCampaignAndJsonGivesTheParameters() {
        String[] campaigns = {"NONE", "NORMAL", "XPROMOTION", "ALL"};
        for (int type : new int[] {1, 2, 3, 7}) {
            String text = show(type, "{\"level\":\"7\"}");
            // Types 1 to 3 name the campaign at that index; 7 is out of range, and the test
            // expects it to give NONE.
            assertTrue(text, text.contains("campaignType=" + campaigns[type < 4 ? type : 0]));
            assertTrue(text, text.contains("level=7"));
        }
    }

    @Test
    public void emptyJsonStillShowsWithNoParameters() {
        String text = show(1, "");
        // An empty string is not a JSON object, so no parameters are read and the map prints as
        // {}.
        assertTrue(text, text.contains("parameters={}"));
    }
}
