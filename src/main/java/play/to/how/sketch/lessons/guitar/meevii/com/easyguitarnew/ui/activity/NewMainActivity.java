/*
 * Home navigation screen. A three-row menu list and six bound buttons each launch another screen
 * or switch handedness, logging analytics as they go. Launch actions other than the tuner pass
 * through recordFirstClick, which logs only the first tracked launch across sessions by clearing a
 * persisted flag. The left/right toggle writes straight to LeftModeManager and repaints the
 * indicator, while onDestroy compares the mode with the value captured in onCreate and posts a
 * LeftOrRightChangedEvent only on a net change. The tuner button is gated on the record-audio
 * permission, and onRequestPermissionsResult completes that path.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.App;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.manager.LeftModeManager;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.manager.GuitarTypeManager;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.base.BaseActivity;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.chordlib.ui.ChordLibraryActivity;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.util.ActivityHelper;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.util.Analytics;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.util.Prefs;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.event.LeftOrRightChangedEvent;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.model.Menu;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.solo.activity.FreeGuitarActivity;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.tune.TuneActivity;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ui.adapter.MenuAdapter;

import real.guitar.learn.chords.tuner.play.songs.tiles.pocket.rhythm.game.R;

public class NewMainActivity extends BaseActivity {

    @BindView(R.id.rv_module)
    RecyclerView mRvModule;

    @BindView(R.id.chooseGuitar)
    TextView mChooseGuitar;

    @BindView(R.id.leftRightMode)
    View mLeftRightMode;

    private MenuAdapter menuAdapter;
    /**
     * In-memory copy of the persisted "key_first_show_navigation" flag; stays true until the first
     * tracked launch, after which both copies are false.
     */
    private boolean firstShowNavigation;

    private ActivityHelper activityHelper;
    /**
     * Value of the "from" extra; only "fredboard" is logged as given, and any other value,
     * including null, is logged as "other".
     */
    private String fromSource;
    /**
     * Handedness at creation. Toggling left and then right again leaves it equal to the current
     * mode, so onDestroy posts nothing.
     */
    private boolean leftModeOnStart;

    /**
     * Callers pass a source tag that ends up in the "show_from" analytics parameter;
     * SplashActivity passes "splash".
     */
    public static void start(Context context, String from) {
        Intent intent = new Intent(context, NewMainActivity.class);
        intent.putExtra("from", from);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_main);

        // Must follow setContentView so the views exist, and precede setupRecyclerView and the
        // background update, both of which dereference the bound fields.
        ButterKnife.bind(this);
        // Captured before any click handler can change the mode.
        leftModeOnStart = LeftModeManager.getInstance().isLeftMode();

        // Defaults to true, so an install that never stored the key still counts its first tracked
        // launch.
        firstShowNavigation = Prefs.getInstance().getBoolean("key_first_show_navigation", true);

        // activityHelper exists only in home-screen mode 0. onDestroy repeats the same check before
        // detaching.
        if (App.homeScreenMode == 0) {
           activityHelper = new ActivityHelper(this);
        }

        setupRecyclerView();

        Intent intent = getIntent();
        fromSource = intent.getStringExtra("from");
        // Calling equals on the literal keeps a missing extra (null) from throwing.
        if ("fredboard".equals(fromSource)) {
            Analytics.logEventWithParam("scr_nav", "show_from", fromSource);
        } else {
            Analytics.logEventWithParam("scr_nav", "show_from", "other");
        }

        //init left or right mode
        mLeftRightMode.setBackgroundResource(LeftModeManager.getInstance().isLeftMode() ? R.drawable.ic_left_mode : R.drawable.ic_right_mode);

    }

    private void setupRecyclerView() {

        mRvModule.setLayoutManager(new LinearLayoutManager(this));

        // The order of this list defines the rows: chord board, fret board, chord library.
        menuAdapter = new MenuAdapter(R.layout.item_menu_newmain, buildMenuItems());

        mRvModule.setAdapter(menuAdapter);

        mRvModule.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes the adapter's data, which is the list built by buildMenuItems.
                handleMenuClick(menuAdapter.getData().get(position));
            }
        });
    }


    /**
     * Titles come from string resources, and handleMenuClick matches on the same getString values,
     * so the dispatch follows the current locale.
     */
    private List<Menu> buildMenuItems() {
        List<Menu> menuList = new ArrayList<>();
        menuList.add(new Menu(R.drawable.ic_chord_board_main, getString(R.string.chord_board)));
        menuList.add(new Menu(R.drawable.ic_fret_board_main, getString(R.string.fret_board)));
        menuList.add(new Menu(R.drawable.ic_chord_library_main, getString(R.string.chord_library)));
        return menuList;
    }

    private void handleMenuClick(Menu menu) {
        if (menu == null) {
            return;
        }
        String title = menu.getTitle();
        // Dispatch is by title, not row position; a title matching none of the three branches does
        // nothing.
        if (title.equals(getString(R.string.chord_board))) {
            Analytics.logEvent("scr_nav", "fredboard_btn_clk");

            // Outside home-screen mode 0 no chord board is started; this screen just finishes.
            if (App.homeScreenMode == 0) {
                recordFirstClick("chordBoard");
                GuitarActivity.start(this, 2);
            } else {
                finish();
            }

        } else if (title.equals(getString(R.string.fret_board))) {
            recordFirstClick("soloBoard");
            FreeGuitarActivity.start(this);
            Analytics.logEvent("scr_nav","soloboard_btn_clk");
        } else if (title.equals(getString(R.string.chord_library))) {
            recordFirstClick("chordLib");
            ChordLibraryActivity.start(this, 2, 11, "nav");
            Analytics.logEvent("scr_nav", "chordlib_btn_clk");
        }
    }


    /**
     * Logs one event ever. For example, tapping fret board and then chord library logs only
     * "soloBoard", because the pref and the field are both cleared on the first call.
     */
    private void recordFirstClick(String btnName) {
        if (firstShowNavigation) {
            Analytics.logEventWithParam("navigation", "firstClick", btnName);
            Prefs.getInstance().putBoolean("key_first_show_navigation", false);
            firstShowNavigation = false;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every return to this screen, so a guitar type chosen elsewhere shows up in the
        // label.
        if (mChooseGuitar != null) {
            mChooseGuitar.setText(getString(GuitarTypeManager.getInstance().getLabelResId()));
        }
    }

    /**
     * One handler for all six bound ids; the binding class routes each of them here.
     */
    @OnClick({R.id.chordGame, R.id.rhythmGame, R.id.guitar, R.id.premium, R.id.leftMode, R.id.rightMode})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.chordGame:
                recordFirstClick("chordGame");
                MainActivity.start(this, 0, "nav");
                break;
            case R.id.rhythmGame:
                recordFirstClick("rhythmGame");
                MainActivity.start(this, 1, "nav");
                break;
            case R.id.guitar:
                recordFirstClick("guitarLib");
                GeneralActivity.start(this, 23); // guitarLib
                Analytics.logEvent("scr_nav", "gtlib_btn_clk");
                break;
            case R.id.leftMode:
                // Tapping the mode that is already active is a no-op, so nothing is written and
                // the indicator is not reset.
                if (!LeftModeManager.getInstance().isLeftMode()) {
                    LeftModeManager.getInstance().setLeftMode(true);
                    mLeftRightMode.setBackgroundResource(R.drawable.ic_left_mode);
                }
                break;
            case R.id.rightMode:
                if (LeftModeManager.getInstance().isLeftMode()) {
                    LeftModeManager.getInstance().setLeftMode(false);
                    mLeftRightMode.setBackgroundResource(R.drawable.ic_right_mode);
                }
                break;
            case R.id.premium:
                Analytics.logEvent("scr_nav", "tuner_btn_clk");
                String[] permissions = {Manifest.permission.RECORD_AUDIO};
                // Request code 101 ties this request to onRequestPermissionsResult; when no
                // request is needed, the tuner opens at once.
                if (needsAudioPermission(permissions)) {
                    ActivityCompat.requestPermissions(this, permissions, 101);
                } else {
                    TuneActivity.start(this);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches only when onCreate created the helper.
        if (App.homeScreenMode == 0 && activityHelper != null) {
            activityHelper.detach(this);
        }
        // Posting here rather than at toggle time means listeners hear about the change once,
        // after this screen closes.
        if (leftModeOnStart != LeftModeManager.getInstance().isLeftMode()) {
            EventBus.getDefault().post(new LeftOrRightChangedEvent(LeftModeManager.getInstance().isLeftMode()));
        }

    }

    /**
     * Before API 23 permissions are granted at install time, so there is nothing to request.
     * Otherwise it returns true as soon as any permission needs a rationale or is not granted; an
     * empty array gives false.
     */
    public boolean needsAudioPermission(String[] permissions) {
        if (Build.VERSION.SDK_INT < 23) {
            return false;
        }

        for (String permission : permissions) {
            // A pending rationale also triggers a new request rather than an explanation.
            if (shouldShowRequestPermissionRationale(permission)) {
                return true;
            }
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }

        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked, matching the single permission requested. A denial or
        // an empty result leaves the user on this screen.
        if (requestCode == 101 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            TuneActivity.start(this);
        }
    }
}
