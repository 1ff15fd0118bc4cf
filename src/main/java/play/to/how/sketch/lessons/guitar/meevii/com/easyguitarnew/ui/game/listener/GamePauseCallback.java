package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ui.game.listener;

/**
 * Adds resume and home to the four GameCompleteListener callbacks.
 */
public interface GamePauseCallback extends GameCompleteListener {

    public void onHome();

    public void onResume();
}
