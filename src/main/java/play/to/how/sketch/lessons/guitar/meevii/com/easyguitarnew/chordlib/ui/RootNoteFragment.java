/*
 * Drives a chord browsing screen. A root note picked from a popup loads that root's modes, the
 * chosen mode loads its chords into a horizontal gallery, and the centered chord is shown on the
 * fretboard sub tab. onViewCreated wires everything in a fixed order and holds the initializing
 * flag true throughout, so mode analytics are skipped during setup. Tapping the centered chord
 * plays it through the shared ChordPlayer and briefly shows a play indicator. When the chord bar
 * tab is active, an add button moves chords into or out of the chord bar, EventBus messages redraw
 * both views, and playback stops on pause.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.chordlib.ui;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.rd.PageIndicatorView;

import github.hellocsl.layoutmanager.gallery.GalleryLayoutManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.util.Analytics;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.base.BaseFragment;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.chordlib.ChordPlaybackController;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.chordlib.ChordPlayer;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.chordlib.data.ChordRepository;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.chordlib.adapter.ChordImageAdapter;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.chordlib.adapter.ListAdapter;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.chordlib.model.Chord;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.widget.GalleryItemTransformer;

import real.guitar.learn.chords.tuner.play.songs.tiles.pocket.rhythm.game.R;

public class RootNoteFragment extends BaseFragment {

    /**
     * Argument key written by newInstance and read by restoreSubTab.
     */
    private static final String KEY_SHOW_SUB_TAB = "key_show_sub_tab";

    @BindView(R.id.root)
    TextView mRoot;
    @BindView(R.id.mod_list)
    RecyclerView mModList;
    @BindView(R.id.chordImageList)
    RecyclerView mChordImageList;
    @BindView(R.id.indicatorView)
    PageIndicatorView mIndicatorView;
    @BindView(R.id.play)
    AppCompatImageView mPlay;
    @BindView(R.id.subTabLayout)
    SegmentTabLayout mSubTabLayout;

    private ListAdapter modAdapter;
    private ChordImageAdapter chordImageAdapter;
    private RootListPopup rootPopup;
    private List<String> rootNotes;

    private ChordRepository chordRepository;
    /**
     * True only while onViewCreated runs its setup steps. onModSelected checks it so that
     * selections made during setup log no analytics.
     */
    private boolean initializing;
    private FretboardFragment fretboardFragment;
    private ChordBarFragment chordBarFragment;

    private ChordPlayer chordPlayer;
    private ChordPlaybackController chordPlaybackController;
    /**
     * Holds the most recent play-indicator timer, which onDestroy disposes if it is still running.
     */
    private Disposable playDisposable;

    /**
     * Stores showSubTab in the arguments, where restoreSubTab reads it once the sub tabs exist.
     */
    public static RootNoteFragment newInstance(int showSubTab) {
        Bundle args = new Bundle();
        args.putInt(KEY_SHOW_SUB_TAB, showSubTab);
        RootNoteFragment fragment = new RootNoteFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_root_note, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initializing = true;

        // The order matters. The repository must exist before the popup reads the root notes,
        // chordImageAdapter must exist before restoreSubTab sets its add button, and
        // selectFirstRoot comes late because it fills modAdapter.
        initComponents();
        initRootPopup();
        initModList();
        initChordImageList();

        initSubTabs();
        restoreSubTab();

        selectFirstRoot();
        registerEventBus();

        initializing = false;
    }

    private void initComponents() {
        chordRepository = new ChordRepository(getContext());

        // Uses the shared player instance, wrapped in a controller that onPause stops.
        chordPlayer = ChordPlayer.INSTANCE;
        chordPlaybackController = new ChordPlaybackController(chordPlayer);
    }

    private void initRootPopup() {
        // The popup keeps this same list reference and indexes into it when a row is tapped, and
        // selectFirstRoot reads its first entry.
        rootNotes = chordRepository.getRootNotes(true);
        rootPopup = new RootListPopup(getContext(), rootNotes);
        rootPopup.setOnSelectListener((root, position) -> onRootSelected(root, position));
    }

    private void onRootSelected(String root, int position) {
        // The popup closes first, then the root text is written. getSelectedRoot later reads that
        // text when chords are fetched, so it must be set before loadModes refills the mode list.
        rootPopup.dismiss();
        mRoot.setText(root);
        loadModes(root);
        Analytics.logEvent("scr_chordlib_rootnote","root_btn_lclk", root);
    }

    private void initModList() {
        mModList.setLayoutManager(new LinearLayoutManager(getContext()));
        modAdapter = new ListAdapter(R.layout.item_chord_name, null);
        mModList.setAdapter(modAdapter);
        // A mode choice reaches onModSelected only through this adapter listener; the touch
        // listener below just calls setSelectedPosition.
        modAdapter.setOnSelectedListener((position) -> onModSelected(position));
        mModList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                modAdapter.setSelectedPosition(position);
            }
        });
    }

    private void onModSelected(int position) {
        refreshChordImages();
        List<String> modes = modAdapter.getData();
        // The size check guards the lookup, and initializing suppresses the event during setup.
        if (!initializing && position < modes.size()) {
            Analytics.logEvent("scr_chordlib_rootnote","mode_btn_lclk", modes.get(position));
        }
    }

    private void initChordImageList() {
        GalleryLayoutManager layoutManager = new GalleryLayoutManager(GalleryLayoutManager.HORIZONTAL);
        layoutManager.attach(mChordImageList);
        layoutManager.setItemTransformer(new GalleryItemTransformer());
        // The gallery reports the item it settles on. That item drives the indicator and the
        // fretboard.
        layoutManager.setOnItemSelectedListener((recyclerView, item, position) -> onGalleryItemSelected(recyclerView, item, position));

        chordImageAdapter = new ChordImageAdapter(R.layout.item_chord_image, null);
        mChordImageList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                super.onItemChildClick(adapter, view, position);
                // The add button toggles the chord's membership in the chord bar based on
                // isChordSelected. It then sets the activity's static change flag and redraws
                // every item so each add button shows the current state.
                if (view.getId() == R.id.add) {
                    Chord chord = chordImageAdapter.getData().get(position);
                    if (chordImageAdapter.isChordSelected(chord)) {
                        chordBarFragment.removeChord(chord);
                    } else {
                        chordBarFragment.addChord(chord);
                    }
                    ChordLibraryActivity.chordsChanged = true;
                    chordImageAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The indicator selection mirrors the centered item because onGalleryItemSelected
                // sets it. For example, with item 2 centered, tapping item 3 scrolls it to the
                // center, and tapping item 3 again plays it.
                if (mIndicatorView.getSelection() != position) {
                    mChordImageList.smoothScrollToPosition(position);
                }else {
                    ChordLibraryActivity.chordsChanged = true;
                    playChord(chordImageAdapter.getData().get(position));
                }
            }
        });
        mChordImageList.setAdapter(chordImageAdapter);
    }

    private void onGalleryItemSelected(RecyclerView recyclerView, View item, int position) {
        // Returns early when the selection callback arrives after unbind has cleared the bound
        // views.
        if (mIndicatorView == null) {
            return;
        }

        mIndicatorView.setSelected(position);

        Chord chord = chordImageAdapter.getData().get(position);
        fretboardFragment.showChord(chord);
    }

    private void initSubTabs() {
        // When getActivity() returns null, no sub tabs are set up and fretboardFragment and chordBarFragment
        // stay null.
        if (getActivity() == null) {
            return;
        }

        String[] titles = new String[] {
                getString(R.string.fretboard),
                getString(R.string.chord_bar)
        };

        ArrayList<Fragment> fragments = new ArrayList<>();
        fretboardFragment = FretboardFragment.newInstance();
        chordBarFragment = ChordBarFragment.newInstance();
        // List order must match the titles. Index 1 is the chord bar, which is what onTabSelect
        // tests to show the add button.
        fragments.add(fretboardFragment);
        fragments.add(chordBarFragment);

        mSubTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                chordImageAdapter.setShowAddButton(position == 1);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
        mSubTabLayout.setTabData(titles, getActivity(), R.id.sub_tab_container, fragments);
    }

    private void restoreSubTab() {
        Bundle args = getArguments();
        if (args != null) {
            int subTab = args.getInt(KEY_SHOW_SUB_TAB);
            // 12 opens the fragment on the chord bar tab
            if (subTab == 12) {
                // Sets the add button directly as well, matching what onTabSelect does for tab 1.
                mSubTabLayout.setCurrentTab(1);
                chordImageAdapter.setShowAddButton(true);
            }
        }

    }

    private void refreshChordImages() {
        // The root comes from the TextView and the mode from modAdapter's selected position, so
        // both must be filled before this runs.
        List<Chord> chords = chordRepository.getChords(getSelectedRoot(), getSelectedMode());
        if (chords != null) {
            chordImageAdapter.setNewData(chords);
            mIndicatorView.setCount(chords.size());

            // Centers the gallery on the middle chord. For example, 5 chords gives position 2, and
            // 4 chords also gives 2. A null result leaves the previous chords and indicator count
            // in place.
            mChordImageList.smoothScrollToPosition(chords.size() / 2);
        }
    }

    private void loadModes(String root) {
        // A null or empty root changes nothing and leaves the previous modes shown.
        if (TextUtils.isEmpty(root)) {
            return;
        }

        List<String> modes = chordRepository.getModes(root, true);
        modAdapter.setNewData(modes);
        // Selecting position 0 makes getSelectedMode read the new root's first mode.
        modAdapter.setSelectedPosition(0);
    }

    private void selectFirstRoot() {
        if (rootNotes != null && rootNotes.size() > 0) {
            String root = rootNotes.get(0);
            mRoot.setText(root);
            loadModes(root);
        }
    }

    private void registerEventBus() {
        // The check avoids a second registration, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private String getSelectedRoot() {
        return mRoot.getText().toString();
    }

    private String getSelectedMode() {
        return modAdapter.getData().get(modAdapter.getSelectedPosition());
    }

    private void playChord(Chord chord) {
        chordPlayer.setSelectedChord(chord);
        chordPlaybackController.play();

        Analytics.logEvent("scr_chordlib_rootnote","play_btn_clk", chord.getFull());

        // Show the play indicator briefly, then hide it on the main thread
        mPlay.setVisibility(View.VISIBLE);
        // The 200 ms timer runs on the computation scheduler, but the hide step is delivered on
        // the main thread, where views must be changed. Each play replaces the stored disposable.
        playDisposable = io.reactivex.Observable.timer(200L, TimeUnit.MILLISECONDS, Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((aLong) -> hidePlayIndicator(aLong));
    }

    private void hidePlayIndicator(Long aLong) throws Exception {
        // The timer can fire after the fragment is detached or its views are unbound, so the view
        // is touched only while all three conditions hold.
        if (getActivity() != null && isAdded() && mPlay != null) {
            mPlay.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.root})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.root) {
            rootPopup.showAsDropDown(mRoot);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Message msg) {
        // Both message codes lead to the same redraw.
        if (msg.what == 1) {
            refreshViews();
        } else if (msg.what == 100){
            refreshViews();
        }
    }

    private void refreshViews() {
        // Null checks cover events that arrive before setup, and the case where initSubTabs
        // returned early and left chordBarFragment unset.
        if (chordImageAdapter != null) {
            chordImageAdapter.notifyDataSetChanged();
        }
        if (chordBarFragment != null) {
            chordBarFragment.refresh();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (chordPlaybackController != null) {
            // Stops any chord still sounding when the screen leaves the foreground.
            chordPlaybackController.stop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Undoes registerEventBus, then cancels a pending indicator timer so it cannot fire after
        // destruction.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (playDisposable != null && !playDisposable.isDisposed()) {
            try {
                playDisposable.dispose();
            } catch (Exception e) {
            }
        }
    }

}
