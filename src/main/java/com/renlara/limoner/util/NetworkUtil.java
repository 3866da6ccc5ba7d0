/*
 * Decides whether the active connection is a mobile WAP access point, judged from the network's
 * extra info text.
 */
package com.renlara.limoner.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Locale;

public class NetworkUtil {
    /**
     * True on a mobile connection through a WAP access point, whose traffic must go through the
     * carrier's gateway (android.net.Proxy's default host, port 80).
     */
    public static boolean isProxyEnabled(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        // Lowercasing with Locale.US keeps the match independent of the default locale, whose case
        // rules can change letters such as I.
        return info != null && info.getType() == ConnectivityManager.TYPE_MOBILE && info.getExtraInfo() != null
                && info.getExtraInfo().toLowerCase(Locale.US).contains("wap");
    }
}
