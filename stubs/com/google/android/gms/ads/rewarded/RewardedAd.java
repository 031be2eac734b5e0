// Stand-in for AdMob's RewardedAd: loads at once (fails with no network) and, when shown, opens, grants one reward and closes.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

public class RewardedAd {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final ConnectivityManager connectivity;
    private boolean loaded;

    public RewardedAd(Context context, String adUnitId) {
        connectivity = context.getSystemService(ConnectivityManager.class);
    }

    public void loadAd(AdRequest adRequest, RewardedAdLoadCallback callback) {
        main.post(() -> {
            NetworkInfo network = connectivity.getActiveNetworkInfo();
            if (network == null || !network.isConnected()) {
                callback.onRewardedAdFailedToLoad(2); // AdMob's network error code
                return;
            }
            loaded = true;
            callback.onRewardedAdLoaded();
        });
    }

    public boolean isLoaded() { return loaded; }

    // Each loaded ad is shown once.
    public void show(Activity activity, RewardedAdCallback callback) {
        if (!loaded) return;
        loaded = false;
        // No ad is shown in this stub: the callbacks run back to back on the main thread with a
        // fixed reward, while the library's reward comes from the ad unit.
        main.post(() -> {
            callback.onRewardedAdOpened();
            callback.onUserEarnedReward(new RewardItem() {
                public String getType() { return "reward"; }

                public int getAmount() { return 1; }
            });
            callback.onRewardedAdClosed();
        });
    }
}
