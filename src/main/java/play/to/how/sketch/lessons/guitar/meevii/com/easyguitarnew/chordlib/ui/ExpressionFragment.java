/*
 * Lists chord group names vertically, and a selected group's chords load as pages into a
 * horizontal gallery with a page indicator. A two-segment sub tab switches between a
 * FretboardFragment and a ChordBarFragment. While the chord bar segment is active the group
 * adapter is editable, and selecting or deselecting a chord adds it to or removes it from the bar.
 * Playing a chord shows it on the fretboard and plays it through the shared ChordPlayer. Chord bar
 * changes come back as EventBus messages that refresh both the gallery and the bar.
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
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.chordlib.data.ChordGroupRepository;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.chordlib.model.Chord;

import real.guitar.learn.chords.tuner.play.songs.tiles.pocket.rhythm.game.R;

public class ExpressionFragment extends BaseFragment {
    @BindView(R.id.list)
    RecyclerView mList;
    @BindView(R.id.chordGroupList)
    RecyclerView mChordGroupList;
    @BindView(R.id.subTabLayout)
    SegmentTabLayout mSubTabLayout;
    @BindView(R.id.indicatorView)
    PageIndicatorView mIndicatorView;
    private ChordPlayer player;
    private ChordGroupRepository groupRepository;
    private List<ChordGroup> groups;
    private FretboardFragment fretboardFragment;
    private ChordBarFragment chordBarFragment;
    private ListAdapter groupNameAdapter;
    private ChordGroupAdapter groupAdapter;
    /**
     * Wraps the shared ChordPlayer.INSTANCE and is stopped in onPause.
     */
    private ChordPlaybackController playbackController;

    public static ExpressionFragment newInstance(int subTab) {
        Bundle bundle = new Bundle();
        bundle.putInt("key_show_sub_tab", subTab);
        ExpressionFragment fragment = new ExpressionFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_expression, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters. The sub tab listener and restoreSubTab call groupAdapter, so
        // initGroupList comes first. restoreSubTab needs mSubTabLayout set up by initSubTabs.
        // loadGroups feeds groupNameAdapter, which initNameList creates.
        initRepositories();
        initNameList();
        initGroupList();
        initSubTabs();
        restoreSubTab();
        loadGroups();
        registerBus();
    }

    private void initRepositories() {
        groupRepository = new ChordGroupRepository(getContext());
        player = ChordPlayer.INSTANCE;
        playbackController = new ChordPlaybackController(player);
    }

    private void initNameList() {
        mList.setLayoutManager(new LinearLayoutManager(getContext()));
        groupNameAdapter = new ListAdapter(R.layout.item_chord_name, null);
        mList.setAdapter(groupNameAdapter);
        // A selection change in the name list shows the matching group's chord pages. Positions
        // index groups directly because groupNames keeps the same order.
        groupNameAdapter.setOnSelectedListener(position -> ExpressionFragment.this.showGroup(position));
        // A tap moves the selection and logs the tapped group's name.
        mList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                groupNameAdapter.setSelectedPosition(position);
                String groupName = ExpressionFragment.this.groupNameAdapter.getData().get(position);
                Analytics.logEvent("scr_chordlib_expression", "expression_btn_lclk", groupName);
            }
        });
    }

    private void initGroupList() {
        GalleryLayoutManager manager = new GalleryLayoutManager(GalleryLayoutManager.HORIZONTAL);
        manager.attach(mChordGroupList);
        // A gallery page change only moves the indicator; the null check skips the update while
        // the indicator field is unset.
        manager.setOnItemSelectedListener((recyclerView, item, position) -> onPageSelected(recyclerView, item, position));
        groupAdapter = new ChordGroupAdapter(R.layout.item_chord_group, null);
        // Select and deselect forward to the chord bar fragment, so they rely on initSubTabs
        // having created chordBarFragment.
        groupAdapter.setOnChordSelectListener(new ChordGroupAdapter.OnChordSelectListener() {
            @Override
            public void onSelect(Chord chord) {
                chordBarFragment.addChord(chord);
            }

            @Override
            public void onDeselect(Chord chord) {
                chordBarFragment.removeChord(chord);
            }

        });
        groupAdapter.setOnPlayListener(chord -> onChordSelected(chord));
        mChordGroupList.setAdapter(groupAdapter);
    }

    private void onPageSelected(RecyclerView recyclerView, View item, int position) {
        if (mIndicatorView == null) return;
        mIndicatorView.setSelected(position);
    }

    private void onChordSelected(Chord chord) {
        fretboardFragment.showChord(chord);
        playChord(chord);
    }

    private void loadGroups() {
        // A null result leaves the name list without data. Otherwise the names are loaded and the
        // first group is selected.
        groups = groupRepository.getGroups();
        if (groups != null) {
            groupNameAdapter.setNewData(groupNames());
            groupNameAdapter.setSelectedPosition(0);
        }
    }

    private void registerBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * The group's key fetches its chords already split into pages, one gallery item per page. The
     * indicator count is the page count, so three pages give three indicator positions.
     */
    private void showGroup(int position) {
        ChordGroup group = groups.get(position);
        List<List<Chord>> chords = groupRepository.getChordPages(group.getKey());
        if (chords != null) {
            groupAdapter.setNewData(chords);
            mIndicatorView.setCount(chords.size());
        }
    }

    private void initSubTabs() {
        // Without an attached activity, the sub tabs are never built, and neither are
        // fretboardFragment and chordBarFragment.
        if (getActivity() == null) return;
        final String[] tabs = {getString(R.string.fretboard),
                getString(R.string.chord_bar)};
        ArrayList<Fragment> fragments = new ArrayList<>();
        fretboardFragment = FretboardFragment.newInstance();
        chordBarFragment = ChordBarFragment.newInstance();
        fragments.add(fretboardFragment);
        fragments.add(chordBarFragment);
        mSubTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // groupAdapter is editable only while position 1, the chord bar segment, is
                // selected.
                groupAdapter.setEditable(position == 1);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        mSubTabLayout.setTabData(tabs, getActivity(), R.id.container_expression, fragments);
    }

    private void restoreSubTab() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Only 12 switches to the chord bar segment at index 1 and makes the adapter editable,
            // as onTabSelect would. Any other value, including the activity's default 11, leaves
            // the current segment as it is.
            int subTab = bundle.getInt("key_show_sub_tab");
            if (subTab == 12) {
                mSubTabLayout.setCurrentTab(1);
                groupAdapter.setEditable(true);
            }
        }
    }

    /**
     * Names keep the order of groups, so a position in the name list is also an index into groups.
     */
    private List<String> groupNames() {
        List<String> names = new ArrayList<>();
        if (groups != null) {
            for (ChordGroup group : groups) {
                names.add(group.getName());
            }
        }
        return names;
    }

    private void playChord(Chord chord) {
        // The chord is handed to the shared player before the controller's play call.
        player.setSelectedChord(chord);
        playbackController.play();
        Analytics.logEvent("scr_chordlib_expression", "play_btn_clk", chord.getFull());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Message message) {
        int what = message.what;
        // Add (1) and remove (100) both notify the gallery adapter and reload the chord bar from
        // its saved list.
        if (what == 1) {
            refreshChordViews();
        } else if (what == 100) {
            refreshChordViews();
        }
    }

    private void refreshChordViews() {
        if (groupAdapter != null)
            groupAdapter.notifyDataSetChanged();
        if (chordBarFragment != null)
            chordBarFragment.refresh();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (playbackController != null)
            playbackController.stop();
    }

    @Override
    public void onDestroy() {
        // Unregisters from the bus that onViewCreated registered, so a destroyed fragment stops
        // receiving chord messages.
        super.onDestroy();
        // unregister eventbus
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
