/*
 * Lets a Unity caller show a reward interstitial using plain ints and strings: the JSON parameter
 * becomes a UnityAdRequest, the numeric type becomes a campaign type, and both go to
 * GreeAdsReward.showInterstitial.
 */
package net.talveren.reward.sdk.unity;

import android.content.Context;

import net.talveren.reward.sdk.GreeAdsReward;

public class GreeAdsRewardBridge extends GreeAdsReward {
    public GreeAdsRewardBridge() {
        super();
    }

    public static void showInterstitialForUnity(Context context,
                                                int userId, String value, int allowSeconds, int type, String jsonParam) {

        UnityAdRequest adRequest = new UnityAdRequest(jsonParam);
        GreeAdsReward.CampaignType campaignType = GreeAdsReward.CampaignType.NONE;
        // Codes 1, 2 and 3 select NORMAL, XPROMOTION and ALL; any other value, such as 0, leaves
        // NONE.
        if (type == 3) {
            campaignType = GreeAdsReward.CampaignType.ALL;
        } else if (type == 1) {
            campaignType = GreeAdsReward.CampaignType.NORMAL;
        } else if (type == 2) {
            campaignType = GreeAdsReward.CampaignType.XPROMOTION;
        }
        GreeAdsReward.showInterstitial(context, userId, value, allowSeconds, campaignType, adRequest);
    }
}
