// Stand-in for Facebook Audience Network's AdView (not served here): a banner showing an "Ad" label.
package com.facebook.ads;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AdView extends LinearLayout implements Ad {
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        setMinimumHeight((int) (adSize.height * getResources().getDisplayMetrics().density));
    }

    public void loadAd() {
        TextView label = new TextView(getContext());
        label.setText("Ad");
        addView(label);
    }

    public void destroy() {
        removeAllViews();
    }
}
