package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.tune.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The tuner's scale: 12 semitones either side of the centre pitch over half the width each. Every
 * measured pitch (MIDI units) is compared with the centre pitch and reported as in tune, sharp or
 * flat by its difference in semitones; a pitch of 0 or below is no signal and resets.
 */
public class TuneIndicatorView extends View {

    public interface TunerStateListener {
        void onReset();

        void onInTune(float diff);

        void onSharp(float diff);

        void onFlat(float diff);
    }

    /** Within a tenth of a semitone (10 cents) the string counts as in tune. */
    private static final float IN_TUNE_RANGE = 0.1f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float centerPitch;
    private TunerStateListener listener;

    public TuneIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(2);
    }

    public void setCenterPitch(float midi) {
        centerPitch = midi;
    }

    public float getCenterPitch() {
        return centerPitch;
    }

    public void setTunerStateListener(TunerStateListener listener) {
        this.listener = listener;
    }

    public void setCurrentPitch(float midi) {
        if (listener == null) {
            return;
        }
        float diff = midi - centerPitch;
        if (midi <= 0) {
            listener.onReset();
        } else if (Math.abs(diff) <= IN_TUNE_RANGE) {
            listener.onInTune(diff);
        } else if (diff > 0) {
            listener.onSharp(diff);
        } else {
            listener.onFlat(diff);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float step = getWidth() / 2f / 12;
        for (int i = -12; i <= 12; i++) {
            float x = getWidth() / 2f + i * step;
            float top = i == 0 ? 0 : (i % 6 == 0 ? getHeight() / 3f : getHeight() * 2 / 3f);
            canvas.drawLine(x, top, x, getHeight(), paint);
        }
    }
}
