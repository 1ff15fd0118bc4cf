/*
 * setMaxLife rebuilds the row and starts every heart full. setLife only toggles the selected state
 * of the hearts already there, so setMaxLife must run first. How a full or empty heart looks comes
 * from the selected state of the drawable.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import real.guitar.learn.chords.tuner.play.songs.tiles.pocket.rhythm.game.R;

/**
 * A row of hearts: one per life, the lives left selected (full), the lost ones not (empty).
 */
public class LifeLayout extends LinearLayout {

    public LifeLayout(Context context) {
        this(context, null);
    }

    public LifeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setMaxLife(int maxLife) {
        removeAllViews();
        for (int i = 0; i < maxLife; i++) {
            ImageView heart = new ImageView(getContext());
            heart.setImageResource(R.drawable.ic_skill_life);
            heart.setSelected(true);
            addView(heart);
        }
    }

    public void setLife(int life) {
        for (int i = 0; i < getChildCount(); i++) {
            // With three hearts, a life of 2 fills hearts 0 and 1 and empties heart 2. A life
            // above the count fills them all; a life of zero or less empties them all.
            getChildAt(i).setSelected(i < life);
        }
    }
}
