/*
 * Carries a single public flag, isLeft, set at construction and still writable afterwards.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.event;

public class LeftOrRightChangedEvent {

    public boolean isLeft;

    public LeftOrRightChangedEvent(boolean isLeft) {
        this.isLeft = isLeft;
    }

}
