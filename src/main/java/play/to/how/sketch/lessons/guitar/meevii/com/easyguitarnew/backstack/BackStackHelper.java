package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.backstack;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.j;
import android.support.v4.app.n;

import java.util.List;

public class BackStackHelper {

    // Lets the topmost fragment that accepts it consume the back press, else pops the back stack.
    public static boolean popFragmentBackStack(n supportFragmentManager) {
        List<j> fragments = supportFragmentManager.f();
        if (fragments == null) {
            return false;
        }
        int count = fragments.size();
        // Later entries are asked first; the first that consumes wins.
        for (int i = count - 1; i >= 0; i--) {
            j fragment = fragments.get(i);
            if (canHandleBack(fragment)) {
                return true;
            }
        }

        // c() runs only if e() is positive.
        if (supportFragmentManager.e() > 0) {

            supportFragmentManager.c();

            return true;
        }

        return false;
    }

    public static boolean fragmentHandlesBack(j fragment) {
        n fragmentManager = fragment.t();

        return popFragmentBackStack(fragmentManager);

    }

    public static boolean activityHandlesBack(FragmentActivity activity) {
        n fragmentManager = activity.g();
        return popFragmentBackStack(fragmentManager);
    }

    public static boolean canHandleBack(j fragment) {
        // Because of short-circuit order, consumesBackPress is called only after the other checks
        // pass.
        return fragment != null && fragment.A() && fragment.D() && fragment instanceof BackPressable && ((BackPressable) fragment).consumesBackPress();
    }
}
