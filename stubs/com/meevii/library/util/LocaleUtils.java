// Stand-in for the maker's utility library: the default locale and its language.
package com.meevii.library.util;

import android.content.Context;

import java.util.Locale;

public class LocaleUtils {
    public static Locale getLocale() {
        return Locale.getDefault();
    }

    public static String getLanguage(Context context) {
        return context.getResources().getConfiguration().locale.getLanguage();
    }
}
