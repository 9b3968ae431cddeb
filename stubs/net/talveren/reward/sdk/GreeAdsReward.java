// Stand-in for the reward ad service's entry, which is not rebuilt here: showInterstitial shows a plain
// dialog built from its arguments, with no ad content of its own and no network.
package net.talveren.reward.sdk;

import android.app.AlertDialog;
import android.content.Context;

import net.talveren.reward.sdk.unity.UnityAdRequest;

public class GreeAdsReward {
    public enum CampaignType { NONE, NORMAL, XPROMOTION, ALL }

    public GreeAdsReward() {
    }

    public static void showInterstitial(Context context, int userId, String value, int allowSeconds,
                                        CampaignType campaignType, UnityAdRequest adRequest) {
        String message = "userId=" + userId + " value=" + value + " allowSeconds=" + allowSeconds
                + " campaignType=" + campaignType + " parameters=" + adRequest.getParameters();
        new AlertDialog.Builder(context)
                .setTitle("Interstitial")
                .setMessage(message)
                .setPositiveButton("OK", null)
                .show();
    }
}
