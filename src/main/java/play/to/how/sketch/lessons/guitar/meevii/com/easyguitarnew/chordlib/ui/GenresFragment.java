/*
 * Shows chords by genre: a vertical list of genre names, a horizontal gallery of chord groups for
 * the chosen genre with a page indicator, and two sub tabs that hold a fretboard view and a chord
 * bar. Picking a genre fills the gallery with that genre's groups. Playing a chord from the
 * gallery draws it on the fretboard and sounds it, while selecting or deselecting a chord edits
 * the chord bar. The fragment also listens on the default EventBus for refresh messages, and it
 * pauses playback when paused.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.chordlib.ui;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.rd.PageIndicatorView;

import github.hellocsl.layoutmanager.gallery.GalleryLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.util.Analytics;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.base.BaseFragment;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.chordlib.ChordPlaybackController;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.chordlib.ChordPlayer;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.chordlib.adapter.ChordGroupAdapter;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.chordlib.adapter.ListAdapter;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.chordlib.data.ChordGroup;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.chordlib.data.ChordRepository;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.chordlib.model.Chord;

import real.guitar.learn.chords.tuner.play.songs.tiles.pocket.rhythm.game.R;

/**
 * Genres View.
 */

public class GenresFragment extends BaseFragment {
    @BindView(R.id.list)
    RecyclerView mList;
    @BindView(R.id.chordGroupList)
    RecyclerView mChordGroupList;
    @BindView(R.id.indicatorView)
    PageIndicatorView mIndicatorView;
    @BindView(R.id.subTabLayout)
    SegmentTabLayout mSubTabLayout;

    private ListAdapter genreAdapter;
    private ChordGroupAdapter chordGroupAdapter;
    /**
     * Positions from the genre list index into this list, so it must be loaded before any genre
     * selection arrives.
     */
    private List<ChordGroup> genres;
    private ChordRepository chordRepository;
    private ChordPlayer chordPlayer;
    private ChordPlaybackController playbackController;
    /**
     * Both sub tab fragments are created in setupSubTabs and stay null if it returns early; the
     * gallery callbacks use them directly.
     */
    private FretboardFragment fretboardFragment;
    private ChordBarFragment chordBarFragment;

    /**
     * The tab index is stored under the key that restoreSubTab reads, and only the one value
     * checked there changes the starting tab.
     */
    public static GenresFragment newInstance(int tabIndex) {
        Bundle args = new Bundle();
        args.putInt("key_show_sub_tab", tabIndex);

        GenresFragment fragment = new GenresFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_genres, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The order matters: the adapters must exist before restoreSubTab and loadGenres use them,
        // and the sub tabs must be built before restoreSubTab selects one.
        initDataSources();
        setupGenreList();
        setupChordGroupList();
        setupSubTabs();
        restoreSubTab();
        loadGenres();
        registerEventBus();
    }

    private void initDataSources() {
        chordRepository = new ChordRepository(getContext());
        chordPlayer = ChordPlayer.INSTANCE;
        playbackController = new ChordPlaybackController(chordPlayer);
    }

    private void setupGenreList() {
        mList.setLayoutManager(new LinearLayoutManager(getContext()));

        genreAdapter = new ListAdapter(R.layout.item_chord_name, null);
        mList.setAdapter(genreAdapter);
        // Genre changes reach the gallery through this selection callback; the touch listener
        // below only sets the selected position and logs the genre name.
        genreAdapter.setOnSelectedListener((position) -> onGenreSelected(position));

        mList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                genreAdapter.setSelectedPosition(position);

                Analytics.logEvent("scr_chordlib_genres",
                        "genres_btn_lclk",
                        genreAdapter.getData().get(position));
            }
        });
    }

    private void setupChordGroupList() {
        GalleryLayoutManager layoutManager = new GalleryLayoutManager(GalleryLayoutManager.HORIZONTAL);
        layoutManager.attach(mChordGroupList);
        layoutManager.setOnItemSelectedListener((recyclerView, item, position) -> onGalleryPageSelected(recyclerView, item, position));

        chordGroupAdapter = new ChordGroupAdapter(R.layout.item_chord_group, null);

        // Selecting a chord in a group adds it to the chord bar, and deselecting it removes it.
        chordGroupAdapter.setOnChordSelectListener(new ChordGroupAdapter.OnChordSelectListener() {
            @Override
            public void onSelect(Chord chord) {
                chordBarFragment.addChord(chord);
            }

            @Override
            public void onDeselect(Chord chord) {
                chordBarFragment.removeChord(chord);
            }
        });

        chordGroupAdapter.setOnPlayListener((chord) -> onChordGroupSelected(chord));
        mChordGroupList.setAdapter(chordGroupAdapter);
    }

    private void onGalleryPageSelected(RecyclerView recyclerView, View item, int position) {
        if (mIndicatorView == null)
            return;

        mIndicatorView.setSelected(position);
    }

    private void onChordGroupSelected(Chord currentChord) {
        /*
         * 1. set chord in fretboardFragment.
         * 2. play the sound.
         */

        fretboardFragment.showChord(currentChord);
        playChord(currentChord);
    }

    private void loadGenres() {
        // A null result leaves both lists empty. A non-null result fills in the genre names and
        // selects the first one; for example, three groups give names at positions 0 to 2, with 0
        // selected.
        genres = chordRepository.getChordGroups();
        if (genres != null) {
            genreAdapter.setNewData(buildGenreNames());
            genreAdapter.setSelectedPosition(0);
        }
    }

    private void registerEventBus() {
        // The check avoids EventBus rejecting a second registration when the view is created again
        // for the same fragment instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void onGenreSelected(int position) {
        ChordGroup currentGenre = genres.get(position);
        List<List<Chord>> chordGroups = chordRepository.getChordsByGroup(currentGenre.getId());
        if (chordGroups != null) {
            // Each inner list is one gallery page, so the indicator gets one dot per inner list.
            chordGroupAdapter.setNewData(chordGroups);
            mIndicatorView.setCount(chordGroups.size());
        }
    }

    private void setupSubTabs() {
        // If getActivity() returns null, no sub tabs are built and fretboardFragment and chordBarFragment
        // stay null.
        if (getActivity() == null)
            return;

        String[] titles = {
                getString(R.string.fretboard),
                getString(R.string.chord_bar)
        };

        ArrayList<Fragment> fragments = new ArrayList<>();

        fretboardFragment = FretboardFragment.newInstance();
        chordBarFragment = ChordBarFragment.newInstance();

        fragments.add(fretboardFragment);
        fragments.add(chordBarFragment);

        mSubTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Position 1 is the chord bar, the second fragment added above, and only that tab
                // makes the chord group adapter editable.
                chordGroupAdapter.setEditable(position == 1);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        mSubTabLayout.setTabData(titles, getActivity(), R.id.container_genres, fragments);
    }

    /**
     * Switches to the chord bar tab when the arguments ask for it.
     */
    private void restoreSubTab() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            int subTabIndex = bundle.getInt("key_show_sub_tab");
            // Only an argument of 12 opens the chord bar tab. Any other value, or a missing one
            // (which reads as 0), keeps the fretboard tab.
            if (subTabIndex == 12) {
                mSubTabLayout.setCurrentTab(1);
                // This mirrors what the tab select listener does for position 1, so the adapter
                // state matches the tab that is shown.
                chordGroupAdapter.setEditable(true);
            }
        }
    }

    private List<String> buildGenreNames() {
        List<String> genreNames = new ArrayList<>();

        if (genres != null) {
            for (ChordGroup current : genres) {
                genreNames.add(current.getName());
            }
        }

        return genreNames;
    }

    private void playChord(Chord chord) {
        // The chord is set on the shared player before play is called, so the controller plays
        // this chord.
        chordPlayer.setSelectedChord(chord);
        playbackController.play();

        Analytics.logEvent("scr_chordlib_genres", "play_btn_clk", chord.getFull());
    }

    /**
     * Events are delivered on the main thread, so refreshViews can touch the adapter and the child
     * fragment directly. Both message codes lead to the same refresh, and all other codes are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Message message) {
        if (message.what == 1) {
            refreshViews();

        } else if (message.what == 100) {
            refreshViews();
        }
    }

    private void refreshViews() {
        if (chordGroupAdapter != null) {
            chordGroupAdapter.notifyDataSetChanged();
        }

        if (chordBarFragment != null) {
            chordBarFragment.refresh();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // playbackController is null if the view was never created.
        if (playbackController != null)
            playbackController.pause();
    }

    @Override
    public void onDestroy() {
        // Unregistering here, not in onPause, keeps refresh events arriving while the fragment is
        // paused; this pairs with the register call made when the view is created.
        super.onDestroy();

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
