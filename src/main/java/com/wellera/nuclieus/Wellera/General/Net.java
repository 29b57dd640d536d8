/*
 * Wraps a Context to answer whether an active network exists and is connected; having no active
 * network counts as offline rather than as an error.
 */
package com.wellera.nuclieus.Wellera.General;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device is online, as MainActivity's own check does.
 */
public class Net {
    Context ctx;

    public Net(Context ctx1) {
        ctx = ctx1;
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo gives null when there is no default network, so the null check must
        // come first.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
