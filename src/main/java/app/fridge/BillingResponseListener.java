package app.fridge;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;

import kotlin.jvm.internal.Intrinsics;

/**
 * onBillingReady runs only when billingResult.a is 0; other values do nothing.
 */
public final class BillingResponseListener implements BillingClientStateListener {
    public final PremiumFragment fragment;

    public BillingResponseListener(PremiumFragment premiumFragment) {
        this.fragment = premiumFragment;
    }

    /**
     * Nothing reconnects here after a disconnect.
     */
    @Override
    public void onBillingServiceDisconnected() {
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        // A null result ends with an exception.
        if (billingResult != null) {
            if (billingResult.a == 0) {
                this.fragment.onBillingReady();
                return;
            }
            return;
        }
        Intrinsics.e("billingResult");
        throw null;
    }
}
