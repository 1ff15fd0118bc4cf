/*
 * Shows a carousel of guitar sounds, plays a preview of each one as it is swiped to, and lets the
 * user pick one, first unlocking it through a reward ad or a purchase when its reward type needs
 * that. The list is rebuilt in onViewCreated from three built-in entries followed by the preset
 * entries that the merged guitar config enables. selectedIndex ties the visible carousel page to
 * the entry that the done button, the reward event and the purchase event act on. A chosen entry
 * is either applied at once or, when it has a config bean, its zip is downloaded, unzipped into
 * the sound storage directory and then applied. Load results come back through the ChordPlayer
 * listener, and a completed load finishes the activity six seconds later.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ui.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.liulishuo.okdownload.DownloadTask;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ads.RewardAdController;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.base.BaseFragment;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.chordlib.ChordPlayer;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.event.NewGuitarRewardEvent;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.manager.FreeSourceManager;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.manager.GuitarTypeManager;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.model.GuitarTypeBean;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.model.guitar.GuitarItemBean;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.purchase.PurchaseManager;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.purchase.view.activity.PurchaseActivity;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.skill.download.DownloadListener;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ui.adapter.GuitarTypeAdapter;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.util.Analytics;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.util.CollectionUtils;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.util.DimenUtil;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.util.FileUtils;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.util.GuitarConfigLoader;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.util.StringUtils;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.util.UrlUtils;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.util.ViewUtils;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.util.ZipUtils;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.backstack.BackStackHelper;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.widget.MultiStatusLayout;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.widget.pagerhelper.CarouselLayoutManager;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.widget.pagerhelper.PagerSnapHelper;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.widget.pagerhelper.ViewPagerLayoutManager;

import real.guitar.learn.chords.tuner.play.songs.tiles.pocket.rhythm.game.R;

/**
 * Receives clicks from the done, back and unlock-all views, and is ChordPlayer's load listener
 * from onViewCreated until onDestroy clears it.
 */
public class GuitarChooseFragment extends BaseFragment implements View.OnClickListener, ChordPlayer.LoadListener {
  private View rootView = null;
  private RecyclerView recyclerView;
  private ImageView backButton;
  private GuitarTypeAdapter adapter;
  private TextView guitarNameView;
  private TextView doneButton;
  private ArrayList<GuitarTypeBean> guitarTypes = new ArrayList<>();
  /**
   * Index into guitarTypes of the entry the carousel shows; the page listener and the current-type
   * search set it, and every choose, reward and purchase action reads it.
   */
  private int selectedIndex;
  private RewardAdController rewardAdController;
  private int whereFrom;
  @BindView(R.id.multi_status_layout) MultiStatusLayout mStatusLayout;
  /**
   * The batch that holds the single zip download, kept so that onDestroy and the back key can stop
   * it.
   */
  private com.liulishuo.okdownload.DownloadContext downloadTask;
  /**
   * Set once the download has completed and unzipping has begun; consumesBackPress uses it to tell
   * a running download from a finished one.
   */
  private boolean downloadFinished;
  /**
   * Preview clip for each guitar type; it is left empty when loading the clips fails, which turns
   * previews off.
   */
  private HashMap<GuitarTypeManager.GuitarType, Sound> soundMap = new HashMap<>();
  /**
   * Time of the last logged unlock click for which no ad could be shown, so that such clicks are
   * logged at most once every 10 seconds.
   */
  private long lastRewardTime;
  private View unlockAllView;

  /**
   * Entries driven by config. Each preset is a single object per fragment, so createConfigTypes
   * changes it in place and its values stay on it across list rebuilds. None of these types is
   * BLACK, CLASSIC or ELECTRIC, so config items that map to those types are dropped.
   */
  private ArrayList<GuitarTypeBean> presetTypes = new ArrayList<GuitarTypeBean>() {
    {
      add(new GuitarTypeBean(GuitarTypeManager.GuitarType.CHRUNCH, R.drawable.guitar_chrunch,
          R.string.crunch_guitar));
      add(new GuitarTypeBean(GuitarTypeManager.GuitarType.JAZZ, R.drawable.guitar_jazz,
          R.string.jazz_guitar));
      add(new GuitarTypeBean(GuitarTypeManager.GuitarType.ROCK, R.drawable.guitar_rock,
          R.string.rock_guitar));
      add(new GuitarTypeBean(GuitarTypeManager.GuitarType.CLEAN_POP, R.drawable.guitar_clean_pop,
          R.string.clean_pop_guitar));
      add(new GuitarTypeBean(GuitarTypeManager.GuitarType.TWELVES, R.drawable.guitar_twelves,
          R.string.twelves_strings_guitar));
    }
  };

  /**
   * Stores the caller code under "where_from"; onCreate reads it back, and it is used only for
   * analytics.
   */
  public static GuitarChooseFragment newInstance(int whereFrom) {
    Bundle args = new Bundle();
    GuitarChooseFragment fragment = new GuitarChooseFragment();
    args.putInt("where_from", whereFrom);
    fragment.setArguments(args);
    return fragment;
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getArguments() != null) {
      whereFrom = getArguments().getInt("where_from");
      // Codes 20 to 23 name the screen that opened this one; any other value logs nothing.
      switch (whereFrom) {
        case 20:
          Analytics.logEvent("scr_gtlib", "show_from", "songlist");
          break;
        case 21:
          Analytics.logEvent("scr_gtlib", "show_from", "fredboard");
          break;
        case 22:
          Analytics.logEvent("scr_gtlib", "show_from", "solo");
          break;
        case 23:
          Analytics.logEvent("scr_gtlib", "show_from", "nav");
          break;
        default:
          break;
      }
    }
    // EventBus throws when the same subscriber registers twice, hence the guard. The matching
    // unregister happens in onDestroy, so events can arrive while the view is gone, and each
    // handler checks isAdded.
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    // The layout is inflated without a parent, so the layout params of its root are not applied.
    rootView = inflater.inflate(R.layout.fragment_guita_choose, null);
    return rootView;
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // The list must be filled before initViews, which passes it to the adapter and searches it for
    // the current type.
    refreshGuitarTypes();
    initViews(view);
    ChordPlayer.INSTANCE.setLoadListener(this);
    // Created after the views, and used only on the unlock path, which runs on a click.
    rewardAdController = new RewardAdController("InstrumentReward");
  }

  private void initViews(View view) {
    recyclerView = ViewUtils.findView(view, R.id.recyclerView);
    guitarNameView = ViewUtils.findView(view, R.id.guitar_name);
    doneButton = ViewUtils.findView(view, R.id.guitar_done);
    unlockAllView = ViewUtils.findView(view, R.id.unlockAllGuitar);
    backButton = ViewUtils.findView(view, R.id.ic_back);
    unlockAllView.setOnClickListener(this);

    CarouselLayoutManager carouselLayoutManager =
        new CarouselLayoutManager(getContext(), DimenUtil.dpToPx(70));
    recyclerView.setLayoutManager(carouselLayoutManager);
    adapter = new GuitarTypeAdapter();
    recyclerView.setAdapter(adapter);
    adapter.setGuitarTypes(guitarTypes);
    // Snapping makes each swipe settle on one page, so onPageSelected reports a single index for
    // selectedIndex.
    new PagerSnapHelper().attachToRecyclerView(recyclerView);

    carouselLayoutManager.setMinScale(1f);
    carouselLayoutManager.setOnPageChangeListener(new ViewPagerLayoutManager.OnPageChangeListener() {
      @Override public void onPageScrolled(int position) {

      }

      @Override public void onPageSelected(int position) {
        selectedIndex = position;
        // The listener can fire while the fragment is detaching, and getString needs an attached
        // fragment.
        if (getActivity() != null && isAdded()) {
          if (guitarNameView != null) {
            GuitarTypeBean guitarTypeBean = guitarTypes.get(position);
            String name = getString(guitarTypeBean.getName());
            guitarNameView.setText(name);
            refreshButton(guitarTypeBean);
            switchPreview(guitarTypeBean.getType());
            Analytics.logEvent("scr_gtlib", "switch",
                GuitarTypeManager.nameByType.get(guitarTypeBean.getType()));
          }
        }
      }
    });
    doneButton.setOnClickListener(this);
    backButton.setOnClickListener(this);

    // The label of the current type is shown before any page event fires.
    guitarNameView.setText(GuitarTypeManager.getInstance().getLabelResId());
    GuitarTypeManager.GuitarType currentGuitarType = GuitarTypeManager.getInstance().getGuitarType();
    // There is no break, so when a type appears twice the last match wins; when nothing matches,
    // selectedIndex keeps its earlier value, which is 0 on a fresh fragment.
    for (int i = 0; i < guitarTypes.size(); i++) {
      if (guitarTypes.get(i).getType() == currentGuitarType) {
        selectedIndex = i;
      }
    }
    recyclerView.scrollToPosition(selectedIndex);
    // Users with an active purchase never see the unlock-all entry.
    if (PurchaseManager.getInstance().hasActivePurchase()) {
      unlockAllView.setVisibility(View.GONE);
    }

    // Any failure while loading the clips leaves the map empty, so switchPreview returns at once
    // and the screen works without sound.
    try {
      loadPreviewSounds();
    } catch (Exception e) {
      soundMap.clear();
      e.printStackTrace();
    }
  }

  /**
   * The order fixes the carousel positions: the three built-in guitars take positions 0 to 2, and
   * config entries follow in config order.
   */
  private void refreshGuitarTypes() {
    guitarTypes.clear();
    guitarTypes.addAll(createDefaultTypes());
    guitarTypes.addAll(createConfigTypes());
  }

  /**
   * Built-in entries get their reward type and source id here rather than from config. Acoustic is
   * free; classic and electric need a reward unless FreeSourceManager lists their source id.
   */
  private ArrayList<GuitarTypeBean> createDefaultTypes() {
    final ArrayList<GuitarTypeBean> types = new ArrayList<>();

    GuitarTypeBean acoustic =
        new GuitarTypeBean(GuitarTypeManager.GuitarType.BLACK, R.drawable.guitar_acoustic,
            R.string.acoustic_guitar, "free", "Black");
    GuitarTypeBean classic =
        new GuitarTypeBean(GuitarTypeManager.GuitarType.CLASSIC, R.drawable.guitar_classic,
            R.string.classic_guitar, "reward", "Classic");
    GuitarTypeBean electric =
        new GuitarTypeBean(GuitarTypeManager.GuitarType.ELECTRIC, R.drawable.guitar_electric,
            R.string.electric_guitar, "reward", "Electric");

    types.add(acoustic);
    types.add(classic);
    types.add(electric);
    return types;
  }

  //切换试听样音
  private void switchPreview(GuitarTypeManager.GuitarType guitarType) {
    // With no clips loaded there is nothing to stop or play.
    if (soundMap.isEmpty()) {
      return;
    }

    Sound targetSound = soundMap.get(guitarType);
    // Every clip is stopped first so that only one preview sounds at a time; a type without a clip
    // stays silent.
    for (Sound sound : soundMap.values()) {
      if (sound != null) {
        sound.stop();
      }
    }
    if (targetSound != null) {
      targetSound.play();
    }
  }

  //加载试听用的声音素材
  private void loadPreviewSounds() {
    // The clip file names do not all match the type names; the puts below decide which clip each
    // type previews.
    Sound chrunchSound = Gdx.audio.newSound(Gdx.files.internal("sounds/chrunch.ogg"));
    Sound classicalSound = Gdx.audio.newSound(Gdx.files.internal("sounds/classical.ogg"));
    Sound cleanPopSound = Gdx.audio.newSound(Gdx.files.internal("sounds/cleanpop.ogg"));
    Sound disSound = Gdx.audio.newSound(Gdx.files.internal("sounds/dis.ogg"));
    Sound folkSound = Gdx.audio.newSound(Gdx.files.internal("sounds/folk.ogg"));
    Sound jazzSound = Gdx.audio.newSound(Gdx.files.internal("sounds/jazz.ogg"));
    Sound rockSound = Gdx.audio.newSound(Gdx.files.internal("sounds/rock.ogg"));
    Sound twelveSound = Gdx.audio.newSound(Gdx.files.internal("sounds/twelve.ogg"));

    soundMap.put(GuitarTypeManager.GuitarType.BLACK, folkSound);
    soundMap.put(GuitarTypeManager.GuitarType.CLASSIC, classicalSound);
    soundMap.put(GuitarTypeManager.GuitarType.ELECTRIC, disSound);
    soundMap.put(GuitarTypeManager.GuitarType.CHRUNCH, chrunchSound);
    soundMap.put(GuitarTypeManager.GuitarType.ROCK, rockSound);
    soundMap.put(GuitarTypeManager.GuitarType.JAZZ, jazzSound);
    soundMap.put(GuitarTypeManager.GuitarType.CLEAN_POP, cleanPopSound);
    soundMap.put(GuitarTypeManager.GuitarType.TWELVES, twelveSound);
  }

  /**
   * Acts on the entry selected when the event arrives, not on the one the ad was started for.
   * refreshButton lets a source that is now free show Play, and then the guitar is applied or
   * downloaded.
   */
  @Subscribe public void onRewardVideoEvent(NewGuitarRewardEvent event) {
    if (getActivity() != null && isAdded()) {
      GuitarTypeBean bean = guitarTypes.get(selectedIndex);
      refreshButton(bean);
      if (bean.getBean() == null) {
        prepareGuitar(bean);
      } else {
        downloadGuitar(bean);
      }
    }
  }

  @Subscribe public void onPurchaseUpdated(Message message) {
    // Only message code 3 is handled. It takes the same path as the reward event and also hides
    // unlock-all, because refreshButton now shows Play for every entry.
    if (message.what == 3) {
      if (getActivity() != null && isAdded()) {
        GuitarTypeBean bean = guitarTypes.get(selectedIndex);
        refreshButton(bean);
        if (bean.getBean() == null) {
          prepareGuitar(bean);
        } else {
          downloadGuitar(bean);
        }
        if (unlockAllView != null) {
          unlockAllView.setVisibility(View.GONE);
        }
      }
    }
  }

  /**
   * Picks the done button's look. An active purchase or an empty reward type gives Play; "reward"
   * gives Play only for a free source and the unlock look otherwise; "vip" gives the premium look;
   * "free" gives Play. Any other reward type leaves the button unchanged.
   */
  private void refreshButton(GuitarTypeBean guitarTypeBean) {
    if (guitarTypeBean == null) {
      return;
    }
    if (PurchaseManager.getInstance().hasActivePurchase()) {
      showPlayButton();
    } else {
      if (StringUtils.isEmpty(guitarTypeBean.getRewardType())) {
        showPlayButton();
        return;
      }
      switch (guitarTypeBean.getRewardType()) {
        case "reward":
          if (FreeSourceManager.getInstance()
              .isFreeSource(guitarTypeBean.getGuitarSourceId())) {
            showPlayButton();
            break;
          }
          showUnlockButton();
          break;
        case "vip":
          showPremiumButton();
          break;
        case "free":
          showPlayButton();
        // "free" falls into default here, which is harmless because default does nothing.
        default:
          break;
      }
    }
  }

  private void showPremiumButton() {
    if (doneButton == null) {
      return;
    }
    doneButton.setText(R.string.premium);
    doneButton.setBackgroundResource(R.drawable.selector_msuic_premium);
    doneButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_lock_small, 0, 0, 0);
  }

  private void showUnlockButton() {
    if (doneButton == null) {
      return;
    }
    doneButton.setText(R.string.free_unlock);
    doneButton.setBackgroundResource(R.drawable.selector_msuic_unlock);
    doneButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_premium, 0, 0, 0);
  }

  private void showPlayButton() {
    if (doneButton == null) {
      return;
    }
    doneButton.setText(R.string.play);
    doneButton.setBackgroundResource(R.drawable.selector_bg_choose_guitai);
    // Passing all nulls removes the lock or premium icon that the other two looks set.
    doneButton.setCompoundDrawables(null, null, null, null);
  }

  /**
   * For each config item whose title maps to a known type, the preset of that type takes the item
   * as its bean, the item's type as its reward type and the title as its source id, and is then
   * added. Items with no title or an unknown title are skipped. Two items that map to the same
   * type add the same preset object twice, and it keeps the later item's values.
   */
  private ArrayList<GuitarTypeBean> createConfigTypes() {
    final ArrayList<GuitarTypeBean> types = new ArrayList<>();
    List<GuitarItemBean> beans = GuitarConfigLoader.mergeConfigs();
    if (CollectionUtils.isEmpty(beans)) {
      return types;
    }
    for (int i = 0; i < beans.size(); i++) {
      GuitarItemBean itemBean = beans.get(i);
      if (itemBean == null || StringUtils.isEmpty(itemBean.getTitle())) {
        continue;
      }
      GuitarTypeManager.GuitarType type =
          GuitarTypeManager.typeByName.get(itemBean.getTitle());
      if (type == null) {
        continue;
      }
      for (int j = 0; j < presetTypes.size(); j++) {
        GuitarTypeBean preset = presetTypes.get(j);
        if (type == preset.getType()) {
          preset.setBean(itemBean);
          preset.setRewardType(itemBean.getType());
          preset.setGuitarSourceId(itemBean.getTitle());
          types.add(preset);
        }
      }
    }
    return types;
  }

  @Override public void onResume() {
    super.onResume();
  }

  /**
   * Teardown mirrors setup: the event bus, the load listener, the running download, and the
   * preview clips, which are disposed to release their resources.
   */
  @Override public void onDestroy() {
    super.onDestroy();
    if (EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().unregister(this);
    }
    ChordPlayer.INSTANCE.setLoadListener(null);
    if (downloadTask != null) {
      downloadTask.stop();
    }
    if (!soundMap.isEmpty()) {
      for (Sound sound : soundMap.values()) {
        if (sound != null) {
          sound.stop();
          sound.dispose();
        }
      }
    }
  }

  @Override public void onClick(View v) {
    if (v == null) {
      return;
    }
    switch (v.getId()) {
      case R.id.guitar_done:
        onChooseClicked();
        break;
      case R.id.ic_back:
        Analytics.logEvent("scr_gtlib", "back_btn_clk");
        // Back leaves the whole activity, not only this fragment.
        getActivity().finish();
        break;
      case R.id.unlockAllGuitar:
        PurchaseActivity
            .start(getContext(), 1);
        break;
    }
  }

  /**
   * Choosing a new type with an active purchase skips the reward-type checks and goes straight to
   * apply or download; without one, handleSelection decides.
   */
  private void onChooseClicked() {
    GuitarTypeBean guitarTypeBean = guitarTypes.get(selectedIndex);
    GuitarTypeManager.GuitarType newType = guitarTypeBean.getType();
    GuitarTypeManager.GuitarType currentType = GuitarTypeManager.getInstance().getGuitarType();

    if (currentType != newType) {
      Analytics.logEvent("scr_gtlib", "chose_btn_clk", GuitarTypeManager.nameByType.get(newType));
      if (PurchaseManager.getInstance().hasActivePurchase()
          && guitarTypeBean.getBean() == null) {
        prepareGuitar(guitarTypeBean);
      } else if (PurchaseManager.getInstance().hasActivePurchase()
          && guitarTypeBean.getBean() != null) {
        downloadGuitar(guitarTypeBean);
      } else {
        handleSelection(guitarTypeBean);
      }
    } else {
      // When the chosen type is already in use, all unlock and download steps are skipped; the
      // loading overlay shows and onLoadComplete is called directly, so the activity closes after
      // its delay.
      mStatusLayout.setStatus(MultiStatusLayout.STATUS_LOADING);
      mStatusLayout.setMessage(getString(R.string.init_guitar));
      mStatusLayout.setVisibility(View.VISIBLE);
      onLoadComplete();
    }
  }

  /**
   * Routes by reward type. Any type other than the three known ones goes to downloadGuitar, which
   * does nothing when the entry has no config bean.
   */
  private void handleSelection(GuitarTypeBean bean) {
    if (bean == null) {
      return;
    }
    switch (bean.getRewardType()) {
      case "free":
        if (bean.getBean() == null) {
          prepareGuitar(bean);
        } else {
          downloadGuitar(bean);
        }
        break;
      case "reward":
        handleRewardLock(bean);
        break;
      case "vip":
        handleVipLock(bean);
        break;
      default:
        downloadGuitar(bean);
    }
  }

  /**
   * The entry counts as downloaded when the sound file path derived from its config title exists.
   * It is only called after downloadGuitar has checked the bean and the title.
   */
  private boolean isDownloaded(GuitarTypeBean bean) {
    String filePath =
        GuitarTypeManager.getInstance().getSoundFilePath(bean.getBean().getTitle());
    if (!FileUtils.fileExists(filePath)) {
      return false;
    }

    return true;
  }

  /**
   * For entries without a config bean there is nothing to download, so the loading overlay is set
   * up and the type is applied.
   */
  private void prepareGuitar(GuitarTypeBean bean) {
    if (bean == null) {
      return;
    }
    mStatusLayout.setStatus(MultiStatusLayout.STATUS_LOADING);
    mStatusLayout.setMessage(getString(R.string.init_guitar));
    applyGuitarType(bean);
  }

  private void downloadGuitar(final GuitarTypeBean bean) {
    if (bean == null || bean.getBean() == null || StringUtils.isEmpty(bean.getBean().getTitle())) {
      return;
    }
    // Files already on disk skip the network and go straight to applying the type.
    if (isDownloaded(bean)) {
      mStatusLayout.setStatus(MultiStatusLayout.STATUS_LOADING);
      mStatusLayout.setMessage(getString(R.string.init_guitar));
      applyGuitarType(bean);
      return;
    }

    mStatusLayout.setVisibility(View.VISIBLE);
    mStatusLayout.setMessage(getString(R.string.preparing_loading));

    String guitarType = bean.getBean().getTitle();
    File storageDir = GuitarTypeManager.getInstance().getSoundStorageDir(getContext());
    // The queue set only gives the batch its parent directory and its progress callback interval;
    // the task names the file.
    com.liulishuo.okdownload.DownloadContext.Builder builder =
        new com.liulishuo.okdownload.DownloadContext.QueueSet().setParentPathFile(storageDir).setMinIntervalMillisCallbackProcess(10).commit();
    // The zip is saved as the title plus ".zip" in the storage directory, using the bean's source
    // URL and one connection. setPassIfAlreadyCompleted(false) downloads it again even if the
    // library recorded it as complete.
    DownloadTask task = new DownloadTask.Builder(UrlUtils.local(bean.getBean().getSource()), storageDir.getPath(),
        guitarType.concat(".zip")).setPassIfAlreadyCompleted(false).setMinIntervalMillisCallbackProcess(30).setConnectionCount(1).build();
    if (task == null) {
      if (mStatusLayout != null) {
        mStatusLayout.hide();
      }
      return;
    }
    builder.bindSetTask(task);
    downloadTask = builder.build();
    downloadTask.startOnParallel(new DownloadListener() {
      @Override
      public void onProgress(DownloadTask task, long currentOffset, long totalLength) {
        super.onProgress(task, currentOffset, totalLength);
        if (getActivity() != null && isAdded()) {
          if (mStatusLayout != null) {
            // Integer percentage: 512000 of 2048000 bytes gives 51200000 / 2048000 = 25, shown as
            // "25%". Multiplying by 100L keeps the product in long.
            String progress = "" + currentOffset * 100L / totalLength;
            mStatusLayout
                .setMessage(getString(R.string.downloading) + progress + "%");
          }
        }
      }

      @Override protected void onCompleted(DownloadTask task) {
        super.onCompleted(task);
        if (getActivity() != null && isAdded()) {
          // Set before unzipping, so consumesBackPress treats the task as finished while the
          // unzip runs; a failed unzip clears it again.
          downloadFinished = true;
          mStatusLayout.setMessage(getString(R.string.init_guitar));
          Analytics.logEvent("scr_gtlib", "downloading_done", "");
          try {
            String zipFilePath = task.getFile().getPath();
            // The archive is unpacked into the same storage directory before the type is applied.
            ZipUtils.unzip(zipFilePath, storageDir.getPath());
            applyGuitarType(bean);
          } catch (Exception e) {
            // An unzip failure is shown as a download error with its retry, and back can again
            // stop the task and hide the overlay; the type is not applied.
            e.printStackTrace();
            downloadFinished = false;
            mStatusLayout.setStatus(MultiStatusLayout.STATUS_ERROR, v -> downloadGuitar(bean));
          }
        }
      }

      @Override protected void onError(DownloadTask task, Exception e) {
        super.onError(task, e);
        if (getActivity() != null && isAdded()) {
          if (mStatusLayout != null) {
            // Retry restarts the whole download, which checks the disk again first.
            mStatusLayout.setStatus(MultiStatusLayout.STATUS_ERROR,
                new View.OnClickListener() {
                  @Override public void onClick(View v) {
                    downloadGuitar(bean);
                  }
                });
          }
        }
      }
    });
  }

  /**
   * A reward entry whose source id FreeSourceManager lists as free is used directly. Otherwise the
   * source id is passed to the ad as its extra and the ad is shown; the guitar is not applied
   * here, only when a NewGuitarRewardEvent arrives.
   */
  private void handleRewardLock(final GuitarTypeBean bean) {
    boolean isFree = FreeSourceManager.getInstance().isFreeSource(bean.getGuitarSourceId());
    if (isFree) {
      if (bean.getBean() == null) {
        prepareGuitar(bean);
      } else {
        downloadGuitar(bean);
      }
      return;
    }
    rewardAdController.setExtra(bean.getGuitarSourceId());
    if (rewardAdController.showRewardAd()) {
      Analytics.logEvent("scr_gtlib", "unlock_btn_clk", "reward");
    } else if ((System.currentTimeMillis() - lastRewardTime) > 10000L) {
      Analytics.logEvent("scr_gtlib", "unlock_btn_clk", "reward");
      lastRewardTime = System.currentTimeMillis();
    }
  }

  /**
   * With an active purchase, purchase-locked entries go straight through. Otherwise the purchase
   * screen opens with code 1, and the guitar waits for the purchase message.
   */
  private void handleVipLock(final GuitarTypeBean bean) {
    if (PurchaseManager.getInstance().hasActivePurchase()) {
      if (bean.getBean() == null) {
        prepareGuitar(bean);
      } else {
        downloadGuitar(bean);
      }
    } else {
      Analytics.logEvent("scr_gtlib", "unlock_btn_clk", "vip");
      PurchaseActivity
          .start(getContext(), 1);
    }
  }

  /**
   * Setting the type on GuitarTypeManager is the step that applies the choice. It is skipped when
   * the fragment is detached or the status layout is missing, and the overlay is made visible
   * first so that loading shows.
   */
  private void applyGuitarType(final GuitarTypeBean bean) {
    if (getActivity() == null || !isAdded()) {
      return;
    }

    if (mStatusLayout != null) {
      mStatusLayout.setVisibility(View.VISIBLE);
      final GuitarTypeManager.GuitarType type = bean.getType();
      GuitarTypeManager.getInstance().setGuitarType(type);
    }
  }

  /**
   * Retry switches back to the loading state and asks ChordPlayer to reload; the result again
   * comes through these callbacks.
   */
  @Override public void onLoadError(Throwable t) {
    if (getActivity() != null && isAdded()) {
      if (mStatusLayout != null) {
        mStatusLayout.setStatus(MultiStatusLayout.STATUS_ERROR, new View.OnClickListener() {
          @Override public void onClick(View v) {
            mStatusLayout.setStatus(MultiStatusLayout.STATUS_LOADING);
            ChordPlayer.INSTANCE.reload();
          }
        });
      }
    }
  }

  /**
   * After a successful load the overlay stays up for 6 seconds, then it hides and the activity
   * finishes. Attachment is checked again inside the timer because the fragment may have been
   * removed during the wait.
   */
  @Override public void onLoadComplete() {
    if (getActivity() != null && isAdded()) {
      if (mStatusLayout != null) {
        Observable.timer(6000L, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(aLong -> {
              if (getActivity() != null && isAdded()) {
                if (mStatusLayout != null) {
                  mStatusLayout.hide();
                  getActivity().finish();
                }
              }
            });
      }
    }
  }

  /**
   * Progress is not shown; the overlay keeps its loading message.
   */
  @Override public void onLoadProgress(int progress) {

  }

  @Override public boolean consumesBackPress() {
    // Back is swallowed while the status layout is shown, unless a task exists, it is started
    // and the download has not finished. In that case downloadTask.stop() runs, the overlay hides and
    // back is still consumed.
    if (mStatusLayout.isShown() && (downloadTask == null || !downloadTask.isStarted()
        || downloadFinished)) {
      return true;
    }

    if (downloadTask != null && downloadTask.isStarted()) {
      downloadTask.stop();
      mStatusLayout.setVisibility(View.GONE);
      return true;
    }
    // Reached when neither the overlay case nor the running-download case applied; the back press
    // is logged and handed to the back stack helper.
    Analytics.logEvent("scr_gtlib", "back_key_clk");
    return BackStackHelper.fragmentHandlesBack(this);
  }
}
