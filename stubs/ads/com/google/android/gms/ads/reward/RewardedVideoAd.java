// Stand-in for the ads SDK's RewardedVideoAd: no video is fetched or played. Each load completes on the
// main looper; show() plays the ad through at once, rewards rewardAmount and closes it.
package com.google.android.gms.ads.reward;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

/**
 * A class with a public constructor here, where the SDK's RewardedVideoAd is an interface.
 */
public class RewardedVideoAd {
    /** The amount that the stand-in's reward pays, as an ad unit's settings would give it. */
    public static int rewardAmount = 10;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private RewardedVideoAdListener listener;
    private boolean loaded;

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(String adUnitId, AdRequest request) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Every load succeeds whatever the ad unit id, so onRewardedVideoAdFailedToLoad is
                // never called.
                loaded = true;
                if (listener != null) {
                    listener.onRewardedVideoAdLoaded();
                }
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (loaded && listener != null) {
            loaded = false;
            listener.onRewardedVideoAdOpened();
            listener.onRewardedVideoStarted();
            listener.onRewardedVideoCompleted();
            listener.onRewarded(new RewardItem() {
                @Override
                public int getAmount() {
                    return rewardAmount;
                }
            });
            listener.onRewardedVideoAdClosed();
        }
    }

    public void pause(Context context) {
    }

    public void resume(Context context) {
    }

    public void destroy(Context context) {
        listener = null;
    }
}
