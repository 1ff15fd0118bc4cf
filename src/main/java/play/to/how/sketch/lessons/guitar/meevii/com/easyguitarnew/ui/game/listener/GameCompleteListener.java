package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ui.game.listener;

/**
 * Four result-dialog callbacks; GamePauseCallback adds resume and home to them.
 */
public interface GameCompleteListener {
    public void onRetry();

    public void onList();

    public void onClose();

    public void onNext();
}
