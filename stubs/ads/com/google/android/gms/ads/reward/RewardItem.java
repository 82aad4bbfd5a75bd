// Stand-in for the ads SDK's RewardItem: what a watched rewarded video pays.
package com.google.android.gms.ads.reward;

/**
 * Lacks the SDK's getType().
 */
public interface RewardItem {
    int getAmount();
}
