package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ui.game.board2;

import com.badlogic.gdx.graphics.g2d.j;
import com.badlogic.gdx.graphics.m;

public class ToggleChordImage extends j {
    private boolean toggled;
    public ToggleChordImage(m region) {
        super(region);

    }
    @Override
    public void a(boolean flipX, boolean flipY) {
        super.a(flipX, flipY);
        toggled = flipX != toggled;
    }
}
