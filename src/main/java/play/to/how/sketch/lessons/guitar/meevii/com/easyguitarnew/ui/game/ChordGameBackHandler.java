/*
 * Turns the back key into a ChordGameBackPressedEvent on the default EventBus, and lets every
 * other key pass on to later input processors.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ui.game;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;

import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.event.ChordGameBackPressedEvent;

public class ChordGameBackHandler extends InputAdapter {
    @Override
    public boolean keyDown(int keycode) {
        if (keycode == Input.Keys.BACK) {
            org.greenrobot.eventbus.EventBus.getDefault().post(new ChordGameBackPressedEvent());
            // Returning true marks the key as handled.
            return true;
        }
        return false;
    }
}
