/*
 * Sends a click to one of two store actions on the PremiumFragment held in target, chosen by
 * index; PremiumFragment gives index 0 to its review button and index 1 to its restore button.
 */
package app.fridge;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

public final class ButtonClickListener implements View.OnClickListener {
    /**
     * Selects the action in onClick; only 0 and 1 do anything.
     */
    public final int index;
    /**
     * Cast to PremiumFragment in both branches, so any other object fails with ClassCastException
     * on click.
     */
    public final Object target;

    public ButtonClickListener(int index, Object target) {
        this.index = index;
        this.target = target;
    }

    // 0 opens the store page, 1 opens the subscription management page
    @Override
    public final void onClick(View view) {
        if (this.index != 0) {
            if (this.index == 1) {
                PremiumFragment premiumFragment = (PremiumFragment) this.target;
                Uri subscriptionsUri = Uri.parse("https://play.google.com/store/account/subscriptions?sku=main_subscription&package=com.example.smartfridge");
                premiumFragment.startActivity(new Intent("android.intent.action.VIEW", subscriptionsUri));
                return;
            }
            // Any index other than 0 or 1 throws a NullPointerException.
            throw null;
        }
        PremiumFragment premiumFragment = (PremiumFragment) this.target;
        Uri storePageUri = Uri.parse("https://play.google.com/store/apps/details?id=com.example.smartfridge");
        premiumFragment.startActivity(new Intent("android.intent.action.VIEW", storePageUri));
    }
}
