/*
 * Wraps one public boolean, isPause, fixed at construction but reassignable later.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.event;

public class MusicGameGuidePauseEvent {
    public boolean isPause;

    public MusicGameGuidePauseEvent(boolean isPause) {
        this.isPause = isPause;
    }
}
