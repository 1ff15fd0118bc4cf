/*
 * Reads the launch extras first, then builds the pager and the bottom radio group on top of what
 * they say. The pager and the radio group drive each other: a swipe checks the matching button,
 * and a checked button moves the pager only when it is on another page. EventBus registration in
 * onCreate is paired with unregistration in onDestroy. While registered, posted Messages pick a
 * reward ad placement or refresh the unlock link, and a CloseSongTabEvent closes the screen. The
 * static start methods put the extras that readIntentExtras reads.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.util.Analytics;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.util.UrlUtils;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ads.RewardAdController;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.base.BaseActivity;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.chordlib.ui.ChordLibraryActivity;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.event.CloseSongTabEvent;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.model.songs.MusicModel;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.purchase.PurchaseManager;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.purchase.view.activity.PurchaseActivity;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.skill.ui.SkillFragment;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ui.adapter.FragmentListPagerAdapter;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ui.fragment.MusicTabFragment;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ui.fragment.SheetFragment;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.widget.ScrollableViewPager;

import real.guitar.learn.chords.tuner.play.songs.tiles.pocket.rhythm.game.R;

/**
 * Hosts a three-page pager (songs at 0, skill at 1, sheets at 2), a floating action menu, an unlock link and
 * reward ads requested through EventBus messages.
 */
public class MainActivity extends BaseActivity {

    private static final String TAG = "MainActivity";
    /**
     * These views are assigned by ButterKnife.bind in onCreate through MainActivity_ViewBinding,
     * so they are null before that call and again after that binding's unbind.
     */
    @BindView(R.id.radioGroup)
    RadioGroup mRadioGroup;
    @BindView(R.id.viewpager)
    ScrollableViewPager viewPager;
    @BindView(R.id.floatingActionMenu)
    FloatingActionMenu floatingActionMenu;
    @BindView(R.id.chordLibrary)
    FloatingActionButton chordLibrary;
    @BindView(R.id.guitar_type_choose)
    FloatingActionButton guitarTypeChoose;
    @BindView(R.id.tiaoYin)
    FloatingActionButton tuner;
    @BindView(R.id.unlockAll)
    TextView unlock;
    @BindView(R.id.songTab)
    RadioButton songButton;
    @BindView(R.id.SheetTab)
    RadioButton sheetButton;
    @BindView(R.id.skillTab)
    RadioButton skillButton;
    @BindView(R.id.ic_main_bak)
    ImageView backIcon;
    private List<Fragment> fragments;
    private FragmentListPagerAdapter pagerAdapter;
    /**
     * Any nonzero value opens the skill page at index 1; 0, which is also the default when the
     * extra is missing, stays on the songs page.
     */
    private int tab;
    /**
     * Used only as an analytics label, and null when the launching intent carried no "KEY_FROM"
     * extra.
     */
    private String from;
    private boolean gotoGame;
    private boolean firstLaunch = true;
    /**
     * Created in onCreate; every reward ad request goes through showRewardAd, which needs it to be
     * set.
     */
    private RewardAdController rewardAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Binding must come before setupViewPager and setupTabListener, which use the bound pager,
        // menu, buttons and unlock link.
        ButterKnife.bind(this);
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        // Must run before setupViewPager, because that method reads tab and from to choose the
        // first page and its analytics event.
        readIntentExtras();
        setupViewPager();
        setupTabListener();
        rewardAd = new RewardAdController("rewardVideo");
        Analytics.logEvent("scr_game_music", "show_from", from);
        // When the launcher asked for it, the demo game opens at once on top of this screen.
        if (gotoGame)
            startDemoGame();
    }

    /**
     * Builds one fixed free song entry whose asset paths go through UrlUtils.local, and opens the
     * chord game with it, passing 1 as the second argument.
     */
    private void startDemoGame() {
        MusicModel m = new MusicModel();
        m.setCover(UrlUtils.local("https://assets.example/easyguitar/8f5b3ff666ff93ed6dd28ebfcb28f0ae.jpg"));
        m.setArtist("Jordan Reed");
        m.setGame(UrlUtils.local("https://assets.example/easyguitar/648e1588e4f400f26e3fdd672bbbca5c.json"));
        m.setHot(true);
        m.setNew(false);
        m.setId("5b89145a10b04f00014fe5df");
        m.setMusic(UrlUtils.local("https://assets.example/easyguitar/d2860c2f68bc7a297d7341c2aa1fbab2.mp3"));
        m.setTitle("Happy birthday");
        m.setType("free");
        m.setStyle("");
        ChordGameActivity.start(this, 1, m);
    }

    private void readIntentExtras() {
        final Intent intent = getIntent();
        // Without an intent the fields keep their defaults: tab 0, from null and gotoGame false.
        if (intent != null) {
            tab = intent.getIntExtra("KEY_TAB", 0);
            from = intent.getStringExtra("KEY_FROM");
            gotoGame = intent.getBooleanExtra("KEY_goto_game", false);
        }
    }

    private void setupViewPager() {
        floatingActionMenu.setIconAnimated(false);
        fragments = new ArrayList<>();
        fragments.add(MusicTabFragment.newInstance());
        fragments.add(SkillFragment.newInstance());
        fragments.add(new SheetFragment());
        pagerAdapter = new FragmentListPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        // With three pages, a limit of 2 keeps all the fragments alive while off screen.
        viewPager.setOffscreenPageLimit(2);
        // Checking skillButton fires the radio listener, but switchTab sees the pager already on
        // page 1, so no tab-click analytics are logged for the initial page.
        if (tab != 0) {
            Analytics.logEvent("scr_rhythm_list", "show_from", from);
            viewPager.setCurrentItem(1);
            skillButton.setChecked(true);
        } else {
            Analytics.logEvent("scr_songs_list", "show_from", from);
        }
        // setFlags replaces the paint's whole flag set, so afterwards only the underline flag is
        // set.
        unlock.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // Hidden once a purchase is active; message code 3 repeats this same check later.
        unlock.setVisibility(PurchaseManager.getInstance().hasActivePurchase() ? View.GONE : View.VISIBLE);

        // Keeps the radio group in step with swipes. Position 1 checks skill, 2 checks sheet, and
        // any other position checks songs.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (position == 1) {
                    skillButton.setChecked(true);
                } else if (position == 2) {
                    sheetButton.setChecked(true);
                } else {
                    songButton.setChecked(true);
                }
            }
        });
    }

    private void setupTabListener() {
        mRadioGroup.setOnCheckedChangeListener((group, checkedId) -> switchTab(group, checkedId));
    }

    /**
     * Each branch acts only when the pager is on another page. A check that came from a swipe
     * therefore neither moves the pager again nor logs a click. The sheet tab logs no analytics.
     */
    private void switchTab(RadioGroup group, int checkedId) {
        if (checkedId == R.id.songTab) {
            if (viewPager.getCurrentItem() != 0) {
                viewPager.setCurrentItem(0);
                Analytics.logEvent("scr_game_music", "tab_btn_clk", "songs");
                Analytics.logEvent("scr_game_music", "show_from", "nav");
            }
        } else if (checkedId == R.id.skillTab) {
            if (viewPager.getCurrentItem() != 1) {
                viewPager.setCurrentItem(1);
                Analytics.logEvent("scr_game_music", "tab_btn_clk", "rhythm");
                Analytics.logEvent("scr_rhythm_list", "show_from", "songs");
            }
        } else if (checkedId == R.id.SheetTab) {
            if (viewPager.getCurrentItem() != 2) {
                viewPager.setCurrentItem(2);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closing the menu here means it is not left open when the user comes back to this screen.
        if (floatingActionMenu != null)
            floatingActionMenu.close(true);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @OnClick(R.id.chordLibrary)
    public void chordLibraryClick() {
        // Closes the menu after launching, so it is already closed when the user returns.
        ChordLibraryActivity.start(this, 2, 12, "songlist");
        floatingActionMenu.close(true);
    }

    @OnClick(R.id.tiaoYin)
    public void tunerClick() {
        floatingActionMenu.close(true);
    }

    @OnClick(R.id.ic_main_bak)
    public void pressBack() {
        // Calls finish directly instead of onBackPressed, so only back_btn_clk is logged, not
        // back_key_clk.
        Analytics.logAction("scr_game_music", "back_btn_clk");
        finish();
    }

    //解锁全部
    @OnClick(R.id.unlockAll)
    public void unlockAll() {
        PurchaseActivity.start(this, 1);
        Analytics.logEvent("Freetrail", "from", "unlockall");
        Analytics.logAction("scr_game_music", "unlock_all_btn_clk");
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @OnClick(R.id.guitar_type_choose)
    public void guitarTypeChoose() {
        GeneralActivity.start(this, 20);
        floatingActionMenu.close(true);
    }

    @Override
    public void onBackPressed() {
        Analytics.logAction("scr_game_music", "back_key_clk");
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Unregistering here ends Message and CloseSongTabEvent delivery to this activity.
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onCloseSongsTabEvent(CloseSongTabEvent event) {
        finish();
    }

    @Subscribe
    public void showRewardAds(Message msg) {
        switch (msg.what) {
            case 3:
                if (unlock != null)
                    unlock.setVisibility(PurchaseManager.getInstance().hasActivePurchase() ? View.GONE : View.VISIBLE);
                break;
            case 4:
                showRewardAd((String) msg.obj, 6);
                break;
            case 5:
                showRewardAd((String) msg.obj, 7);
                break;
            case 9:
                showRewardAd((String) msg.obj, 301);
                break;
            case 91:
                showRewardAd((String) msg.obj, 302);
                break;
            case 101:
                showRewardAd((String) msg.obj, 201);
                break;
            default:
                break;

        }
    }

    /**
     * The parameter named from shadows the field. The scene has to be set before showRewardAd so
     * the ad is reported under this source and placement.
     */
    private void showRewardAd(String from, int adLocation) {
        rewardAd.setScene(from, adLocation);
        rewardAd.showRewardAd();
    }

    public static void start(Context context, int tab, String from) {
        // A plain start never jumps into the demo game.
        startGoToGame(context, tab, from, false);
    }

    /**
     * The extra keys must match those in readIntentExtras; tab selects the first page, and
     * gotoGame makes onCreate open the demo game.
     */
    public static void startGoToGame(Context context, int tab, String from, boolean gotoGame) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("KEY_TAB", tab);
        intent.putExtra("KEY_FROM", from);
        intent.putExtra("KEY_goto_game", gotoGame);
        context.startActivity(intent);
    }
}
