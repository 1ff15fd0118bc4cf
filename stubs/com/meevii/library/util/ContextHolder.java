// Stand-in for the maker's utility library: holds the application context.
package com.meevii.library.util;

import android.content.Context;

public class ContextHolder {
    private static Context context;

    static void setContext(Context appContext) {
        context = appContext.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
