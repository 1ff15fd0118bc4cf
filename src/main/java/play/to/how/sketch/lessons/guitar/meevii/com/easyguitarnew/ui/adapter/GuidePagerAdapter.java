/*
 * Builds the onboarding pager's pages itself: three GuideFragment pages with indices 0 to 2, plus
 * a purchase page when showPurchase is set. Each guide page is also registered on the given
 * ViewPager as a page-change listener so it hears scrolling.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import java.util.ArrayList;
import java.util.List;

import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ui.fragment.GuideFragment;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ui.fragment.GuidePurchaseFragment;

public class GuidePagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;
    private boolean showPurchase;
    private ViewPager pager;


    public GuidePagerAdapter(FragmentManager fm, ViewPager pager, boolean showPurchase) {
        super(fm);
        this.showPurchase = showPurchase;
        this.pager = pager;
        fragments = new ArrayList<>();
        fragments.add(GuideFragment.newInstance(0, showPurchase));
        fragments.add(GuideFragment.newInstance(1, showPurchase));
        fragments.add(GuideFragment.newInstance(2, showPurchase));
        // The purchase page is appended last with index 3, so the count is 4 with it and 3
        // without.
        if (this.showPurchase) {
            fragments.add(GuidePurchaseFragment.newInstance(3));
        }
        // Drops every listener already on the pager, including any added by other code, before the
        // guide pages are registered.
        pager.clearOnPageChangeListeners();
        for (Fragment f : fragments) {
            // Only guide pages are registered; the cast requires GuideFragment to implement
            // OnPageChangeListener.
            if (f instanceof GuideFragment) {
                pager.addOnPageChangeListener((ViewPager.OnPageChangeListener) f);
            }
        }
    }

    @Override
    public Fragment getItem(int i) {
        return fragments.get(i);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The title is just the position as text, e.g. "2" for the third page.
        return String.valueOf(position);
    }

}
