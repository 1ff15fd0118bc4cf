// Stand-in for the maker's display helper: dp to pixels with the display's density.
package com.meevii.library.util;

import android.content.Context;

public class DisplayUtil {
    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
