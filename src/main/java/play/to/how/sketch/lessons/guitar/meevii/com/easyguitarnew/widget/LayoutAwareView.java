package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.widget;

/**
 * A part of the fretboard screen that lays itself out again for left- or right-hand mode.
 */
public interface LayoutAwareView {
    void setLeftMode(boolean leftMode);
}
