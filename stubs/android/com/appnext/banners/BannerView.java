// Stand-in for the Appnext ad SDK (an ad service, not served): a banner that stays the plain
// block its layout draws, as no ad can be fetched here.
package com.appnext.banners;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class BannerView extends FrameLayout {
    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(BannerAdRequest request) {
    }
}
