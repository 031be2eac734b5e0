// Stand-in for AdMob's RewardItem: the reward a watched ad grants.
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
    String getType();

    int getAmount();
}
