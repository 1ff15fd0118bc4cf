package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ui.game.listener;

/**
 * Four lifecycle callbacks; GamePauseCallback adds pause and resume to them.
 */
public interface GameCompleteListener {
    public void onReset();

    public void onStart();

    public void onFinish();

    public void onExit();
}
