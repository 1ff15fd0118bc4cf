package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ui.game.board;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

/**
 * Hit effect of a sweep: a beam of stars 1080 tall rising from its position, fading out in 0.3 s.
 */
public class NoteLine extends ChordLine {

    public NoteLine(TextureAtlas starAtlas, String colorHex) {
        super(starAtlas, colorHex);
    }

    @Override
    public void draw(Batch batch) {
        float progress = Math.min(time / DURATION, 1f);
        float width = 60 + 60 * progress;
        Color old = batch.getColor().cpy();
        batch.setColor(color.r, color.g, color.b, 1 - progress);
        batch.draw(star, x - width / 2, y, width, 1080);
        batch.setColor(old);
    }
}
