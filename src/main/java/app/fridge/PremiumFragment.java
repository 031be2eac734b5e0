package app.fridge;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.billingclient.api.ProxyBillingActivity;
import com.pelvenor.smartfridge.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONObject;

public final class PremiumFragment extends Fragment implements b.b.a.a.v {
    public b.b.a.a.d billingClient;
    public HashMap _$_findViewCache;

    public View _$_findCachedViewById(int i) {
        if (_$_findViewCache == null) {
            _$_findViewCache = new HashMap();
        }
        View view = (View) _$_findViewCache.get(Integer.valueOf(i));
        if (view == null) {
            View rootView = this.I;
            if (rootView == null) {
                return null;
            }
            view = rootView.findViewById(i);
            _$_findViewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }

    @Override
    public void N() {
        G = true;
        HashMap hashMap = _$_findViewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public View L(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        if (layoutInflater == null) {
            k.l.b.f_2.e("inflater");
            throw null;
        }
        return layoutInflater.inflate(R.layout.shop_fragment, viewGroup, false);
    }

    @Override
    public void H(Bundle bundle) {
        G = true;
        Context context = r();
        if (context != null) {
            Context applicationContext = context.getApplicationContext();
            if (applicationContext == null) {
                throw new IllegalArgumentException("Please provide a valid Context.");
            }
            b.b.a.a.d client = new b.b.a.a.l_2(applicationContext, 0, 0, true, this);
            this.billingClient = client;
            client.c(new BillingResponseListener(this));
            ((Button) _$_findCachedViewById(ViewIds.buttonReview)).setOnClickListener(new ButtonClickListener(0, this));
            ((Button) _$_findCachedViewById(ViewIds.buttonRestore)).setOnClickListener(new ButtonClickListener(1, this));
        } else {
            k.l.b.f_2.d();
            throw null;
        }
    }

    @Override
    public void M() {
        G = true;
        b.b.a.a.d client = this.billingClient;
        if (client != null) {
            client.a();
        } else {
            k.l.b.f_2.f("billingClient");
            throw null;
        }
    }

    public static final void launchBillingFlow(PremiumFragment premiumFragment, b.b.a.a.w skuDetails) {
        b.b.a.a.r params = new b.b.a.a.r();
        params.a = skuDetails;
        params.b = null;
        String sku = null;
        params.c = null;
        params.d = null;
        params.e = false;
        params.f = 0;
        params.g = null;

        k.l.b.f_2.b(params, "BillingFlowParams.newBui…\n                .build()");
        b.b.a.a.d client = premiumFragment.billingClient;
        if (client != null) {
            Activity activity = premiumFragment.l();
            b.b.a.a.l_2 clientImpl = (b.b.a.a.l_2) client;
            b.b.a.a.s result;
            if (!clientImpl.e()) {
                result = b.b.a.a.t.m;
            } else {
                b.b.a.a.w details = params.a;
                String skuType = details == null ? null : details.b.optString("type");
                b.b.a.a.w details2 = params.a;
                if (details2 != null) {
                    sku = details2.b.optString("productId");
                }
                int hasOldSku = 0;
                b.b.a.a.w details3 = params.a;
                boolean hasRewardToken = details3 != null && details3.b.has("rewardToken");

                if (sku == null) {
                    b.b.a.c.a.h("BillingClient", "Please fix the input params. SKU can't be null.");
                    result = b.b.a.a.t.j;
                } else if (skuType == null) {
                    b.b.a.c.a.h("BillingClient", "Please fix the input params. SkuType can't be null.");
                    result = b.b.a.a.t.k;
                } else if (!skuType.equals("subs") || clientImpl.j) {
                    if (params.b != null && !clientImpl.k) {
                        b.b.a.c.a.h("BillingClient", "Current client doesn't support subscriptions update.");
                        result = b.b.a.a.t.p;
                    } else if (((params.e || params.d != null || params.g != null || params.f != 0) && !clientImpl.l) || (hasRewardToken && !clientImpl.l)) {
                        b.b.a.c.a.h("BillingClient", "Current client doesn't support extra params for buy intent.");
                        result = b.b.a.a.t.g;
                    } else {
                        b.b.a.c.a.g("BillingClient", b.b.b.a.a.f(skuType.length() + (sku.length() + 41), "Constructing buy intent for ", sku, ", item type: ", skuType));
                        Callable callable;
                        if (clientImpl.l) {
                            boolean supportsPending = clientImpl.n;
                            boolean pendingEnabled = clientImpl.p;
                            Bundle extras = b.b.b.a.a.m("playBillingLibraryVersion", clientImpl.b_4);
                            int prorationMode = params.f;
                            if (prorationMode != 0) {
                                extras.putInt("prorationMode", prorationMode);
                            }
                            if (!TextUtils.isEmpty(params.d)) {
                                extras.putString("accountId", params.d);
                            }
                            if (params.e) {
                                extras.putBoolean("vr", true);
                            }
                            if (!TextUtils.isEmpty(params.b)) {
                                extras.putStringArrayList("skusToReplace", new ArrayList<>(Arrays.asList(params.b)));
                            }
                            if (!TextUtils.isEmpty(params.c)) {
                                extras.putString("oldSkuPurchaseToken", params.c);
                            }
                            if (!TextUtils.isEmpty(params.g)) {
                                extras.putString("developerId", params.g);
                            }
                            if (supportsPending && pendingEnabled) {
                                extras.putBoolean("enablePendingPurchases", true);
                            }
                            if (!details2.b.optString("skuDetailsToken").isEmpty()) {
                                extras.putString("skuDetailsToken", details2.b.optString("skuDetailsToken"));
                            }
                            if (hasRewardToken) {
                                extras.putString("rewardToken", details2.b.optString("rewardToken"));
                                int childDirected = clientImpl.f;
                                if (childDirected != 0) {
                                    extras.putInt("childDirected", childDirected);
                                }
                                int underAgeOfConsent = clientImpl.g;
                                if (underAgeOfConsent != 0) {
                                    extras.putInt("underAgeOfConsent", underAgeOfConsent);
                                }
                            }
                            int apiVersion = clientImpl.n ? 9 : params.e ? 7 : 6;
                            callable = new b.b.a.a.m_2(clientImpl, apiVersion, sku, skuType, extras);
                        } else {
                            if (params.b != null) {
                                hasOldSku = 1;
                            }
                            callable = hasOldSku != 0 ? new b.b.a.a.n(clientImpl, params, sku) : new b.b.a.a.o(clientImpl, sku, skuType);
                        }
                        Future future = clientImpl.g(callable, 5000L, null);
                        try {
                            Bundle bundle = (Bundle) future.get(5000L, TimeUnit.MILLISECONDS);
                            int responseCode = b.b.a.c.a.f(bundle, "BillingClient");
                            String debugMessage = b.b.a.c.a.e(bundle, "BillingClient");
                            if (responseCode != 0) {
                                b.b.a.c.a.h("BillingClient", new StringBuilder(52).append("Unable to buy item, Error response code: ").append(responseCode).toString());
                                b.b.a.a.s.b_2 resultBuilder = b.b.a.a.s.a();
                                resultBuilder.a = responseCode;
                                resultBuilder.b = debugMessage;
                                b.b.a.a.s errorResult = resultBuilder.a();
                                clientImpl.d_3.b_4.a_4.h(errorResult, null);
                                return;
                            }
                            Intent intent = new Intent(activity, ProxyBillingActivity.class);
                            intent.putExtra("result_receiver", clientImpl.r);
                            intent.putExtra("BUY_INTENT", (PendingIntent) bundle.getParcelable("BUY_INTENT"));
                            activity.startActivity(intent);
                            return;
                        } catch (TimeoutException | CancellationException timeoutException) {
                            b.b.a.c.a.h("BillingClient", new StringBuilder(sku.length() + 68).append("Time out while launching billing flow: ; for sku: ").append(sku).append("; try to reconnect").toString());
                            result = b.b.a.a.t.n;
                        } catch (Exception exception) {
                            b.b.a.c.a.h("BillingClient", new StringBuilder(sku.length() + 69).append("Exception while launching billing flow: ; for sku: ").append(sku).append("; try to reconnect").toString());
                            result = b.b.a.a.t.m;
                        }
                    }
                } else {
                    b.b.a.c.a.h("BillingClient", "Current client doesn't support subscriptions.");
                    result = b.b.a.a.t.o;
                }
            }
            clientImpl.f(result);
        } else {
            k.l.b.f_2.f("billingClient");
            throw null;
        }
    }

    @Override
    public void h(b.b.a.a.s billingResult, List<? extends b.b.a.a.u> list) {
        if (billingResult == null) {
            k.l.b.f_2.e("billingResult");
            throw null;
        }
        int responseCode = billingResult.a;
        if (responseCode == 0 && list != null) {
            for (b.b.a.a.u purchase : list) {
                if ((purchase.c.optInt("purchaseState", 1) != 4 ? 1 : 2) == 1) {
                    if (!purchase.c.optBoolean("acknowledged", true)) {
                        JSONObject purchaseJson = purchase.c;
                        String purchaseToken = purchaseJson.optString("token", purchaseJson.optString("purchaseToken"));
                        b.b.a.a.d client = this.billingClient;
                        if (client != null) {
                            b.b.a.a.a ackParams = new b.b.a.a.a(null);
                            ackParams.a = null;
                            ackParams.b = purchaseToken;
                            b.b.a.a.b_2 ackListener = new b.b.a.a.b_2() {
                                @Override
                                public final void a(b.b.a.a.s ackResult) {
                                    Toast.makeText(PremiumFragment.this.l(), "Thank you, please restart the application to get your bonuses!", 1).show();
                                    PremiumFragment.this.updateSubscriptionUi();
                                }
                            };
                            b.b.a.a.l_2 clientImpl = (b.b.a.a.l_2) client;
                            b.b.a.a.s ackResult;
                            if (!clientImpl.e()) {
                                ackResult = b.b.a.a.t.m;
                            } else if (TextUtils.isEmpty(ackParams.b)) {
                                b.b.a.c.a.h("BillingClient", "Please provide a valid purchase token.");
                                ackResult = b.b.a.a.t.h;
                            } else if (!clientImpl.n) {
                                ackResult = b.b.a.a.t.b_4;
                            } else {
                                if (clientImpl.g(new b.b.a.a.j_2(clientImpl, ackParams, ackListener), 30000L, new b.b.a.a.k_2(ackListener)) != null) {
                                    continue;
                                }
                                ackResult = clientImpl.h();
                            }
                            ackListener.a(ackResult);
                        } else {
                            k.l.b.f_2.f("billingClient");
                            throw null;
                        }
                    } else {
                        Toast.makeText(l(), "Thank you, please restart the application to get your bonuses!", 1).show();
                        updateSubscriptionUi();
                    }
                } else {
                    purchase.c.optInt("purchaseState", 1);
                }
            }
        }
    }

    public final void updateSubscriptionUi() {
        b.b.a.a.d client = this.billingClient;
        if (client == null) {
            k.l.b.f_2.f("billingClient");
            throw null;
        }
        b.b.a.a.u.a purchasesResult = client.b("subs");
        List<b.b.a.a.u> purchases = purchasesResult.a;
        Context context = r();
        if (context == null) {
            k.l.b.f_2.d();
            throw null;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences("smartfridgePrefs", 0).edit();
        if (purchases != null && purchases.size() > 0) {
            for (b.b.a.a.u purchase : purchases) {
                if (k.l.b.f_2.a(purchase.c.optString("productId"), "main_subscription")) {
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
            editor.putBoolean("sb", false);
            editor.apply();
            ArrayList<String> skus = new ArrayList<>();
            skus.add("main_subscription");
            ArrayList<String> skuList = new ArrayList<>(skus);
            b.b.a.a.d queryClient = this.billingClient;
            if (queryClient == null) {
                k.l.b.f_2.f("billingClient");
                throw null;
            }
            // Offers the subscription with its price when it is not owned yet
            b.b.a.a.x skuDetailsListener = new b.b.a.a.x() {
                @Override
                public final void a(b.b.a.a.s skuResult, List<b.b.a.a.w> skuDetailsList) {
                    if (skuResult.a == 0 && skuDetailsList != null) {
                        for (b.b.a.a.w skuDetails : skuDetailsList) {
                            String sku = skuDetails.b.optString("productId");
                            if (k.l.b.f_2.a("main_subscription", sku)) {
                                ((Button) PremiumFragment.this._$_findCachedViewById(ViewIds.buttonSubscribe))
                                        .setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public final void onClick(View view) {
                                        PremiumFragment.launchBillingFlow(PremiumFragment.this, skuDetails);
                                    }
                                });
                                Button subscribeButton = (Button) PremiumFragment.this._$_findCachedViewById(ViewIds.buttonSubscribe);
                                subscribeButton.setText("Subscribe for: " + skuDetails.b.optString("price") + " a month");
                            }
                        }
                    }
                }
            };
            b.b.a.a.l_2 clientImpl = (b.b.a.a.l_2) queryClient;
            b.b.a.a.s queryResult;
            if (!clientImpl.e()) {
                queryResult = b.b.a.a.t.m;
            } else if (TextUtils.isEmpty("subs")) {
                b.b.a.c.a.h("BillingClient", "Please fix the input params. SKU type can't be empty.");
                queryResult = b.b.a.a.t.f;
            } else {
                if (clientImpl.g(new b.b.a.a.f_2(clientImpl, "subs", skuList, skuDetailsListener), 30000L, new b.b.a.a.g_2(skuDetailsListener)) != null) {
                    return;
                }
                queryResult = clientImpl.h();
            }
            skuDetailsListener.a(queryResult, null);
        }
    }
}
