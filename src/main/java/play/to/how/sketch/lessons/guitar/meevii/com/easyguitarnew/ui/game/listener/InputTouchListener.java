/*
 * An empty scene2d InputListener subclass; GameController overrides its touch callbacks.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ui.game.listener;

public class InputTouchListener extends com.badlogic.gdx.scenes.scene2d.InputListener {
}
