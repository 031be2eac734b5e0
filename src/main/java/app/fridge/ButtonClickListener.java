package app.fridge;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

public final class ButtonClickListener implements View.OnClickListener {
    public final int index;
    public final Object target;

    public ButtonClickListener(int i, Object obj) {
        this.index = i;
        this.target = obj;
    }

    // 0 opens the store page, 1 opens the subscription management page
    @Override
    public final void onClick(View view) {
        int i = this.index;
        if (i != 0) {
            if (i == 1) {
                PremiumFragment premiumFragment = (PremiumFragment) this.target;
                Uri parse = Uri.parse("https://play.google.com/store/account/subscriptions?sku=main_subscription&package=com.example.smartfridge");
                premiumFragment.startActivity(new Intent("android.intent.action.VIEW", parse));
                return;
            }
            throw null;
        }
        PremiumFragment premiumFragment2 = (PremiumFragment) this.target;
        Uri parse2 = Uri.parse("https://play.google.com/store/apps/details?id=com.example.smartfridge");
        premiumFragment2.startActivity(new Intent("android.intent.action.VIEW", parse2));
    }
}
