/*
 * Callback through which a fret event reports its string index and fret.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.solo;

public interface FretListener {
    void onFret(int stringIndex, int fret);
}
