// Stand-in for the Appnext ad SDK (an ad service, not served): a full-screen ad that loads at once,
// or reports an error when the device is offline. Like the real SDK it answers on the main thread,
// after the caller has set its callbacks; showing it is a short toast naming the placement, as no
// ad can be fetched here.
package com.appnext.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.appnext.core.callbacks.OnAdError;
import com.appnext.core.callbacks.OnAdLoaded;

public class Ad {
    protected final Handler handler = new Handler(Looper.getMainLooper());
    protected final Context context;
    protected final String placementId;
    private OnAdLoaded onAdLoaded;
    private OnAdError onAdError;

    public Ad(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public void loadAd() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
                if (network == null || !network.isConnected()) {
                    if (onAdError != null) {
                        onAdError.adError("Connection Error");
                    }
                } else if (onAdLoaded != null) {
                    onAdLoaded.adLoaded(placementId);
                }
            }
        });
    }

    public void showAd() {
        Toast.makeText(context, "Ad " + placementId, Toast.LENGTH_SHORT).show();
    }

    public void setOnAdLoadedCallback(OnAdLoaded callback) {
        onAdLoaded = callback;
    }

    public void setOnAdErrorCallback(OnAdError callback) {
        onAdError = callback;
    }
}
