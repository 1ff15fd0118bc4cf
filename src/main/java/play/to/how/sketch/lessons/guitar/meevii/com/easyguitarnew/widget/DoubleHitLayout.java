/*
 * Holds one centred amber text view, 28 sp. Both public methods go through flash, which sets the
 * text, makes it opaque and schedules a fade.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.skill.ui.actor.NoteActor;

/**
 * Flashes the rhythm game's streaks: "PERFECT x20" when a streak reaches a multiple of ten, and the
 * grade that broke a long streak.
 */
public class DoubleHitLayout extends FrameLayout {
    private final TextView text;

    public DoubleHitLayout(Context context) {
        this(context, null);
    }

    public DoubleHitLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        text = new TextView(context);
        text.setTextColor(0xFFFFC569);
        text.setTextSize(28);
        addView(text, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void showCombo(NoteActor.HitGrade grade, int combo) {
        // The text uses the enum constant's declared name, not a localized label.
        flash(grade.name() + " x" + combo);
    }

    public void setState(NoteActor.HitGrade grade) {
        flash(grade.name());
    }

    /**
     * Each call resets alpha to 1 and starts a fresh fade that waits 600 ms and then runs 400 ms.
     * The text is therefore gone one second after the latest flash, and a flash inside that second
     * restarts the timing.
     */
    private void flash(String message) {
        text.setText(message);
        text.setAlpha(1f);
        text.animate().alpha(0f).setStartDelay(600).setDuration(400).start();
    }
}
