/*
 * Runs the first-launch introduction: a ViewPager of intro pages with a page indicator, with a
 * subscription page added when the device country is in a fixed list. onCreate records install
 * state in Prefs, then setupViews makes the subscription decision and wires up the adapter. Page
 * changes and button presses are reported to Analytics. currentPage and autoScrolling together
 * tell whether a page came from a swipe or from nextPage, and which page it came from. Leaving by
 * back opens GuitarActivity, and a home-key receiver stays registered only between onResume and
 * onPause.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meevii.library.util.LocaleUtil;
import com.rd.PageIndicatorView;

import java.util.ArrayList;

import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.App;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.base.BaseActivity;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.receiver.HomeListenerReceiver;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ui.adapter.GuidePagerAdapter;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.util.Analytics;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.util.Prefs;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.util.StringUtils;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.util.ViewUtils;

import real.guitar.learn.chords.tuner.play.songs.tiles.pocket.rhythm.game.R;

public class GuideActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    private static final String TAG = "GuideActivity";

    private int initialPage = 0;

    @BindView(R.id.guide_vp)
    ViewPager mViewPager;
    @BindView(R.id.guide_indicatorView)
    PageIndicatorView mIndicator;
    private HomeListenerReceiver homeReceiver;
    private IntentFilter closeDialogFilter;


    /**
     * Analytics event name used for home-key presses on page index 3; setSubscriptionSource can
     * replace it.
     */
    private String subscriptionSource = "scr_intro_subscription_beforeexit";
    private View progressContainer;
    private boolean showSubscription;

    // countries in which the subscription page is shown
    private ArrayList<String> countryCodes = new ArrayList<String>(){
        {
            add("US");
            add("FR");
            add("RU");
            add("TH");
        }
    };
    /**
     * Set by isCountryEligible to the non-empty device country and appended to the A/B analytics
     * label, so FR gives subShow_FR.
     */
    private String countryCode ="";
    /**
     * True only while nextPage is moving the pager, so onPageSelected can tell button moves from
     * swipes.
     */
    private boolean autoScrolling = false;
    /**
     * Page shown before the latest onPageSelected; each call reads it as the previous page and
     * then overwrites it.
     */
    private int currentPage;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        ButterKnife.bind(this);

        // Records the installed version code and resets the music-game guide and never-played
        // flags each time the intro is created.
        Prefs.getInstance().putInt("KEY_INSTALL_VERSION_CODE", App.getVersionCode());
        Prefs.getInstance().putBoolean("is_show_music_game_guide", false);
        Prefs.getInstance().putBoolean("key_is_never_play_game",true);
        setupViews();
        Analytics.sendEventWithParam("scr_intro_game","show_from","splash");
    }


    private void setupViews() {
       progressContainer = ViewUtils.findView(this, R.id.progressContainer);
        // The same result labels the A/B analytics event and tells GuidePagerAdapter whether to
        // include the subscription page.
        showSubscription = isCountryEligible();
        if(showSubscription){
            Analytics.sendEventWithParam("scr_intro_abtest","test","subShow_"+countryCode);
        }else {
            Analytics.sendEventWithParam("scr_intro_abtest","test","subNotshow");

        }
        pagerAdapter = new GuidePagerAdapter(getSupportFragmentManager(),mViewPager,showSubscription);
        // Keeps up to two pages on each side of the current one alive off-screen.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setAdapter(pagerAdapter);
        mIndicator.setViewPager(mViewPager);
        mViewPager.addOnPageChangeListener(this);
    }

    private boolean isCountryEligible() {
        String countryCode = LocaleUtil.getCountry();
        // An empty country returns false and leaves this.countryCode unchanged.
        if(StringUtils.isEmpty(countryCode)) return false;
        this.countryCode = countryCode;
        // Matching is exact and case-sensitive, so "us" would not match "US".
        for (String cCode : countryCodes) {
            if (cCode != null && cCode.equals(countryCode)) {
                return true;
            }
        }
        return false;
    }

    private PagerAdapter pagerAdapter;

    public void nextPage() {
        autoScrolling = true;
        int currentItem = mViewPager.getCurrentItem();
        // Pages 0 to 2 each log their own next-click event; other pages log nothing here.
        if(currentItem==0){
            Analytics.sendEvent("scr_intro_game","next_btn_clk");
        }else if(currentItem==1){
            Analytics.sendEvent("scr_intro_songlist","next_btn_clk");
        }else if(currentItem==2){
            Analytics.sendEvent("scr_intro_guitarlib","next_btn_clk");
        }
        // On the last page the pager stays put, so the press only logs.
        if (currentItem < pagerAdapter.getCount() - 1) {
            mViewPager.setCurrentItem(currentItem + 1);
        }
        // ViewPager reports the selection from inside setCurrentItem, so onPageSelected has
        // already run with the flag set by the time it is cleared here.
        autoScrolling = false;
    }

    @Override
    public void onBackPressed() {
        int currentItem = mViewPager.getCurrentItem();
        if(currentItem==0){
            Analytics.sendEvent("scr_intro_game","back_key_clk");
        }else if(currentItem==1){
            Analytics.sendEvent("scr_intro_songlist","back_key_clk");
        }else if(currentItem==2){
            Analytics.sendEvent("scr_intro_guitarlib","back_key_clk");
        }
        // Back never pages backward: from any page it shows the progress overlay, opens
        // GuitarActivity with game type 2 and finishes the intro.
        showProgress();
        GuitarActivity.start(GuideActivity.this,2);
        Analytics.sendEventWithParam("act_intro_seq","to","fredboard");
        finish();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position,float positionOffset,int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Position 0 always logs the game page as shown from songlist, even on the first
        // selection; the slide event is added only for a swipe back from page 1.
        if(position==0){
            Analytics.sendEventWithParam("scr_intro_game","show_from","songlist");
            if(currentPage==1&&!autoScrolling){
                Analytics.sendEventWithParam("scr_intro_songlist","songlist_tab_slide","pre");
            }
        }else if(position==1){
            // Arriving at page 1 logs which neighbour it came from, and a swipe also logs the
            // slide direction on the page that was left.
            if(currentPage==0){
                if(!autoScrolling){
                    Analytics.sendEventWithParam("scr_intro_game","game_tab_slide","next");
                }
                Analytics.sendEventWithParam("scr_intro_songlist","show_from","game");
            }else if(currentPage==2){
                Analytics.sendEventWithParam("scr_intro_songlist","show_from","guitarlib");
                if(!autoScrolling){
                    Analytics.sendEventWithParam("scr_intro_guitarlib","guitarlib_tab_slide","pre");
                }
            }
        }else if(position==2){
            if(currentPage==1){
                Analytics.sendEventWithParam("scr_intro_guitarlib","show_from","songlist");
                if(!autoScrolling){
                    Analytics.sendEventWithParam("scr_intro_songlist","songlist_tab_slide","next");
                }

            }
        }else if(position==3){
            if(currentPage==2){
                Analytics.sendEventWithParam("scr_intro_subscription_beforeexit","show_from","guitarlib");
                if(!autoScrolling){
                    Analytics.sendEventWithParam("scr_intro_guitarlib","guitarlib_tab_slide","next");
                }
            }
        }
       // Updated last so every branch above compares against the previous page.
       currentPage = position;
    }

    public static void start(Context context){
        Intent intent = new Intent(context,GuideActivity.class);
        context.startActivity(intent);
    }

    private void registerHomeReceiver() {
        // The flag stops a second registration when onResume runs again without an unregister in
        // between.
        if (receiverRegistered) return;
        // The receiver and filter are built once and reused across resume cycles.
        if (homeReceiver == null) {
            homeReceiver = new HomeListenerReceiver();
            homeReceiver.setOnHomePressListener(this::onHomeKeyPressed);
        }

        if (closeDialogFilter == null) {
            // The receiver is driven by the system's close-system-dialogs broadcast and reports
            // back through onHomeKeyPressed.
            closeDialogFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        }
        registerReceiver(homeReceiver, closeDialogFilter);
        receiverRegistered = true;
    }

    private void onHomeKeyPressed() {
        // The extra event, named by subscriptionSource with an empty value, fires only while page
        // index 3 is showing.
        if (mViewPager != null && mViewPager.getCurrentItem() == 3) {
            Analytics.sendEventWithParam(subscriptionSource, "home_key_clk", "");
        }

        Analytics.sendEventWithParam("act_intro_seq", "to", "home");

    }

    private void unregisterHomeReceiver() {
        // Both checks guard unregisterReceiver, which throws for a receiver that is not
        // registered.
        if (homeReceiver != null && receiverRegistered) {
            unregisterReceiver(homeReceiver);
            receiverRegistered = false;
        }
    }
    private boolean receiverRegistered;

    @Override
    protected void onPause() {
        super.onPause();
        // Pairing this with onResume keeps the receiver registered only while the activity is in
        // the foreground.
        unregisterHomeReceiver();
    }

    @Override
    protected void onResume() {
        super.onResume();
        registerHomeReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void showProgress() {
        // Does nothing when progressContainer was not found.
        if(progressContainer!=null){
            progressContainer.setVisibility(View.VISIBLE);
        }
    }

    public void setSubscriptionSource(String subscSource) {
        subscriptionSource = subscSource;
    }
}
