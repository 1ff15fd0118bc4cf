/*
 * Adds the star count, score and new-best flag to SkillDialog's arguments. onCreateView reads them
 * back after the parent has inflated the layout, set the title and accuracy, and wired the
 * buttons.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.skill.ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.widget.rate.ratingbar.BaseRatingBar;

import real.guitar.learn.chords.tuner.play.songs.tiles.pocket.rhythm.game.R;

/**
 * The finished round: its stars, score (marked when it is a new best) and accuracy; retry, next
 * song or back to the list.
 */
public class RankDialog extends SkillDialog {
    private static final String STAR = "star";
    private static final String SCORE = "score";
    private static final String NEW_BEST = "newBest";

    public static RankDialog newInstance(int star, String titleAndArtist, int score, boolean newBest, int accuracy) {
        // withArguments has already created the Bundle, so getArguments is not null here and the
        // extra keys go into the same Bundle the parent reads.
        RankDialog dialog = withArguments(new RankDialog(), titleAndArtist, accuracy);
        dialog.getArguments().putInt(STAR, star);
        dialog.getArguments().putInt(SCORE, score);
        dialog.getArguments().putBoolean(NEW_BEST, newBest);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent call must come first: it inflates the view that the lookups below search.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ((BaseRatingBar) view.findViewById(R.id.star)).setRating(getArguments().getInt(STAR));
        ((TextView) view.findViewById(R.id.score)).setText(String.format(getString(R.string.score), getArguments().getInt(SCORE)));
        // GONE rather than INVISIBLE, so the badge takes no space when the score is not a new
        // best.
        view.findViewById(R.id.newBest).setVisibility(getArguments().getBoolean(NEW_BEST) ? View.VISIBLE : View.GONE);
        return view;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_skill_rank;
    }

    @Override
    protected int[] getButtonIds() {
        return new int[]{R.id.retry, R.id.next, R.id.list};
    }
}
