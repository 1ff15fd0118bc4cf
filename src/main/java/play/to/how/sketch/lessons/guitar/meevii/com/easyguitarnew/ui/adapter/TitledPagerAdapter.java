/*
 * Serves a caller-supplied fragment list to a ViewPager and labels its pages from a fixed array of
 * three titles indexed by position.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class TitledPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;

    public TitledPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int i) {
        if (fragments != null) {
            return fragments.get(i);
        }
        return null;
    }

    /**
     * Titles are looked up by position alone and are separate from the fragment list, so the two
     * must be kept in step when pages change.
     */
    private String[] titles = new String[]{
            "New",
            "New1",
            "New2"
    };

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }
}
