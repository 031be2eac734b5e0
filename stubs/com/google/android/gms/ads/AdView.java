// Stand-in for AdMob's AdView: a banner box that shows "Ad" once an ad is loaded.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {
    public AdView(Context context) { this(context, null); }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        GradientDrawable box = new GradientDrawable();
        box.setStroke(2, Color.GRAY);
        setBackground(box);
        setGravity(Gravity.CENTER);
    }

    public void loadAd(AdRequest adRequest) { setText("Ad"); }
}
