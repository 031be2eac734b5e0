/*
 * Runs a subscription screen on the Google Play Billing Library. onActivityCreated builds a
 * BillingClient with this fragment as its purchase listener, starts the connection and wires the
 * review and restore buttons. updateSubscriptionUi reads the owned subscriptions, records the
 * result under "sb" in shared preferences, and either shows the thank-you state or fetches the
 * price to label the subscribe button and link it to launchBillingFlow. onPurchasesUpdated
 * acknowledges finished purchases and then refreshes the screen. onDestroy ends the connection,
 * and views come from a per-view cache that onDestroyView clears.
 */
package app.fridge;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.pelvenor.smartfridge.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class PremiumFragment extends Fragment implements PurchasesUpdatedListener {
    /**
     * Assigned only in onActivityCreated; every method here that reads it throws
     * UninitializedPropertyAccessException while it is still null.
     */
    public BillingClient billingClient;
    /**
     * Maps view id to View and is created lazily on first lookup.
     */
    public HashMap _$_findViewCache;

    /**
     * Returns the cached view, or looks it up in the fragment's root view and caches it. It
     * returns null when the fragment has no view. A null lookup result is also stored, but the
     * next call reads null and searches again.
     */
    public View _$_findCachedViewById(int i) {
        if (_$_findViewCache == null) {
            _$_findViewCache = new HashMap();
        }
        View view = (View) _$_findViewCache.get(Integer.valueOf(i));
        if (view == null) {
            View rootView = getView();
            if (rootView == null) {
                return null;
            }
            view = rootView.findViewById(i);
            _$_findViewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The cached views belong to the hierarchy being destroyed, so they are dropped; a
        // recreated view would otherwise get stale instances.
        HashMap hashMap = _$_findViewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // A null inflater throws NullPointerException instead of inflating.
        if (layoutInflater == null) {
            Intrinsics.throwNpe("inflater");
            throw null;
        }
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return layoutInflater.inflate(R.layout.shop_fragment, viewGroup, false);
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        Context context = getContext();
        // Without a context nothing is set up and a NullPointerException is thrown below.
        if (context != null) {
            Context applicationContext = context.getApplicationContext();
            if (applicationContext == null) {
                throw new IllegalArgumentException("Please provide a valid Context.");
            }
            // The library requires enablePendingPurchases before build. Passing this fragment as
            // listener routes every purchase result to onPurchasesUpdated.
            BillingClient client = BillingClient.newBuilder(applicationContext).enablePendingPurchases().setListener(this).build();
            this.billingClient = client;
            // startConnection returns at once; the outcome goes to BillingResponseListener.
            client.startConnection(new BillingResponseListener(this));
            ((Button) _$_findCachedViewById(ViewIds.buttonReview)).setOnClickListener(new ButtonClickListener(0, this));
            ((Button) _$_findCachedViewById(ViewIds.buttonRestore)).setOnClickListener(new ButtonClickListener(1, this));
        } else {
            Intrinsics.throwNpe();
            throw null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the connection opened in onActivityCreated. If that method never ran, the field is
        // null and this throws.
        BillingClient client = this.billingClient;
        if (client != null) {
            client.endConnection();
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("billingClient");
            throw null;
        }
    }

    /**
     * Called from the subscribe button's click listener with the SkuDetails found by the price
     * query. The purchase outcome does not come back here but through onPurchasesUpdated.
     */
    public static final void launchBillingFlow(PremiumFragment premiumFragment, SkuDetails skuDetails) {
        BillingFlowParams params = BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build();
        Intrinsics.checkExpressionValueIsNotNull(params, "BillingFlowParams.newBui…\n                .build()");
        BillingClient client = premiumFragment.billingClient;
        if (client != null) {
            Activity activity = premiumFragment.getActivity();
            client.launchBillingFlow(activity, params);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("billingClient");
            throw null;
        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
        // A null result throws NullPointerException; a null purchase list is allowed and ignored.
        if (billingResult == null) {
            Intrinsics.throwNpe("billingResult");
            throw null;
        }
        int responseCode = billingResult.getResponseCode();
        // Code 0 is the library's OK; any other code, such as a cancelled flow, leaves the screen
        // unchanged.
        if (responseCode == 0 && list != null) {
            for (Purchase purchase : list) {
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    // New purchases are acknowledged first; the toast and refresh then run in the
                    // callback whatever code ackResult carries.
                    if (!purchase.isAcknowledged()) {
                        String purchaseToken = purchase.getPurchaseToken();
                        BillingClient client = this.billingClient;
                        if (client != null) {
                            AcknowledgePurchaseParams ackParams = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchaseToken).build();
                            AcknowledgePurchaseResponseListener ackListener = new AcknowledgePurchaseResponseListener() {
                                @Override
                                public final void onAcknowledgePurchaseResponse(BillingResult ackResult) {
                                    // Duration 1 is Toast.LENGTH_LONG.
                                    Toast.makeText(PremiumFragment.this.getActivity(), "Thank you, please restart the application to get your bonuses!", 1).show();
                                    PremiumFragment.this.updateSubscriptionUi();
                                }
                            };
                            client.acknowledgePurchase(ackParams, ackListener);
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("billingClient");
                            throw null;
                        }
                    } else {
                        // Purchases that are already acknowledged skip the acknowledge call and
                        // update the screen right away.
                        Toast.makeText(getActivity(), "Thank you, please restart the application to get your bonuses!", 1).show();
                        updateSubscriptionUi();
                    }
                } else {
                    purchase.getPurchaseState();
                }
            }
        }
    }

    /**
     * Must run after onActivityCreated and while the fragment has a context, or it throws.
     * queryPurchases returns the owned subscriptions at once, with no callback.
     */
    public final void updateSubscriptionUi() {
        BillingClient client = this.billingClient;
        if (client == null) {
            Intrinsics.throwUninitializedPropertyAccessException("billingClient");
            throw null;
        }
        // "subs" is the subscription product type, the same type used in the price query below.
        Purchase.PurchasesResult purchasesResult = client.queryPurchases("subs");
        List<Purchase> purchases = purchasesResult.getPurchasesList();
        Context context = getContext();
        if (context == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        // Mode 0 is Context.MODE_PRIVATE; the same preferences file also stores the selected
        // storage tab.
        SharedPreferences.Editor editor = context.getSharedPreferences("smartfridgePrefs", 0).edit();
        // If the list holds only other SKUs, no branch runs and "sb" is left as it was.
        if (purchases != null && purchases.size() > 0) {
            for (Purchase purchase : purchases) {
                // Each matching purchase switches the screen to the subscribed state and writes
                // "sb" = true again; repeated matches only repeat the same work.
                if (Intrinsics.areEqual(purchase.getSku(), "main_subscription")) {
                    Button subscribeButton = (Button) _$_findCachedViewById(ViewIds.buttonSubscribe);
                    subscribeButton.setVisibility(View.GONE);
                    Button restoreButton = (Button) _$_findCachedViewById(ViewIds.buttonRestore);
                    restoreButton.setVisibility(View.VISIBLE);
                    ((ImageView) _$_findCachedViewById(ViewIds.imageWhySub)).setImageResource(R.drawable.thankyou);
                    TextView titleView = (TextView) _$_findCachedViewById(ViewIds.titleSubscription);
                    titleView.setText("Thank you for subscribing!");
                    editor.putBoolean("sb", true);
                    editor.apply();
                }
            }
        } else {
            // With no owned subscriptions, "sb" is cleared before the subscription is offered
            // again.
            editor.putBoolean("sb", false);
            editor.apply();
            ArrayList<String> skus = new ArrayList<>();
            skus.add("main_subscription");
            // A copy of the one-element list, holding just "main_subscription", is what the query
            // receives.
            ArrayList<String> skuList = new ArrayList<>(skus);
            BillingClient queryClient = this.billingClient;
            if (queryClient == null) {
                Intrinsics.throwUninitializedPropertyAccessException("billingClient");
                throw null;
            }
            // Offers the subscription with its price when it is not owned yet
            SkuDetailsResponseListener skuDetailsListener = new SkuDetailsResponseListener() {
                @Override
                public final void onSkuDetailsResponse(BillingResult skuResult, List<SkuDetails> skuDetailsList) {
                    // Only an OK response with a list updates the button; until then the subscribe
                    // button keeps no click listener set by this method.
                    if (skuResult.getResponseCode() == 0 && skuDetailsList != null) {
                        for (SkuDetails skuDetails : skuDetailsList) {
                            String sku = skuDetails.getSku();
                            // The matching SkuDetails is captured by the click listener, so a tap
                            // starts the purchase flow for this exact item.
                            if (Intrinsics.areEqual("main_subscription", sku)) {
                                ((Button) PremiumFragment.this._$_findCachedViewById(ViewIds.buttonSubscribe))
                                        .setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public final void onClick(View view) {
                                        PremiumFragment.launchBillingFlow(PremiumFragment.this, skuDetails);
                                    }
                                });
                                Button subscribeButton = (Button) PremiumFragment.this._$_findCachedViewById(ViewIds.buttonSubscribe);
                                // Uses the store's price string as given, for example "$1.99"
                                // gives "Subscribe for: $1.99 a month".
                                subscribeButton.setText("Subscribe for: " + skuDetails.getPrice() + " a month");
                            }
                        }
                    }
                }
            };
            // The query asks for subscription type to match the SKU list above; results arrive on
            // skuDetailsListener.
            SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(skuList).setType("subs").build();
            queryClient.querySkuDetailsAsync(params, skuDetailsListener);
        }
    }
}
