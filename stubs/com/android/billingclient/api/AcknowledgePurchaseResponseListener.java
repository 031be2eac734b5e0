// Stand-in for Play Billing 2.x AcknowledgePurchaseResponseListener: the acknowledgement callback.
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
