/*
 * Shows the in-game pause dialog with the song title and four buttons: retry, song list, resume
 * and home. The title arrives in the arguments Bundle and is read in onCreate, before the view is
 * built; onViewCreated then looks up the views, wires the clicks and fills in the title. Each
 * button, and the back key, dismisses the dialog and then reports the choice to a
 * GamePauseCallback, if one is set. The dialog's width is a fraction of the screen width: 65% on
 * start and 75% after a turn to landscape.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ui.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.ButterKnife;

import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ui.game.listener.GamePauseCallback;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.util.StringUtils;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.util.ViewUtils;

import real.guitar.learn.chords.tuner.play.songs.tiles.pocket.rhythm.game.R;

public class PauseDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Uses the same key string as the song argument in GameCompleteFragment, but here it carries
     * only the title.
     */
    private final static String KEY_MUSIC = "key_game_music";

    private TextView songNameTv;
    private View retryBtn, listBtn, resumeBtn, homeBtn;
    /**
     * Read from the arguments in onCreate; stays null when there are no arguments.
     */
    private String songTitle;
    private GamePauseCallback listener;


    public static PauseDialogFragment newInstance(String songTitle) {

        Bundle args = new Bundle();

        PauseDialogFragment fragment = new PauseDialogFragment();
        // Stored with putSerializable but read back with getString in onCreate; a String value
        // reads back either way.
        args.putSerializable(KEY_MUSIC, songTitle);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.Dialog_Countdown);
        if (getArguments() != null) {
            songTitle = getArguments().getString(KEY_MUSIC);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // Returns early when the dialog, its window or the activity is missing, leaving the
        // default size.
        if (dialog == null || dialog.getWindow() == null || getActivity() == null) {
            return;
        }
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The width is 65% of the screen width, truncated: 1080 pixels gives 702, and the height
        // follows the content.
        dialog.getWindow().setLayout((int) (0.65 * metrics.widthPixels), WindowManager.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_game_pause, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        initViews(view);
        setSongName();

    }


    private void initViews(View view) {
        retryBtn = ViewUtils.findView(view, R.id.retry);
        listBtn = ViewUtils.findView(view, R.id.list);
        songNameTv = ViewUtils.findView(view, R.id.songName);
        resumeBtn = ViewUtils.findView(view, R.id.resumeBtn);
        homeBtn = ViewUtils.findView(view, R.id.homeBtn);
        retryBtn.setOnClickListener(this);
        listBtn.setOnClickListener(this);
        homeBtn.setOnClickListener(this);
        resumeBtn.setOnClickListener(this);
        // The dialog cannot be cancelled and ignores touches outside it, so it closes only through
        // the buttons or the key listener.
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setOnKeyListener(this::onKey);
    }

    private boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Back dismisses and reports onClose, a callback that none of the buttons sends; returning
        // false leaves the event unconsumed.
        if (getDialog() != null && getDialog().isShowing() && keyCode == KeyEvent.KEYCODE_BACK) {
            dismissAllowingStateLoss();
            if (listener != null) {
                listener.onClose();
            }
        }
        return false;
    }

    private void setSongName() {
        // When StringUtils.isEmpty reports the title as empty, the text already set in the layout
        // stays.
        if (!StringUtils.isEmpty(songTitle)) {
            songNameTv.setText(songTitle);
        }
    }

    @Override
    public void onClick(View v) {
        // Each branch dismisses first and then calls the matching callback: onRetry, onList,
        // onResume or onHome.
        switch (v.getId()) {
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
            case R.id.resumeBtn:
                dismissAllowingStateLoss();
                if (listener != null) {
                    listener.onResume();
                }
                break;
            case R.id.homeBtn:
                dismissAllowingStateLoss();
                if (listener != null) {
                    listener.onHome();
                }
                break;
        }
    }

    public void setListener(GamePauseCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only a turn to landscape resizes the dialog, and to 75% rather than the 65% used in
        // onStart: a 2160-pixel-wide display gives 1620.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Dialog dialog = getDialog();
            if (dialog == null || dialog.getWindow() == null || getActivity() == null) {
                return;
            }
            DisplayMetrics metrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            dialog.getWindow().setLayout((int) (0.75 * metrics.widthPixels), WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // Removing this instance first lets super.show add it again without a duplicate;
            // failures are printed and swallowed.
            manager.beginTransaction().remove(this).commitAllowingStateLoss();
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
