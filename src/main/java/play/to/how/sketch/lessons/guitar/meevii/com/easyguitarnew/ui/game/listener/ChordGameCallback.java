package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ui.game.listener;

import java.util.ArrayList;

import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.model.GameMusicConfig;

public interface ChordGameCallback {
    /**
     * totalScore is non-zero only in auto-play. time is the timeline position stamped at the
     * last touch down.
     */
    public void onGameResult(int score, int totalScore, ArrayList<GameMusicConfig.GameChord> chordsSet,long time);

    public void onScoreChanged(int score);
}
