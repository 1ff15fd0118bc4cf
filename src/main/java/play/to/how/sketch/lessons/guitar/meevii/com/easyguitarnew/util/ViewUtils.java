/*
 * Finds a view by id under a View or an Activity. A null root, or any exception during the lookup,
 * gives null instead of an error.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.util;

import android.app.Activity;
import android.view.View;

public class ViewUtils {

    @SuppressWarnings("unchecked")
    public static <T extends View> T findView(View view, int findId){
        if (view == null){
            return null;
        }
        try {
            return view.findViewById(findId);
        }catch (Exception e){
            return null;
        }
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T findView(Activity activity, int findId){
        if (activity == null){
            return null;
        }
        try {
            return activity.findViewById(findId);
        }catch (Exception e){
            return null;
        }
    }
}
