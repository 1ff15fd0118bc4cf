/*
 * Posts a GuitarChordModeBackPressedEvent on the default EventBus when the back key goes down and
 * reports it handled; any other key returns false so later processors see it.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ui.game;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;

import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.event.GuitarChordModeBackPressedEvent;

public class ChordModeBackHandler extends InputAdapter {
    @Override
    public boolean keyDown(int keycode) {
        if (keycode == Input.Keys.BACK) {
            org.greenrobot.eventbus.EventBus.getDefault().post(new GuitarChordModeBackPressedEvent());
            return true;
        }
        return false;
    }
}
