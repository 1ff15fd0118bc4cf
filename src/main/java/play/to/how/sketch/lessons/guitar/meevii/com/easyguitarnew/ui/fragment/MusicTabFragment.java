/*
 * Hosts the music tab: a ViewPager with a single MusicDetailFragment page, whose tabs come from
 * SlidingTabLayout. ButterKnife.bind fills the two view fields from the layout, so it must run
 * before setupViewPager, which reads them. Pages are created through the child fragment manager,
 * so they belong to this fragment rather than to its activity.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.base.BaseFragment;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ui.adapter.TitledPagerAdapter;
import real.guitar.learn.chords.tuner.play.songs.tiles.pocket.rhythm.game.R;

public class MusicTabFragment extends BaseFragment{
    @BindView(R.id.slidingTabLayout)
    SlidingTabLayout slidingTabLayout;
    @BindView(R.id.musicViewpager)
    ViewPager viewPager;

    /**
     * Page list handed to TitledPagerAdapter; setupViewPager puts one page in it.
     */
    private List<Fragment> fragments;
    private TitledPagerAdapter pagerAdapter;

    public static MusicTabFragment newInstance(){
        Bundle args = new Bundle();
        MusicTabFragment fragment = new MusicTabFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_music,container,false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this,view);
        setupViewPager();
        initPlaceholder();
    }

    private void setupViewPager() {
        fragments = new ArrayList<>();
        fragments.add(MusicDetailFragment.newInstance());
        pagerAdapter = new TitledPagerAdapter(getChildFragmentManager(),fragments);
        viewPager.setAdapter(pagerAdapter);
        // Tabs are built from the pager's adapter, so the adapter must be set first.
        slidingTabLayout.setViewPager(viewPager);
    }

    private void initPlaceholder() {
    }
}
