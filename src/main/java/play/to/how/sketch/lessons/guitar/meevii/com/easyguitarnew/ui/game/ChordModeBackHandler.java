package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ui.game;

import com.badlogic.gdx.j;

import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.event.GuitarChordModeBackPressedEvent;

public class ChordModeBackHandler extends j {
    @Override
    public boolean a(int keycode) {
        // 4 is the Android back key
        if (keycode == 4) {
            // Posts the chord-mode event instead of the game event; other keys return false.
            org.greenrobot.eventbus.c_2.a().d(new GuitarChordModeBackPressedEvent());
            return true;
        }
        return false;
    }
}
