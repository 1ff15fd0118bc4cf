package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ui.game.board;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * Hit effect of a chord note: a star at the hit point that grows and fades out in 0.3 s. Not an
 * actor; GameBoard updates and draws it and returns it to its colour's pool when complete.
 */
public class ChordLine {
    protected static final float DURATION = 0.3f;

    protected final TextureRegion star;
    protected final String colorCode;
    protected final Color color;
    protected float x, y;
    protected float time = DURATION;

    public ChordLine(TextureAtlas starAtlas, String colorHex) {
        star = starAtlas.findRegion("ic_star");
        colorCode = colorHex;
        color = Color.valueOf(colorHex);
    }

    public void setPosition(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public void start() {
        time = 0;
    }

    public boolean isComplete() {
        return time >= DURATION;
    }

    public void update(float delta) {
        time += delta;
    }

    public void draw(Batch batch) {
        float progress = Math.min(time / DURATION, 1f);
        float size = 80 + 120 * progress;
        Color old = batch.getColor().cpy();
        batch.setColor(color.r, color.g, color.b, 1 - progress);
        batch.draw(star, x - size / 2, y - size / 2, size, size);
        batch.setColor(old);
    }

    public String getColorCode() {
        return colorCode;
    }
}
