/*
 * Gives access to one Handler bound to the main Looper, so any thread can post Runnables that then
 * run on the UI thread.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.util;

import android.os.Handler;
import android.os.Looper;

public class MainThreadHandler {
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    public static Handler getHandler(){
        return mainHandler;
    }

    public static void postDelayed(Runnable r, long delayMillis){
        mainHandler.postDelayed(r, delayMillis);
    }
}
