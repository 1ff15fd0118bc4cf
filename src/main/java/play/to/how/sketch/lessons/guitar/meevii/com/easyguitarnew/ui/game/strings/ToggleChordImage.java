/*
 * A background sprite that records in toggled whether its horizontal flips have mirrored it.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ui.game.strings;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.Texture;

public class ToggleChordImage extends Sprite {
    private boolean toggled;
    public ToggleChordImage(Texture texture) {
        super(texture);

    }
    @Override
    public void flip(boolean flipX, boolean flipY) {
        super.flip(flipX, flipY);
        // Each flip with flipX true inverts toggled, so toggled is true after an odd count of such
        // flips.
        toggled = flipX != toggled;
    }
}
