/*
 * Connection callback for the billing client on the premium screen. When setup finishes, it asks
 * the fragment to refresh its subscription display, and it ignores every other outcome.
 */
package app.fridge;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;

import kotlin.jvm.internal.Intrinsics;

/**
 * updateSubscriptionUi runs only when the response code is 0; other values do nothing.
 */
public final class BillingResponseListener implements BillingClientStateListener {
    public final PremiumFragment fragment;

    public BillingResponseListener(PremiumFragment premiumFragment) {
        this.fragment = premiumFragment;
    }

    @Override
    public void onBillingServiceDisconnected() {
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        if (billingResult != null) {
            if (billingResult.getResponseCode() == 0) {
                this.fragment.updateSubscriptionUi();
                return;
            }
            return;
        }
        Intrinsics.throwNpe("billingResult");
        throw null;
    }
}
