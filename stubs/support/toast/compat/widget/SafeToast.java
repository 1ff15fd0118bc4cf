// Stand-in for the toast-compat library: a plain Toast.
package support.toast.compat.widget;

import android.content.Context;
import android.widget.Toast;

public class SafeToast {
    public static Toast makeText(Context context, CharSequence text, int duration) {
        return Toast.makeText(context, text, duration);
    }

    public static Toast makeText(Context context, int resId, int duration) {
        return Toast.makeText(context, resId, duration);
    }
}
