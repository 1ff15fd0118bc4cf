/*
 * Shows the result dialog at the end of a song: it reads the score, total score, chord list and
 * song from its arguments, then shows the score, a 0–3 star rating and whether the score beats the
 * stored one, and lists the song's chords in a horizontal RecyclerView. onViewCreated runs its
 * steps in a fixed order: ButterKnife binding, repository creation, argument reading, view wiring,
 * then a first-finish counter kept in Prefs. Analytics events record the star band, the score
 * decile and first-result actions. Each button, and the back key, dismisses the dialog and then
 * reports the choice to a GameCompleteListener, if one is set.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ui.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.github.airsaid.library.widget.ChordView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.constant.ActivityContract;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.chordlib.model.Chord;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.customchord.CustomChordActivity;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.data.song.MusicRepository;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.event.MusicModelChangeEvent;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.model.GameMusicConfig;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.model.songs.MusicModel;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ui.game.listener.GameCompleteListener;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.util.Analytics;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.util.InstallUtils;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.util.Prefs;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.util.ViewUtils;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.widget.StarView;

import real.guitar.learn.chords.tuner.play.songs.tiles.pocket.rhythm.game.R;

public class GameCompleteFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Argument keys: newInstance writes them and readArguments reads them back, so both must stay
     * in step.
     */
    private final static String KEY_SCORE = "key_game_score";
    private final static String KEY_TOTAL_SCORE = "key_game_total_score";
    private final static String KEY_CHORD = "key_game_chords";
    private final static String KEY_MUSIC = "key_game_music";

    @BindView(R.id.retry)
    View retry;
    @BindView(R.id.list)
    View list;
    @BindView(R.id.next)
    View next;
    /**
     * ButterKnife does not bind this field; initViews looks it up by the close id and makes this
     * fragment its click listener.
     */
    ImageView closeButton;
    @BindView(R.id.score)
    TextView scoreTv;

    private GameChordAdapter chordAdapter;
    @BindView(R.id.chordRecycle)
    RecyclerView chordRecycle;
    private ArrayList<GameMusicConfig.GameChord> chords;
    @BindView(R.id.star)
    StarView starView;

    /**
     * Receives the button choice after the dialog is dismissed; while it is null, clicks only
     * dismiss.
     */
    private GameCompleteListener listener;

    @BindView(R.id.songName)
    TextView songName;
    // "rank_level_0~3"->对应0~3颗星
    String[] rankLevels = {"rank_level_0", "rank_level_1", "rank_level_2", "rank_level_3"};
    @BindView(R.id.newRecord)
    ImageView newRecord;
    private MusicModel music;
    private boolean isNewRecord;
    private MusicRepository repository;
    /**
     * Set by showDialog; it turns on the first-result analytics in calculateStars and on the next
     * button.
     */
    private boolean isFirstResult;
    /**
     * Count loaded from Prefs and written back to it by trackFirstFinish.
     */
    private int finishedSongCount;

    /**
     * The chord list and the song are stored with putSerializable and cast back to their types in
     * readArguments.
     */
    public static GameCompleteFragment newInstance(int score, int totalScore, ArrayList<GameMusicConfig.GameChord> chords, MusicModel music) {

        Bundle args = new Bundle();

        GameCompleteFragment fragment = new GameCompleteFragment();
        args.putInt(KEY_SCORE, score);
        args.putInt(KEY_TOTAL_SCORE, totalScore);
        args.putSerializable(KEY_CHORD, chords);
        args.putSerializable(KEY_MUSIC, music);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.Dialog_Countdown);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics metrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            // The width is 70% of the screen width, truncated: a 1080-pixel-wide display gives 756
            // pixels, and the height follows the content.
            dialog.getWindow().setLayout((int) (0.7 * metrics.widthPixels), WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_game_complete_1, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The order matters: views must be bound before readArguments writes to them, the
        // repository must exist before readArguments queries it, and readArguments must fill
        // chords before initViews hands them to the adapter.
        ButterKnife.bind(this, view);
        repository = new MusicRepository(getActivity());
        readArguments();
        initViews(view);
        trackFirstFinish();
    }

    private void trackFirstFinish() {
        // Counts only while InstallUtils reports a recent install; the stored count rises by one
        // for each result shown, and events are logged on the 2nd, 3rd and 5th results, with none
        // for other counts.
        if (InstallUtils.isRecentInstall()) {
            finishedSongCount = Prefs.getInstance().getInt("KEY_USER_FIRST_FINISH_SONG_COUNT", 0);
            finishedSongCount += 1;
            switch (finishedSongCount) {
                case 2:
                    Analytics.logEvent("act_cdgame_first_result_2");
                    break;
                case 3:
                    Analytics.logEvent("act_cdgame_first_result_3");
                    break;
                case 5:
                    Analytics.logEvent("act_cdgame_first_result_5");
                    break;
            }
            Prefs.getInstance().putInt("KEY_USER_FIRST_FINISH_SONG_COUNT", finishedSongCount);
        }

    }

    private void initViews(View view) {
        View customMusicView = ViewUtils.findView(view, R.id.customMusic);
        closeButton = ViewUtils.findView(view, R.id.close);
        closeButton.setOnClickListener(this);
        // ButterKnife already bound retry, list and next from the same ids; they are looked up
        // again here before their click listeners are set.
        retry = ViewUtils.findView(view, R.id.retry);
        list = ViewUtils.findView(view, R.id.list);
        next = ViewUtils.findView(view, R.id.next);
        retry.setOnClickListener(this);
        list.setOnClickListener(this);
        next.setOnClickListener(this);
        customMusicView.setOnClickListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        chordRecycle.setLayoutManager(layoutManager);
        chordAdapter = new GameChordAdapter(R.layout.item_game_chord, chords);
        chordRecycle.setAdapter(chordAdapter);
        // The dialog cannot be cancelled and ignores touches outside it, so only the buttons and
        // the key listener below close it.
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setOnKeyListener(this::onKey);
        if (music != null) {
            // The custom-music entry is shown only for the song whose id equals this fixed value
            // and hidden for every other song; with no song, it keeps the visibility set in the
            // layout.
            customMusicView.setVisibility("5bd91d5fe3248e000102132f".equals(music.getId()) ? View.VISIBLE : View.GONE);
        }
    }

    private boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Back dismisses and reports onClose, as the close button does; after dismissal isShowing
        // is false, so a later key event does not report onClose again. Returning false leaves the
        // event unconsumed.
        if (getDialog() != null && getDialog().isShowing() && keyCode == KeyEvent.KEYCODE_BACK) {
            dismissAllowingStateLoss();
            if (listener != null) {
                listener.onClose();
            }
        }
        return false;
    }


    private void readArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            int score = bundle.getInt(KEY_SCORE);
            int totalScore = bundle.getInt(KEY_TOTAL_SCORE);
            chords = (ArrayList<GameMusicConfig.GameChord>) bundle.getSerializable(KEY_CHORD);
            music = (MusicModel) bundle.getSerializable(KEY_MUSIC);
            // The score is appended to the localized label, so a score of 120 shows as the label
            // followed by 120.
            scoreTv.setText(getString(R.string.game_score) + score);
            if (totalScore < 0) {
                // 总分为负数时不显示星级
                starView.setVisibility(View.GONE);
            } else {
                // Stars and score are written into the song model and posted on EventBus before
                // the stored record is queried.
                int stars = calculateStars(score, totalScore);
                starView.setStarState(stars, false);
                music.setStar(stars);
                music.setScore(score);
                EventBus.getDefault().post(new MusicModelChangeEvent(music));
                // updateNewRecord compares the score against the model the repository returns for
                // this song id.
                repository.getMusicById(music.getId()).subscribe(musicModel -> {
                    updateNewRecord(score, musicModel);
                });
            }
            songName.setText(music.getTitle() + "");
        }
    }

    private void updateNewRecord(int score, MusicModel musicModel) throws Exception {
        if (musicModel != null) {
            // The test is strictly greater: equalling the stored score is not a new record, and a
            // missing stored model also counts as no record.
            isNewRecord = score > musicModel.getScore();
        } else {
            isNewRecord = false;

        }
        newRecord.setVisibility(isNewRecord ? View.VISIBLE : View.GONE);

    }

    /**
     * Bands on score/totalScore: below 0.1 gives 0 stars, below 0.2 gives 1, below 0.85 gives 2,
     * and anything higher gives 3. For example, 170 of 200 is 0.85 and gives 3 stars and level 8,
     * while 30 of 200 is 0.15 and gives 1 star and level 1. Besides returning the stars, it logs
     * the events, so it should run once per result.
     */
    private int calculateStars(int score, int totalScore) {
        double ratio = scoreRatio(score, totalScore);
        int result = 3;
        if (ratio < 0.1) {
            result = 0;
        } else if (ratio < 0.2) {
            result = 1;
        } else if (ratio < 0.85) {
            result = 2;
        }
        // Truncates to a tenth, for example 0.845 gives 8. Scores from 0 up to totalScore give
        // 0..10, which index rateRanges.
        int level = (int) (ratio * 10);
        // This full-star event is logged only for a first result; isFirstResult stays false unless
        // showDialog set it.
        if (isFirstResult && result == 3) {
            Analytics.logEvent("act_cdgame_first_result_show", "fullstar", music.getTitle());
        }
        Analytics.logEvent("cdgame_halo_clkrate", ActivityContract.rateRanges[level], music.getTitle());
        // result is always 0 to 3, matching the four rankLevels entries.
        Analytics.logEvent("scr_cdgame_rank", rankLevels[result], music.getTitle());
        return result;
    }

    private double scoreRatio(int score, int totalScore) {
        // Multiplying by 1.0 forces floating-point division, so 150 of 200 gives 0.75 rather than
        // the integer 0.
        return (1.0 * score / totalScore);
    }

    @Override
    public void onClick(View v) {
        // Every branch dismisses before calling the listener, so the listener acts after the
        // dialog is gone.
        switch (v.getId()) {
            case R.id.close:
                dismissAllowingStateLoss();
                if (listener != null) {
                    listener.onClose();
                }
                break;
            case R.id.customMusic:
                // The flag is saved before the custom chord screen starts; the listener then gets
                // onClose rather than a callback of its own.
                Prefs.getInstance().putBoolean("key_show_custom_chord", true);
                CustomChordActivity.start(getActivity());
                Analytics.logEvent("customSong", "show", "from_result");
                dismissAllowingStateLoss();
                if (listener != null) {
                    listener.onClose();
                }
                break;
            case R.id.retry:
                dismissAllowingStateLoss();
                if (listener != null) {
                    listener.onRetry();
                }
                break;
            case R.id.list:
                dismissAllowingStateLoss();
                if (listener != null) {
                    listener.onList();
                }
                break;
            case R.id.next:
                if (isFirstResult) {
                    Analytics.logEvent("act_cdgame_first_result_next", "", music.getTitle());
                }
                dismissAllowingStateLoss();
                if (listener != null) {
                    listener.onNext();
                }
                break;
        }
    }

    public void setListener(GameCompleteListener listener) {
        this.listener = listener;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only a turn to landscape reapplies the 70% width; a turn to portrait keeps the current
        // window size.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Dialog dialog = getDialog();
            if (dialog != null) {
                DisplayMetrics metrics = new DisplayMetrics();
                getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
                dialog.getWindow().setLayout((int) (0.7 * metrics.widthPixels), WindowManager.LayoutParams.WRAP_CONTENT);
            }
        }
    }

    public void showDialog(FragmentManager fragmentManager, String tag, boolean isFirstResult) {
        // The flag is set after show returns; the transaction that show commits runs later, so the
        // flag is in place when onViewCreated computes the stars.
        show(fragmentManager, tag);
        this.isFirstResult = isFirstResult;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // Any earlier transaction holding this instance is removed first so that super.show
            // adds it fresh; exceptions from either step are printed and swallowed.
            manager.beginTransaction().remove(this).commitAllowingStateLoss();
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills one item_game_chord row for each GameChord: a ChordView built from getChords() and a
     * label with the chord's name; null items are skipped.
     */
    public class GameChordAdapter extends BaseQuickAdapter<GameMusicConfig.GameChord, BaseViewHolder> {

        GameChordAdapter(int layoutResId, List<GameMusicConfig.GameChord> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, GameMusicConfig.GameChord item) {
            bindChord(helper, item);
        }

        protected void bindChord(BaseViewHolder helper, GameMusicConfig.GameChord gameChord) {
            if (gameChord == null) {
                return;
            }
            ChordView chordView = helper.getView(R.id.chordView);
            chordView.setChord(new Chord(gameChord.getChords(), null));
            TextView chordName = helper.getView(R.id.chordName);
            chordName.setText(gameChord.getName());
        }
    }
}
