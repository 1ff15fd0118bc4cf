// Stand-in for the maker's locale helper: country and language of the default locale, never null.
package com.meevii.library.util;

import java.util.Locale;

public class LocaleUtil {
    public static String getCountry() {
        return Locale.getDefault().getCountry();
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }
}
