package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ui.game.listener;

/**
 * Adds pause and resume to the four GameCompleteListener callbacks.
 */
public interface GamePauseCallback extends GameCompleteListener {

    public void onPause();

    public void onResume();
}
