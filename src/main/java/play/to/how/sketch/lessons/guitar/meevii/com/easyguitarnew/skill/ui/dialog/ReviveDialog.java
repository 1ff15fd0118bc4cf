/*
 * Runs a countdown on the main thread, one step per second, from COUNTDOWN_SECONDS down to zero,
 * and shows it in a label. At zero it calls the timeout listener. The countdown starts when the
 * view is created and is cancelled by stopCountdown or onDestroyView. setLoading disables the
 * video button and shows a progress view while a video loads.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.skill.ui.dialog;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import real.guitar.learn.chords.tuner.play.songs.tiles.pocket.rhythm.game.R;

/**
 * Offers a revive for a reward video while a countdown runs; at zero the timeout listener runs.
 */
public class ReviveDialog extends SkillDialog {
    public static final int COUNTDOWN_SECONDS = 5;

    private Runnable timeoutListener;
    private TextView countdown;
    private int secondsLeft = COUNTDOWN_SECONDS;
    /**
     * The same Runnable instance is posted and later passed to removeCallbacks, which matches
     * callbacks by that instance, so it is kept in a field.
     */
    private final Runnable tick = this::tick;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static ReviveDialog newInstance() {
        return new ReviveDialog();
    }

    public void setOnTimeoutListener(Runnable timeoutListener) {
        this.timeoutListener = timeoutListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        countdown = view.findViewById(R.id.countdown);
        countdown.setText(String.valueOf(secondsLeft));
        // The first tick comes one second after the view is created. With 5 seconds the label
        // reads 5, 4, 3, 2, 1, 0, and the listener runs on the fifth tick.
        handler.postDelayed(tick, 1000);
        return view;
    }

    private void tick() {
        secondsLeft--;
        countdown.setText(String.valueOf(secondsLeft));
        if (secondsLeft > 0) {
            handler.postDelayed(tick, 1000);
        } else if (timeoutListener != null) {
            timeoutListener.run();
        }
    }

    public void stopCountdown() {
        handler.removeCallbacks(tick);
    }

    /** While loading, the video button is disabled and a progress bar shows. */
    public void setLoading(boolean loading) {
        View view = getView();
        // getView is null before onCreateView and after the view is destroyed, so a call at those
        // times does nothing.
        if (view != null) {
            view.findViewById(R.id.rewardVideo).setEnabled(!loading);
            view.findViewById(R.id.loading).setVisibility(loading ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        stopCountdown();
        super.onDestroyView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_skill_revive;
    }

    @Override
    protected int[] getButtonIds() {
        return new int[]{R.id.rewardVideo};
    }
}
