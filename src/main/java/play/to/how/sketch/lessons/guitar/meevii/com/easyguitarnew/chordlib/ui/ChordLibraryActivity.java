/*
 * Hosts the chord library screen as three tabs, expression, root note and genres, each backed by a
 * fragment that is shown in R.id.container when its radio button is checked. Launch extras choose
 * the starting tab and sub tab, and the sub tab is passed on to each fragment. The radio buttons'
 * selected state remembers the tab last shown. Analytics read it to name the previous tab, the
 * back actions and the chord add and remove events from EventBus. The static chordsChanged flag is
 * set by tab changes and by ChordBarFragment removals, then reported once and cleared in
 * onDestroy.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.chordlib.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.util.ActivityUtils;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.util.Analytics;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.base.BaseActivity;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.chordlib.model.Chord;

import real.guitar.learn.chords.tuner.play.songs.tiles.pocket.rhythm.game.R;

public class ChordLibraryActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
    /**
     * Static, so every instance shares it and it keeps its value between screens until an
     * onDestroy logs it and resets it.
     */
    public static boolean chordsChanged;
    private static final String TAG = "ChordLibraryActivity";
    @BindView(R.id.tab_expression)
    RadioButton mTabExpression;
    @BindView(R.id.tab_root_note)
    RadioButton mTabRootNote;
    @BindView(R.id.tab_genres)
    RadioButton mTabGenres;
    @BindView(R.id.tab_group)
    RadioGroup mTabGroup;
    private int showTab = 2;
    /**
     * Defaults used when the intent omits a value: tab 2 is root note. ExpressionFragment opens
     * its chord bar only for 12, so the default 11 leaves its sub tab untouched.
     */
    private int showSubTab = 11;
    private boolean initializing;
    private List<Fragment> fragments;

    /**
     * @param showTab 1 for expression, 2 for root note, 3 for genres tab; -1 keeps the default
     * @param showSubTab 12 opens the chord bar sub tab; -1 keeps the default
     */
    public static void start(Context context, int showTab, int showSubTab, String from) {
        final Intent starter = new Intent(context, ChordLibraryActivity.class);
        if (showTab != -1)
            starter.putExtra("key_show_tab", showTab);
        if (showSubTab != -1)
            starter.putExtra("key_show_sub_tab", showSubTab);
        starter.putExtra("key_from", from);
        context.startActivity(starter);
        ((Activity) context).overridePendingTransition(R.anim.activity_enter_from_bottom, -1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chord_library);
        // initializing stays true through the setup calls. selectInitialTab's setChecked fires
        // onCheckedChanged, and the flag keeps that call from setting chordsChanged or logging a
        // tab click. handleIntent runs before initFragments because the fragments are built with
        // showSubTab. The listener is bound before the initial check so that the check shows a
        // fragment.
        initializing = true;
        ButterKnife.bind(this);
        handleIntent(getIntent());
        initFragments();
        bindTabListener();
        selectInitialTab();
        registerBus();
        initializing = false;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only showTab, showSubTab and the analytics event change here. The checked tab and the
        // fragments created in onCreate are not rebuilt.
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        if (intent == null) return;

        // Missing extras fall back to the current field values, so a later intent without them
        // keeps what an earlier one set.
        showTab = intent.getIntExtra("key_show_tab", showTab);
        showSubTab = intent.getIntExtra("key_show_sub_tab", showSubTab);
        Analytics.logEvent("scr_chordlib", "show_from", intent.getStringExtra("key_from"));
    }

    private void initFragments() {
        fragments = new ArrayList<>();
        // A fragment already in the manager under its simple class name, as after recreation, is
        // reused instead of duplicated. That name is the same tag that showFragment receives
        // later. The list order 0, 1, 2 must match the indexes used in onCheckedChanged.
        ExpressionFragment expressionFragment = (ExpressionFragment) getSupportFragmentManager().findFragmentByTag(ExpressionFragment.class.
            getSimpleName());
        expressionFragment = expressionFragment == null ? ExpressionFragment.newInstance(showSubTab) : expressionFragment;
        RootNoteFragment rootNoteFragment = (RootNoteFragment) getSupportFragmentManager().findFragmentByTag(RootNoteFragment.class.getSimpleName());
        rootNoteFragment = rootNoteFragment == null ? RootNoteFragment.newInstance(showSubTab) : rootNoteFragment;
        GenresFragment genresFragment = (GenresFragment) getSupportFragmentManager().findFragmentByTag(GenresFragment.class.getSimpleName());
        genresFragment = genresFragment == null ? GenresFragment.newInstance(showSubTab) : genresFragment;
        fragments.add(expressionFragment);
        fragments.add(rootNoteFragment);
        fragments.add(genresFragment);
    }

    private void bindTabListener() {
        mTabGroup.setOnCheckedChangeListener(this);
    }

    private void selectInitialTab() {
        // A showTab other than 1, 2 or 3 checks nothing, so no fragment is shown until the user
        // picks a tab.
        switch (showTab) {
            case 1:
                mTabExpression.setChecked(true);
                break;
            case 2:
                mTabRootNote.setChecked(true);
                break;
            case 3:
                mTabGenres.setChecked(true);
                break;
        }
    }

    private void registerBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // These branches read isSelected, not the checked state. Selected still marks the tab
        // shown before this change, so each event names where the user came from. For example,
        // moving from genres to root note logs scr_chordlib_rootnote with genres. On the first
        // selection nothing is selected yet, so nothing is logged. These branches must run before
        // clearTabSelection erases that mark.
        if (checkedId == R.id.tab_expression) {
            if (mTabRootNote.isSelected()) {
                Analytics.logEvent("scr_chordlib_expression", "show_from", "root");
            } else if (mTabGenres.isSelected()) {
                Analytics.logEvent("scr_chordlib_expression", "show_from", "genres");
            }
        } else if (checkedId == R.id.tab_root_note) {
            if (mTabExpression.isSelected()) {
                Analytics.logEvent("scr_chordlib_rootnote", "show_from", "expression");
            } else if (mTabGenres.isSelected()) {
                Analytics.logEvent("scr_chordlib_rootnote", "show_from", "genres");
            }
        } else if (checkedId == R.id.tab_genres) {
            if (mTabExpression.isSelected()) {
                Analytics.logEvent("scr_chordlib_genres", "show_from", "expression");
            } else if (mTabRootNote.isSelected()) {
                Analytics.logEvent("scr_chordlib_genres", "show_from", "root");
            }
        }
        // Clears the previous tab's selected mark before the switch below sets the new one.
        clearTabSelection();
        // Every tab change the user makes sets the flag; the initial selection in onCreate does not.
        if (!initializing) {
            chordsChanged = true;
        }
        // Each case marks its button selected and shows the fragment at its list index. The
        // fragment is tagged with the simple class name that initFragments uses to look it up.
        switch (checkedId) {
            case R.id.tab_expression:
                mTabExpression.setSelected(true);
                ActivityUtils.showFragment(getSupportFragmentManager(), fragments, 0,
                    ExpressionFragment.class.getSimpleName(), R.id.container);
                if (!initializing) {
                    Analytics.logEvent("scr_chordlib", "tab_btn_clk", "expression");
                }
                break;
            case R.id.tab_root_note:
                mTabRootNote.setSelected(true);
                ActivityUtils.showFragment(getSupportFragmentManager(), fragments, 1,
                    RootNoteFragment.class.getSimpleName(), R.id.container);
                if (!initializing) {
                    Analytics.logEvent("scr_chordlib", "tab_btn_clk", "root");
                }
                break;
            case R.id.tab_genres:
                mTabGenres.setSelected(true);
                ActivityUtils.showFragment(getSupportFragmentManager(), fragments, 2,
                    GenresFragment.class.getSimpleName(), R.id.container);
                if (!initializing) {
                    Analytics.logEvent("scr_chordlib", "tab_btn_clk", "genres");
                }
                break;
        }
    }

    private void clearTabSelection() {
        mTabExpression.setSelected(false);
        mTabRootNote.setSelected(false);
        mTabGenres.setSelected(false);
    }

    @OnClick({R.id.back})
    public void onViewClicked(View view) {
        // Logs the tab the back button was pressed on, then closes the screen.
        if (view.getId() == R.id.back) {
            if (mTabExpression.isSelected()) {
                Analytics.logAction("scr_chordlib_expression", "back_btn_clk");
            } else if (mTabRootNote.isSelected()) {
                Analytics.logAction("scr_chordlib_rootnote", "back_btn_clk");
            } else if (mTabGenres.isSelected()) {
                Analytics.logAction("scr_chordlib_genres", "back_btn_clk");
            }
            finish();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Message message) {
        int what = message.what;
        Object obj = message.obj;
        // ChordBarFragment posts 1 for an add and 100 for a remove. Any other code, and any
        // payload that is not a Chord, is ignored.
        if (what == 1) {
            if (obj instanceof Chord) {
                trackChordAction("add_btn_clk", (Chord) obj);
            }
        } else if (what == 100) {
            if (obj instanceof Chord) {
                trackChordAction("delet_btn_clk", (Chord) obj);
            }
        }
    }

    /**
     * Logs the chord's full name under the screen name of the selected tab; if no tab is selected,
     * nothing is logged.
     */
    private void trackChordAction(String action, Chord chord) {
        if (mTabExpression.isSelected()) {
            Analytics.logEvent("scr_chordlib_expression", action, chord.getFull());
        } else if (mTabRootNote.isSelected()) {
            Analytics.logEvent("scr_chordlib_rootnote", action, chord.getFull());
        } else if (mTabGenres.isSelected()) {
            Analytics.logEvent("scr_chordlib_genres", action, chord.getFull());
        }
    }

    @Override
    public void onBackPressed() {
        if (mTabExpression.isSelected()) {
            Analytics.logAction("scr_chordlib_expression", "back_key_clk");
        } else if (mTabRootNote.isSelected()) {
            Analytics.logAction("scr_chordlib_rootnote", "back_key_clk");
        } else if (mTabGenres.isSelected()) {
            Analytics.logAction("scr_chordlib_genres", "back_key_clk");
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterBus();
        // Logs the event at most once per destroyed screen and resets the shared flag to false for
        // the next visit.
        if (chordsChanged) {
            chordsChanged = false;
            Analytics.logEvent("act_user_willing_chordlib");
        }
    }

    private void unregisterBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
