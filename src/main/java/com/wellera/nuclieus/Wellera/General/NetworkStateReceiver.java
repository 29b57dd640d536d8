/*
 * Keeps the listeners registered through addListener. On each broadcast it checks connectivity
 * once through Net, then calls networkAvailable or networkUnavailable on every listener in the
 * order they were added.
 */
package com.wellera.nuclieus.Wellera.General;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

/**
 * Receives connectivity changes and tells each listener whether the network is now available.
 */
public class NetworkStateReceiver extends BroadcastReceiver {

    public interface NetworkStateReceiverListener {
        void networkAvailable();

        void networkUnavailable();
    }

    /**
     * Listeners are never removed here, and one added twice hears each change twice.
     */
    ArrayList<NetworkStateReceiverListener> listeners = new ArrayList<>();

    public void addListener(NetworkStateReceiverListener listener) {
        listeners.add(listener);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Checked once per broadcast rather than once per listener, so every listener hears the
        // same answer; the intent's contents are not read.
        boolean available = new Net(context).isNetworkAvailable();
        for (NetworkStateReceiverListener listener : listeners) {
            if (available) {
                listener.networkAvailable();
            } else {
                listener.networkUnavailable();
            }
        }
    }
}
