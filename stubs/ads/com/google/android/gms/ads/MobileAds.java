// Stand-in for the ads SDK's MobileAds: initializing does nothing; it hands out rewarded video ads.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public class MobileAds {
    public static void initialize(Context context, String applicationCode) {
    }

    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        // Returns a new ad on each call, where the SDK returns one shared instance.
        return new RewardedVideoAd();
    }
}
