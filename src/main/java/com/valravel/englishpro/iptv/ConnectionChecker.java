/*
 * Reports connectivity from the system's active network: true only when one exists and says it is
 * connected.
 */
package com.valravel.englishpro.iptv;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has a connected network.
 */
public class ConnectionChecker {

    public static boolean checkConnection(Context context) {
        ConnectivityManager manager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        // getActiveNetworkInfo is null when no network is active; the && check avoids calling
        // isConnected on it.
        return network != null && network.isConnected();
    }
}
