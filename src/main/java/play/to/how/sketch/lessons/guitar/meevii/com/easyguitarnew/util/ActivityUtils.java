/*
 * Switches which fragment of a list is shown in one container, all in a single transaction.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.util;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.List;

public class ActivityUtils {

    /**
     * Shows fragments[index] in containerId, adding it under tag the first time, and hides the
     * other fragments of the list.
     */
    public static void showFragment(FragmentManager fragmentManager, List<Fragment> fragments,
                                    int index, String tag, int containerId) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment target = fragments.get(index);
        for (Fragment fragment : fragments) {
            // Only attached fragments are hidden, since the others are not on screen.
            if (fragment != target && fragment.isAdded()) {
                transaction.hide(fragment);
            }
        }
        // A fragment is added only once, so tag applies from its first showing.
        if (!target.isAdded()) {
            transaction.add(containerId, target, tag);
        }
        transaction.show(target);
        // This commits even after the activity has saved its state, in which case the switch can
        // be lost on restore.
        transaction.commitAllowingStateLoss();
    }
}
