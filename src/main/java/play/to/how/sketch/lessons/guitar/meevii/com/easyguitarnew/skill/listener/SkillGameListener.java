package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.skill.listener;

import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.skill.ui.actor.NoteActor;

/**
 * Events of a rhythm round, sent by SkillGameStage from the render thread.
 */
public interface SkillGameListener {
    void onStart();

    void onPause();

    void onResume();

    void onStop();

    void onFinish();

    /** grade is null for a tap after the last window of the current note. */
    void onHit(NoteActor.HitGrade grade);

    void onLifeChanged(int life);

    void onGameOver();
}
