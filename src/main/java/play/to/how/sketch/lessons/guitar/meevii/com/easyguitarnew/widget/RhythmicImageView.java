/*
 * Image view that acts as a press pad. ACTION_DOWN records the time, swaps to the pressed
 * background and image, notifies onPress and fires a click. ACTION_UP or ACTION_CANCEL swaps back,
 * notifies onRelease and, if the hold lasted at least the system long-press timeout, also reports
 * onLongPress and a long click. It returns true for every event, so it keeps the whole gesture.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.widget;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import real.guitar.learn.chords.tuner.play.songs.tiles.pocket.rhythm.game.R;

/**
 * Image view that reports press, release and long press to a listener.
 */
public class RhythmicImageView extends android.support.v7.widget.AppCompatImageView {

    private FingerStateListener fingerStateListener;

    /**
     * Wall-clock ms of the latest ACTION_DOWN, compared with the release time.
     */
    private long pressStartTime;

    private int longPressTimeout;

    public RhythmicImageView(Context context) {
        this(context, null);
    }

    public RhythmicImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RhythmicImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        longPressTimeout = ViewConfiguration.getLongPressTimeout();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();

        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                pressStartTime = System.currentTimeMillis();
                setBackgroundResource(R.drawable.ic_arpeggios_press);
                setImageResource(pressedImage);

                if (fingerStateListener != null) {
                    fingerStateListener.onPress();
                }

                // Click listeners fire on the press rather than on release.
                performClick();
                return true;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                setBackgroundResource(R.drawable.ic_arpeggios);
                setImageResource(idleImage);



                if (fingerStateListener != null) {
                    fingerStateListener.onRelease();



                    // Long press is decided only at release and only when a listener is set. With
                    // a 500 ms timeout, down at 1000 and up at 1600 gives 600, which counts; a
                    // cancel is measured the same way.
                    long pressEndTime = System.currentTimeMillis();
                    if (isLongPress(pressStartTime, pressEndTime)) {
                        fingerStateListener.onLongPress();

                        performLongClick();
                    }
                }
                return true;
            }
        }

        return true;
    }

    private boolean isLongPress(long startMills, long endMills) {
        return (endMills - startMills) >= longPressTimeout;
    }

    public void setFingerStateListener(FingerStateListener fingerStateListener) {
        this.fingerStateListener = fingerStateListener;
    }

    /**
     * Stores the two ids the touch handler swaps between and shows the idle one now; call it
     * before touches arrive.
     */
    public void setImages(@DrawableRes int idleId, @DrawableRes int pressedId) {
        idleImage = idleId;
        pressedImage = pressedId;

        setImageResource(idleId);
    }

    private int idleImage;
    private int pressedImage;

    public interface FingerStateListener {
        void onPress();

        void onRelease();

        void onLongPress();
    }
}
