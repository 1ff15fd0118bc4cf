/*
 * Shows a rating as a row of three star images. setStarState rebuilds the row. Without animation
 * each star up to the count shows filled. With animation all start empty and animateStar fills
 * them one at a time, each bouncing its scale from 0.4 up to 1 and back to its resting size before
 * the next begins. The single starAnimator field holds the running link, so a rebuild or detach
 * can cancel the chain.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.BounceInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import real.guitar.learn.chords.tuner.play.songs.tiles.pocket.rhythm.game.R;

public class StarView extends LinearLayout {

    private List<ImageView> starViews = new ArrayList<>(3);
    /**
     * Number of stars to fill; a count above 3 fills all three, and 0 or less fills none.
     */
    private int starCount;
    private boolean animate;

    private ObjectAnimator starAnimator;

    public StarView(Context context) {
        this(context, null);
    }

    public StarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Always animates.
     */
    public void setStar(int starCount) {
        setStarState(starCount, true);
    }

    public void setStarState(int starCount, boolean animate) {
        this.starCount = starCount;
        this.animate = animate;

        buildStars();
    }

    private void buildStars() {
        // A running chain from an earlier call stops before its views are replaced.
        if (starAnimator != null) {
            starAnimator.cancel();
        }
        removeAllViews();
        starViews.clear();

        for (int i = 1; i <= 3; i++) {
            ImageView imageView = new ImageView(getContext());

            if (animate) {
                imageView.setImageResource(R.drawable.ic_game_rate_empty);
            } else {
                imageView.setImageResource(starCount >= i ?
                        R.drawable.ic_game_rate_star :
                        R.drawable.ic_game_rate_empty);
            }


            int starWidth = getResources().getDimensionPixelSize(R.dimen.px_216);
            int starHeight = getResources().getDimensionPixelSize(R.dimen.px_210);
            LayoutParams layoutParams = new LayoutParams(starWidth, starHeight);
            // The middle star rests at 0.8 and the outer ones at 0.6; animateStar reads this back
            // as the scale to settle at.
            imageView.setScaleX(i == 2 ? 0.8f : 0.6f);
            imageView.setScaleY(i == 2 ? 0.8f : 0.6f);
            int starSidePadding = getResources().getDimensionPixelSize(R.dimen.px_30);
            imageView.setPadding(starSidePadding, 0, starSidePadding, 0);
            starViews.add(imageView);
            addView(imageView, layoutParams);
        }

        if (animate) {
            animateStar(1);
        }
    }

    /**
     * With starCount 2, star 1 fills, then star 2, then index 3 exceeds the count and the chain
     * stops; a count of 5 stops at index 4 because only three views exist.
     */
    private void animateStar(int index) {
        // index starts at 1, so both bounds are inclusive
        if (index > starCount || index > starViews.size()) {
            return;
        }

        ImageView imageView = starViews.get(index - 1);
        imageView.setImageResource(R.drawable.ic_game_rate_star);

        float startScale = 0.4f;
        float endScale = 1f;
        // This is 0.8 for the middle star and 0.6 otherwise, so the bounce ends at the resting
        // size set in buildStars.
        float defaultScale = imageView.getScaleX();

        PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", startScale, endScale,
                defaultScale);
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", startScale, endScale,
                defaultScale);

        starAnimator = ObjectAnimator.ofPropertyValuesHolder(imageView, scaleX, scaleY);
        starAnimator.setInterpolator(new BounceInterpolator());
        starAnimator.addListener(new AnimatorListenerAdapter() {
            // Needed because cancel also triggers onAnimationEnd; this flag keeps a cancelled link
            // from starting the next star.
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                // Each star starts only when the previous one ends, so the stars fill in order. A
                // cancelled star ends the chain.
                if (!cancelled) {
                    animateStar(index + 1);
                }
            }
        });
        // At 450 ms per star, three stars fill in about 1350 ms.
        starAnimator.setDuration(450);
        starAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Stops the chain when the view leaves the window.
        if (starAnimator != null) {
            starAnimator.cancel();
        }
    }
}
