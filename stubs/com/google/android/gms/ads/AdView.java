// Stand-in for the ad service's banner, which no registry serves: it fetches no ad, and once it is
// handed a request it shows a plain "Ad" placeholder where the banner would be.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Unlike the library's banner, which is a ViewGroup, this extends TextView so that tests can read
 * its text.
 */
public class AdView extends TextView {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        setText("Ad");
    }
}
