/*
 * Image view whose selected look is set from code: setIsSelected swaps the background and the
 * image between idle and pressed, and there is no touch handling of its own.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.widget;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;

import real.guitar.learn.chords.tuner.play.songs.tiles.pocket.rhythm.game.R;

public class RhythmicSelectView extends android.support.v7.widget.AppCompatImageView {

    /**
     * Own flag that isSelected returns instead of View's selected state, so setSelected does not
     * change it.
     */
    private boolean selected;

    public RhythmicSelectView(Context context) {
        this(context, null);
    }

    public RhythmicSelectView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RhythmicSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Call before setIsSelected, which chooses between these two ids.
     */
    public void setImages(@DrawableRes int idleId, @DrawableRes int pressedId) {
        idleImage = idleId;
        pressedImage = pressedId;

        setImageResource(idleId);
    }

    public void setIsSelected(boolean isSelected) {
        selected = isSelected;

        setBackgroundResource(selected ? R.drawable.ic_arpeggios_press : R.drawable.ic_arpeggios);
        setImageResource(selected ? pressedImage : idleImage);
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    private int idleImage;
    private int pressedImage;

}
