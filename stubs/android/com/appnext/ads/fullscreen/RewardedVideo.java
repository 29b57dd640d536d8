// Stand-in for the Appnext ad SDK (an ad service, not served): see com.appnext.core.Ad. The video
// shown here plays no frames and reports its end on the main thread.
package com.appnext.ads.fullscreen;

import android.content.Context;

import com.appnext.core.Ad;
import com.appnext.core.callbacks.OnVideoEnded;

public class RewardedVideo extends Ad {
    private OnVideoEnded onVideoEnded;

    public RewardedVideo(Context context, String placementId) {
        super(context, placementId);
    }

    @Override
    public void showAd() {
        super.showAd();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (onVideoEnded != null) {
                    onVideoEnded.videoEnded();
                }
            }
        });
    }

    public void setOnVideoEndedCallback(OnVideoEnded callback) {
        onVideoEnded = callback;
    }
}
