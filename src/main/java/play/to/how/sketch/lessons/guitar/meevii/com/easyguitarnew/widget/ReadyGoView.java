/*
 * Runs a two-label countdown overlay driven by a timer. initViews hides the view and parks both
 * labels, fully transparent, one screen width to the right. startCountdown shows the view and
 * ticks at once and then every 1200 ms on the main thread. Tick 0 slides the ready label in to
 * half the width, tick 1 brings the go label in while the ready label slides out toward x 0, tick
 * 2 slides the go label out, and tick 3 calls reset, which stops the timer, hides the view and
 * parks both labels again. Every tick also reports its 1-based number to the listener.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.util.ScreenUtils;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.util.ViewUtils;

import real.guitar.learn.chords.tuner.play.songs.tiles.pocket.rhythm.game.R;

/**
 * Countdown that slides the "ready" and "go" labels in and out.
 */
public class ReadyGoView extends RelativeLayout {

    private TextView readyText;
    private TextView goText;

    /**
     * Screen width in pixels, read once at construction: each label enters from here, rests at
     * half of it and exits toward 0.
     */
    private int offsetX;

    /**
     * Length in ms of every slide and fade, read each time a slide starts, so setAnimationDuration
     * only affects later slides. At the default 400 each slide ends well inside the 1200 ms tick
     * gap.
     */
    private long animationDuration = 400L;

    /**
     * Timer subscription from startCountdown; reset disposes it to stop further ticks.
     */
    private Disposable countdownDisposable;
    private OnCountdownListener countdownListener;

    public ReadyGoView(Context context) {
        super(context, null);
        initViews();
    }

    public ReadyGoView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        initViews();
    }

    public ReadyGoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        View root = LayoutInflater.from(getContext()).inflate(R.layout.view_ready_go, this, false);
        addView(root);

        readyText = ViewUtils.findView(root, R.id.ready);
        goText = ViewUtils.findView(root, R.id.go);

        readyText.setAlpha(0f);
        goText.setAlpha(0f);
        readyText.setTranslationX(ScreenUtils.getScreenWidth(getContext()));
        goText.setTranslationX(ScreenUtils.getScreenWidth(getContext()));

        setVisibility(GONE);

        offsetX = ScreenUtils.getScreenWidth(getContext());
    }

    /**
     * Slides a label from offsetX to offsetX / 2 while fading it from 0 to 1, both over
     * animationDuration. On a 1080 px screen that is 1080 to 540; the integer division rounds
     * down, so a 1081 px screen also rests at 540.
     */
    public void animateIn(View view) {
        ObjectAnimator positionAnim = ObjectAnimator.ofFloat(view, View.TRANSLATION_X,
                offsetX, offsetX / 2);
        ObjectAnimator fadeAnim = ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f);

        positionAnim.setDuration(animationDuration);
        positionAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        positionAnim.addUpdateListener(this::onSlideInUpdate);

        fadeAnim.setDuration(animationDuration);

        positionAnim.start();
        fadeAnim.start();
    }

    private void onSlideInUpdate(ValueAnimator animation) {
        requestLayout();
    }

    /**
     * Reverse of animateIn: slides from offsetX / 2 to 0 with an accelerating curve while fading
     * from 1 to 0, e.g. 540 to 0 on a 1080 px screen.
     */
    public void animateOut(View view) {
        ObjectAnimator positionAnim = ObjectAnimator.ofFloat(view, View.TRANSLATION_X,
                offsetX / 2, 0);
        ObjectAnimator fadeAnim = ObjectAnimator.ofFloat(view, View.ALPHA, 1f, 0f);

        positionAnim.setDuration(animationDuration);
        positionAnim.setInterpolator(new AccelerateInterpolator());
        positionAnim.addUpdateListener(this::onSlideOutUpdate);

        fadeAnim.setDuration(animationDuration);

        positionAnim.start();
        fadeAnim.start();
    }

    private void onSlideOutUpdate(ValueAnimator animation) {
        requestLayout();
    }

    public void startCountdown() {
        setVisibility(VISIBLE);

        // Emits 0 at once, then 1, 2, 3 and so on every 1200 ms; observeOn delivers each value on
        // the main thread, where onTick starts view animations. The stream has no end of its own
        // and stops only through reset's dispose.
        countdownDisposable = Observable.interval(0, 1200, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onTick);
    }

    /**
     * Timeline at defaults: ready arrives at 0 ms, go arrives and ready leaves at 1200, go leaves
     * at 2400, and the view hides at 3600.
     */
    private void onTick(Long tick) throws Exception {
        if (tick == 0) {
            animateIn(readyText);
        } else if (tick == 1) {
            animateIn(goText);
            animateOut(readyText);
        } else if (tick == 2) {
            animateOut(goText);
        } else if (tick >= 3) {
            reset();
        }

        // The listener sees positions 1 to 4; position 4 arrives after reset has already hidden
        // the view and disposed the timer.
        if (countdownListener != null) {
            countdownListener.onCountdown(this, tick + 1);
        }
    }

    /**
     * Can also abort a running countdown; the null check covers a call before any countdown. Only
     * translation is restored, so alpha stays where the last animation left it, which is 0 after a
     * full run.
     */
    public void reset() {
        if (countdownDisposable != null) {
            countdownDisposable.dispose();
        }

        setVisibility(GONE);
        readyText.setTranslationX(offsetX);
        goText.setTranslationX(offsetX);
    }

    public long getAnimationDuration() {
        return animationDuration;
    }

    public void setAnimationDuration(long animationDuration) {
        this.animationDuration = animationDuration;
    }

    public void setOnCountdownListener(OnCountdownListener countdownListener) {
        this.countdownListener = countdownListener;
    }

    public interface OnCountdownListener {
        void onCountdown(ReadyGoView goView, long position);
    }
}
