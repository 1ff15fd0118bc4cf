/*
 * Shows short or long toasts through ToastCompat, using the context from ContextHolder. Every show
 * method does nothing on API level 25.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.util;

import android.os.Build;
import android.widget.Toast;

import com.meevii.library.util.ContextHolder;

import me.drakeet.support.toast.ToastCompat;

public class ToastUtils {
    public static void showToast(CharSequence toastText) {
        if (isToastSupported()) {
            ToastCompat.makeText(ContextHolder.getContext(), toastText, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showToast(int resId) {
        if (isToastSupported()) {
            ToastCompat.makeText(ContextHolder.getContext(), resId, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showLongToast(int resId) {
        if (isToastSupported()) {
            ToastCompat.makeText(ContextHolder.getContext(), resId, Toast.LENGTH_LONG).show();
        }
    }

    // API 25 上不显示 Toast
    public static boolean isToastSupported() {
        // Only API 25 is excluded; every other level shows toasts.
        return Build.VERSION.SDK_INT != 25;
    }
}
