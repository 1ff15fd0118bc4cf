/*
 * Supplies SkillDialog with the pause layout and its three buttons; newInstance stores the title
 * and accuracy as arguments for SkillDialog to show.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.skill.ui.dialog;

import real.guitar.learn.chords.tuner.play.songs.tiles.pocket.rhythm.game.R;

/**
 * The paused round: resume, retry or back to the list.
 */
public class PauseDialog extends SkillDialog {

    public static PauseDialog newInstance(String titleAndArtist, int accuracy) {
        return withArguments(new PauseDialog(), titleAndArtist, accuracy);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_skill_pause;
    }

    @Override
    protected int[] getButtonIds() {
        // Each id must exist in the layout, since SkillDialog sets a click listener on every one
        // without a null check.
        return new int[]{R.id.resume, R.id.retry, R.id.list};
    }
}
