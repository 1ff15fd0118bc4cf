package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.skill.ui.dialog;

import real.guitar.learn.chords.tuner.play.songs.tiles.pocket.rhythm.game.R;

/**
 * The round lost with no lives left: retry, back to the list, or replay the tutorial.
 */
public class LostDialog extends SkillDialog {

    /** star is 0 for a lost round. */
    public static LostDialog newInstance(int star, String titleAndArtist, int accuracy) {
        return withArguments(new LostDialog(), titleAndArtist, accuracy);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_skill_lost;
    }

    @Override
    protected int[] getButtonIds() {
        return new int[]{R.id.retry, R.id.list, R.id.howToPlay};
    }
}
