package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.widget;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * A text button that can "breathe": it grows by a tenth and shrinks back, once per interval, until
 * breathing is turned off. pulse() plays one such breath.
 */
public class BreathButton extends AppCompatTextView {

    private static final float BREATH_SCALE = 1.1f;

    private long interval = 800L;
    private ObjectAnimator breathAnimator;

    public BreathButton(Context context) {
        super(context);
    }

    public BreathButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BreathButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Length of one breath in milliseconds; takes effect at the next start.
     */
    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void setBreathing(boolean breathing) {
        stopAnimator();
        if (breathing) {
            breathAnimator = newBreath();
            breathAnimator.setRepeatCount(ValueAnimator.INFINITE);
            breathAnimator.start();
        }
    }

    public boolean isBreathing() {
        return breathAnimator != null && breathAnimator.isRunning();
    }

    /**
     * One breath; it also ends continuous breathing.
     */
    public void pulse() {
        stopAnimator();
        breathAnimator = newBreath();
        breathAnimator.start();
    }

    private ObjectAnimator newBreath() {
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(this,
                PropertyValuesHolder.ofFloat(SCALE_X, 1f, BREATH_SCALE, 1f),
                PropertyValuesHolder.ofFloat(SCALE_Y, 1f, BREATH_SCALE, 1f));
        animator.setDuration(interval);
        return animator;
    }

    private void stopAnimator() {
        if (breathAnimator != null) {
            breathAnimator.cancel();
            breathAnimator = null;
        }
        setScaleX(1f);
        setScaleY(1f);
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAnimator();
        super.onDetachedFromWindow();
    }
}
