/*
 * GameController hands this to ChordBoard.handleTouch on every touch phase.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ui.game.listener;

public interface FretListener {

    public void onStringTouched(int string);
}
