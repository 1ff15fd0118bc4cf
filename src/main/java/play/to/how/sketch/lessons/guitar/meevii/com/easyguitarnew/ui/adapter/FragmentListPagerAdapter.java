/*
 * Feeds a caller-supplied list of fragments to a ViewPager, one page per list entry in list order;
 * a null list gives zero pages.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class FragmentListPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;

    public FragmentListPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        // Stores the caller's list itself, not a copy, so getCount and getItem read it live.
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int i) {
        if (fragments != null) {
            return fragments.get(i);
        }
        return null;
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }
}
