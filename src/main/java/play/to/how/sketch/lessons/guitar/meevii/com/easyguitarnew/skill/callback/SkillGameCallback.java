package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.skill.callback;

import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.skill.listener.SkillGameListener;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.skill.ui.actor.NoteActor;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.util.MainThreadHandler;

/**
 * The stage's events as the game screen uses them: a hit, a life change, a pause, a game over
 * (the revive offer) and the end of the song. Pause, game over and finish open dialogs, so they
 * are handed to the main thread.
 */
public abstract class SkillGameCallback implements SkillGameListener {

    public void onHitResult(NoteActor.HitGrade hitGrade) {
    }

    public void onLifeChanged(int life) {
    }

    public void onPauseRequested() {
    }

    public void onReviveRequested() {
    }

    public void onGameFinished() {
    }

    @Override
    public void onHit(NoteActor.HitGrade grade) {
        onHitResult(grade);
    }

    @Override
    public void onPause() {
        MainThreadHandler.getHandler().post(this::onPauseRequested);
    }

    @Override
    public void onGameOver() {
        MainThreadHandler.getHandler().post(this::onReviveRequested);
    }

    @Override
    public void onFinish() {
        MainThreadHandler.getHandler().post(this::onGameFinished);
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onStop() {
    }
}
