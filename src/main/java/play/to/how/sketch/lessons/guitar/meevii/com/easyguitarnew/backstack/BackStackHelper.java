/*
 * Routes a back press through one FragmentManager. Its fragments are offered the press from last
 * to first, and the back stack is popped only if none consumes it. The fragment and activity entry
 * points differ only in which manager they pass: the child manager or the support manager.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.backstack;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

public class BackStackHelper {

    // Lets the topmost fragment that accepts it consume the back press, else pops the back stack.
    public static boolean popFragmentBackStack(FragmentManager supportFragmentManager) {
        List<Fragment> fragments = supportFragmentManager.getFragments();
        if (fragments == null) {
            return false;
        }
        int count = fragments.size();
        // Walks from the end of the list, so the most recently added fragment is asked first and
        // earlier ones are never asked once one consumes.
        for (int i = count - 1; i >= 0; i--) {
            Fragment fragment = fragments.get(i);
            if (canHandleBack(fragment)) {
                return true;
            }
        }

        // popBackStack() runs only if getBackStackEntryCount() is positive.
        if (supportFragmentManager.getBackStackEntryCount() > 0) {

            // The pop is enqueued by FragmentManager rather than run at once, yet true is returned
            // immediately.
            supportFragmentManager.popBackStack();

            return true;
        }

        return false;
    }

    public static boolean fragmentHandlesBack(Fragment fragment) {
        return popFragmentBackStack(fragment.getChildFragmentManager());
    }

    public static boolean activityHandlesBack(FragmentActivity activity) {
        return popFragmentBackStack(activity.getSupportFragmentManager());
    }

    public static boolean canHandleBack(Fragment fragment) {
        // Short-circuit order means consumesBackPress is only called on non-null, visible
        // BackPressable fragments.
        return fragment != null && fragment.isVisible() && fragment.getUserVisibleHint() && fragment instanceof BackPressable && ((BackPressable) fragment).consumesBackPress();
    }
}
