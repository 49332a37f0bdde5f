package com.pelraria.common.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.pelraria.business.app.manager.AppController;

/**
 * Tells the app (event 1) when the network connection changes.
 */
public class NetChangeReceiver extends BroadcastReceiver {

    private static NetChangeReceiver registered;

    public static synchronized void register(Context context) {
        if (registered != null) {
            return;
        }
        registered = new NetChangeReceiver();
        context.registerReceiver(registered, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            AppController.getInstance().publishState(1);
        }
    }
}
