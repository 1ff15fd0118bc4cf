// Stand-in for the maker's connection helper: the active network's type name, for analytics.
package com.meevii.library.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectionUtil {
    public static String getConnectionType() {
        ConnectivityManager manager = (ConnectivityManager) ContextHolder.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        String type = info == null ? null : info.getTypeName();
        return type == null ? "none" : type;
    }
}
