package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ui.game.board;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * The vertical hit line: the line picture over the actor's bounds with a star on its top end.
 */
public class HitLine extends Actor {
    private final TextureRegion line;
    private final TextureRegion star;

    public HitLine(TextureRegion line, TextureRegion star) {
        this.line = line;
        this.star = star;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        batch.setColor(getColor().r, getColor().g, getColor().b, getColor().a * parentAlpha);
        batch.draw(line, getX(), getY(), getWidth(), getHeight());
        batch.draw(star, getX(), getY() + getHeight() - getWidth(), getWidth(), getWidth());
        batch.setColor(1, 1, 1, 1);
    }
}
