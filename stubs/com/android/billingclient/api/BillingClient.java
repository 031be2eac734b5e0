// Stand-in for Play Billing 2.x BillingClient: a store that answers unpaid. SKU details come from catalogue.json;
// it holds no purchases and launchBillingFlow never buys (the flow ends USER_CANCELED).
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public abstract class BillingClient {
    // The store's purchases: nothing in the app or the stand-ins adds one.
    private static final List<Purchase> purchases = new ArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener listener;
    private boolean ready, ended;

    private BillingClient(PurchasesUpdatedListener listener) { this.listener = listener; }

    public @interface BillingResponseCode {
        int SERVICE_DISCONNECTED = -1, OK = 0, USER_CANCELED = 1, ITEM_UNAVAILABLE = 4, DEVELOPER_ERROR = 5;
    }

    /**
     * The context is ignored here, while the library binds to the Play Store's billing service
     * through it.
     */
    public static Builder newBuilder(Context context) { return new Builder(); }

    public boolean isReady() { return ready; }

    /**
     * Setup always succeeds here, posted to the main thread, and onBillingServiceDisconnected is
     * never called, while the library reports the real state of its Play service connection.
     */
    public void startConnection(BillingClientStateListener stateListener) {
        main.post(() -> {
            if (ended) return;
            ready = true;
            stateListener.onBillingSetupFinished(result(BillingResponseCode.OK, ""));
        });
    }

    public void endConnection() {
        ready = false;
        ended = true;
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        if (!ready) return new Purchase.PurchasesResult(result(BillingResponseCode.SERVICE_DISCONNECTED, "Not connected"), null);
        List<Purchase> owned = new ArrayList<>();
        synchronized (purchases) {
            for (Purchase p : purchases) {
                for (SkuDetails sku : catalogue()) {
                    if (sku.getSku().equals(p.getSku()) && sku.getType().equals(skuType)) owned.add(p);
                }
            }
        }
        return new Purchase.PurchasesResult(result(BillingResponseCode.OK, ""), owned);
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        if (!ready) {
            responseListener.onSkuDetailsResponse(result(BillingResponseCode.SERVICE_DISCONNECTED, "Not connected"), null);
            return;
        }
        List<SkuDetails> found = new ArrayList<>();
        for (SkuDetails sku : catalogue()) {
            if (params.getSkusList().contains(sku.getSku()) && sku.getType().equals(params.getSkuType())) found.add(sku);
        }
        main.post(() -> responseListener.onSkuDetailsResponse(result(BillingResponseCode.OK, ""), found));
    }

    /**
     * No purchase screen opens in this stub: the update listener always gets USER_CANCELED and no
     * purchases, while the library shows Google Play's purchase flow.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) return result(BillingResponseCode.SERVICE_DISCONNECTED, "Not connected");
        main.post(() -> listener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED,
                "The store stand-in sells nothing: " + params.getSku() + " not bought"), null));
        return result(BillingResponseCode.OK, "");
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        BillingResult answer;
        if (!ready) {
            answer = result(BillingResponseCode.SERVICE_DISCONNECTED, "Not connected");
        } else if (params.getPurchaseToken() == null || params.getPurchaseToken().isEmpty()) {
            answer = result(BillingResponseCode.DEVELOPER_ERROR, "Please provide a valid purchase token.");
        } else {
            synchronized (purchases) {
                for (Purchase p : purchases) {
                    if (params.getPurchaseToken().equals(p.getPurchaseToken())) {
                        try { p.json.put("acknowledged", true); } catch (org.json.JSONException e) { throw new IllegalStateException(e); }
                    }
                }
            }
            answer = result(BillingResponseCode.OK, "");
        }
        main.post(() -> responseListener.onAcknowledgePurchaseResponse(answer));
    }

    private static BillingResult result(int code, String message) {
        return BillingResult.newBuilder().setResponseCode(code).setDebugMessage(message).build();
    }

    // catalogue.json beside this class: a class-path resource if packaged, else read from the source tree.
    private static List<SkuDetails> catalogue() {
        List<SkuDetails> list = new ArrayList<>();
        try (InputStream in = open("catalogue.json")) {
            JSONArray items = new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            for (int i = 0; i < items.length(); i++) list.add(new SkuDetails(items.getJSONObject(i).toString()));
        } catch (Exception e) {
            throw new IllegalStateException("SKU catalogue unreadable", e);
        }
        return list;
    }

    private static InputStream open(String name) throws java.io.IOException {
        InputStream in = BillingClient.class.getResourceAsStream(name);
        return in != null ? in : new FileInputStream(new File("stubs/com/android/billingclient/api", name));
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        /**
         * Does nothing here; in the library, build fails unless this was called.
         */
        public Builder enablePendingPurchases() { return this; }

        public Builder setListener(PurchasesUpdatedListener listener) { this.listener = listener; return this; }

        public BillingClient build() {
            if (listener == null) throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            return new BillingClient(listener) {};
        }
    }
}
