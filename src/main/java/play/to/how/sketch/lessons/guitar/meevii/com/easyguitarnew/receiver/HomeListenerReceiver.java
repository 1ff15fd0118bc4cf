/*
 * Calls the registered listener when the system asks to close its dialogs and gives the reason
 * homekey.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered for ACTION_CLOSE_SYSTEM_DIALOGS; tells the listener when the reason is the home key.
 */
public class HomeListenerReceiver extends BroadcastReceiver {

    public interface OnHomePressListener {
        void onHomePressed();
    }

    private OnHomePressListener listener;

    public void setOnHomePressListener(OnHomePressListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // All three checks must pass. The reason is compared constant-first, so a missing extra
        // gives false instead of an exception, and without a listener the broadcast is dropped.
        if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())
                && "homekey".equals(intent.getStringExtra("reason")) && listener != null) {
            listener.onHomePressed();
        }
    }
}
