/*
 * Drives the song list screen end to end. The view model's LiveData feeds updateSongs, which
 * rebuilds the adapter rows, and row taps come back through onMusicSelected. That method stores
 * the tapped position and model in currentIndex and currentModel, which later bus messages reuse:
 * a reward reply (what 6) starts the stored song, and a next-song message walks forward from the
 * stored index. Scroll and click flags gathered while the list is shown feed a one-time first-list
 * analytics action in onPause, gated by the flags read in checkFirstListHint.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ui.fragment;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meevii.library.ads.AdsManager;
import com.meevii.library.common.base.CommonFragment;
import com.meevii.library.util.InflateUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.data.song.MusicViewModel;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.util.Analytics;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.util.InstallUtils;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.util.Prefs;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.util.ScreenUtils;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.util.ViewUtils;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.event.MusicModelChangeEvent;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.model.MusicMultipleItem;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.model.songs.MusicModel;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.purchase.PurchaseManager;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.purchase.view.activity.PurchaseActivity;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ui.activity.ChordGameActivity;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ui.adapter.MusicMultipleAdapter;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ui.music.MusicItemFactory;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ui.music.RewardIdStore;
import real.guitar.learn.chords.tuner.play.songs.tiles.pocket.rhythm.game.R;

/**
 * Song list screen. It shows MusicViewModel songs in a RecyclerView and routes taps by purchase,
 * lock and reward state. It can also step to the next playable row when message 14 arrives on
 * EventBus. It registers on the bus in onViewCreated and unregisters in onDestroy().
 */
public class MusicDetailFragment
    extends CommonFragment
    implements MusicMultipleAdapter.MusicClickListener {

  private MusicViewModel viewModel;
  private MusicMultipleAdapter adapter;

  /**
   * Index of the first visible row when the last scroll event was logged; the next log needs a
   * further screen of travel from this row.
   */
  private int lastScrollPosition = 0;
  /**
   * Set once a screen-sized scroll is seen and never cleared here; onPause reads it together with
   * itemClicked to pick the lookover label.
   */
  private boolean hasScrolled;

  /**
   * Adapter position of the last selected row, defaulting to 0, so a next-song message before any
   * tap starts by looking at row 1.
   */
  private int currentIndex;
  /**
   * Song that the reward reply in onMessageEvent starts, so onMusicSelected has to set it before
   * message 6 arrives.
   */
  private MusicModel currentModel;

  /**
   * Read from Prefs in checkFirstListHint; they default to true there when the keys are absent.
   */
  private boolean firstListShow;
  private boolean firstListLookedOver;
  /**
   * Set by any row selection, including one made by playNextSong.
   */
  private boolean itemClicked;

  public static MusicDetailFragment newInstance() {
    Bundle args = new Bundle();
    MusicDetailFragment fragment = new MusicDetailFragment();
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * Re-reads the first-list flags on every call to setUserVisibleHint. Until this runs for a new or unknown
   * install, firstListLookedOver stays false, so onPause logs nothing.
   */
  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    checkFirstListHint();
  }

  @Override
  public View onCreateView(
      LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater
        .inflate(R.layout.fragment_music_list, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    EventBus.getDefault().register(this);
    // The adapter must exist before the view model observer can deliver rows; updateSongs skips
    // the update while adapter is null.
    setupRecyclerView(view);
    setupViewModel();
  }

  private void setupRecyclerView(View view) {
    RecyclerView recyclerView = ViewUtils.findView(view, R.id.recycleView);
    final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
    recyclerView.setLayoutManager(layoutManager);
    // Starts with no rows; updateSongs fills it later.
    adapter = new MusicMultipleAdapter(getContext(), null);
    final View footerView = InflateUtil.inflate(getContext(), recyclerView, R.layout.footer_item_music_list);
    adapter.addFooterView(footerView);
    recyclerView.setAdapter(adapter);
    // Row taps call back into onMusicSelected on this fragment.
    adapter.setCallback(this);
    recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

      @Override
      public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
        View view = layoutManager.findViewByPosition(firstVisibleItemPosition);
        // findViewByPosition gives null when no child sits at that position, as with an empty list
        // or NO_POSITION (-1).
        if (view == null) {
          return;
        }
        // Travel is rows moved times row height, minus the first row's top, which is negative when
        // that row is partly scrolled off. Example: moving from row 0 to row 6 with 300px rows and
        // a top of -50 gives 6*300+50 = 1850. On a 1920px screen the threshold is 1920-144 = 1776,
        // so this passes.
        int itemHeight = view.getHeight();
        int top = view.getTop();
        // Counts as a scroll once the list has moved roughly a screen since the last one
        if (Math.abs(firstVisibleItemPosition - lastScrollPosition) * itemHeight - top
            >= ScreenUtils.getScreenHeight(getContext()) - 144) {
          hasScrolled = true;
          lastScrollPosition = firstVisibleItemPosition;
          Analytics.logEvent("scr_songs_list","songs_list_scroll", "scroll");
        }
      }
    });
  }

  private void setupViewModel() {
    viewModel = ViewModelProviders.of(this).get(MusicViewModel.class);
    // Each emission replaces all rows; the observer is tied to this fragment's lifecycle, so it
    // only delivers while the fragment is at least started.
    viewModel.getMusicModels().observe(this, musicModels -> updateSongs(musicModels));
    // Seeds an empty table from the bundled song list before the server refresh is asked for.
    viewModel.getAll().subscribe(musicModels -> { }, Throwable::printStackTrace);
    viewModel.requestSongsData();
  }

  private void updateSongs(List<MusicModel> musicModels) {
    // playNextSong treats rows of type 1 and 6 as playable.
    ArrayList<MusicMultipleItem> items = MusicItemFactory.getInstance().buildItems(musicModels);
    if (adapter != null) {
      // Replaces the whole list, so a position stored in currentIndex can point at a different row
      // afterwards.
      adapter.setNewData(items);
      adapter.notifyDataSetChanged();
    }
  }

  @Override
  public void onMusicSelected(MusicModel model, boolean isLock, boolean needReward, int position) {
    // Set before the null check, so even a tap on a row without a model counts as a click for the
    // lookover log.
    itemClicked = true;
    currentIndex = position;
    currentModel = model;
    if (currentModel == null) {
      return;
    }
    if (!ChordGameFragment.showFromNext) {
      Analytics.logEvent("scr_songs_list", "item_clk", currentModel.getTitle());
    }
    // Branch order sets priority: an active purchase opens any song, even a locked or reward one.
    // Otherwise a lock sends the user to purchase before reward state is looked at. Example:
    // isLock true and needReward true with no purchase goes to PurchaseActivity.
    if (PurchaseManager.getInstance().hasActivePurchase()) {
      startChordGame(currentModel);
      Analytics.logEvent("scr_songs_list", "free_btn_clk", currentModel.getTitle());
    } else if (isLock) {
      PurchaseActivity.startWithSong(activity, 2, currentModel.getTitle());
      Analytics.logEvent("scr_songs_list", "vip_btn_clk", currentModel.getTitle());
    } else if (needReward) {
      if (RewardIdStore.getInstance().isRewarded(currentModel.getId())) {
        Analytics.logEvent("scr_songs_list", "free_btn_clk", currentModel.getTitle());
        startChordGame(currentModel);
      } else {
        Analytics.logEvent("scr_songs_list", "reward_btn_clk", currentModel.getTitle());
        // Asks for a reward with message 4; the outcome comes back as message 6 and is applied to
        // currentModel in onMessageEvent.
        sendSongListMessage();
      }
    } else {
      Analytics.logEvent("scr_songs_list", "free_btn_clk", currentModel.getTitle());
      startChordGame(currentModel);
    }
  }

  private void checkFirstListHint() {
    // For other installs the fields keep their defaults, so firstListLookedOver is false and
    // onPause returns early.
    if (!InstallUtils.isNewOrUnknownVersion()) {
      return;
    }
    // 判断显示和查看引导
    firstListShow = Prefs.getInstance().getBoolean("KEY_FIRST_LIST_SHOW", true);
    firstListLookedOver = Prefs.getInstance().getBoolean("KEY_FIRST_LIST_LOOK_OVER", true);
    if (firstListShow) {
      // Written false right away, so the show event is logged only on the first read that finds
      // the key absent or true.
      firstListShow = false;
      Prefs.getInstance().putBoolean("KEY_FIRST_LIST_SHOW", false);
      Analytics.logEvent("act_cdgame_first_list_show");
    }
  }

  public void startChordGame(MusicModel currentModel) {
    ChordGameActivity.start(activity, 1, currentModel);
  }

  public void sendSongListMessage() {
    Message message = new Message();
    // what 4 with obj "songList" tags the reward request as coming from this list.
    message.what = 4;
    message.obj = "songList";
    EventBus.getDefault().post(message);
  }

  /**
   * Runs on the main thread, since the adapter calls here touch views.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessageEvent(Message message) {
    switch (message.what) {
      case 3:
      case 15:
        // Messages 3 and 15 only redraw the rows from the current data.
        adapter.notifyDataSetChanged();
        break;
      case 6:
        // Unboxes obj, so message 6 must carry a non-null Boolean.
        boolean rewarded = (Boolean) message.obj;
        // The song starts either way; a granted reward is also stored, saved and followed by a
        // redraw.
        if (rewarded) {
          RewardIdStore.getInstance().markRewarded(currentModel.getId());
          RewardIdStore.getInstance().save(activity);
          startChordGame(currentModel);
          adapter.notifyDataSetChanged();
        } else {
          startChordGame(currentModel);
        }
        break;
      case 14:
        playNextSong();
        break;
    }
  }

  private void playNextSong() {
    // Increments before reading, so the row after the last selected one is tried first.
    currentIndex++; //先增加一个
    List<MusicMultipleItem> data = adapter.getData();
    // Stops at the end of the data without wrapping, leaving currentIndex past the end.
    if (data.size() <= currentIndex) {
      return;
    }
    MusicMultipleItem musicMultipleItem = data.get(currentIndex);
    int musicModelType = musicMultipleItem.getItemType();
    // Only types 1 and 6 are picked. isLock is always false here and type 6 is passed as needing a
    // reward, so with no purchase a type 6 row takes the reward path. Other types are skipped by
    // recursing once per skipped row. Example: from index 2, a row 3 of another type is skipped
    // and a type 6 row 4 is selected with position 4.
    if (musicModelType == 1 ||
        musicModelType == 6) {
      onMusicSelected(musicMultipleItem.getMusicModel(), false,
          musicModelType == 6, currentIndex);
    } else {
      playNextSong();
    }
  }

  /**
   * No thread mode is given, so EventBus uses its default and runs this on the posting thread.
   */
  @Subscribe
  public void musicModelChangeEvent(MusicModelChangeEvent event) {
    if (event != null) {
      MusicModel musicModel = event.getMusicModel();
      viewModel.update(musicModel);
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    if (adapter != null) {
      // Refreshes custom chord content on each return to the screen, once the list is set up.
      adapter.refreshCustomChord();
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    if (!firstListLookedOver) {
      return;
    }
    // Clears both the pref and the field before logging, so the action is logged once, and later
    // reads in checkFirstListHint find the key false.
    Prefs.getInstance().putBoolean("KEY_FIRST_LIST_LOOK_OVER", false);
    firstListLookedOver = false;
    // Picks one label from the two flags, checking scroll and click together first.
    if (itemClicked && hasScrolled) {
      Analytics.logAction("act_cdgame_first_list_lookover", "scroll_clk");
    } else if (hasScrolled) {
      Analytics.logAction("act_cdgame_first_list_lookover", "scroll");
    } else if (itemClicked) {
      Analytics.logAction("act_cdgame_first_list_lookover", "click");
    } else {
      Analytics.logAction("act_cdgame_first_list_lookover", "none");
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Releases the ads under the song_list key before unregistering from the bus.
    AdsManager.release("song_list");
    EventBus.getDefault().unregister(this);
  }
}
