/*
 * Draws a 300 by 90 bar centred at the bottom of the board, with the chord name in black over it.
 * Actions on the actor's colour and scale act on the bar and the text together, and setChord
 * changes what the next draw shows.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ui.game.board;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

/**
 * The bar at the bottom of the board naming the chord to play next, on the bar of its colour (the
 * texture given to the constructor when there is none).
 */
public class ChordHint extends Actor {
    private static final float BASE_Y = 20;

    private final Texture defaultBar;
    private final BitmapFont font = new BitmapFont();
    private final GlyphLayout glyphs = new GlyphLayout();
    private TextureRegionDrawable bar;
    private String chordName = "";

    public ChordHint(Texture defaultBar) {
        this.defaultBar = defaultBar;
        font.getData().setScale(3);
        setSize(300, 90);
        setPosition((BoardLayout.BOARD_WIDTH - getWidth()) / 2, BASE_Y);
    }

    public void setChord(String name, String color, TextureRegionDrawable bar) {
        // A null name is kept as empty, so the text layout and getChordName never get null.
        chordName = name == null ? "" : name;
        this.bar = bar;
    }

    public String getChordName() {
        return chordName;
    }

    public float getBaseY() {
        return BASE_Y;
    }

    /** Flashes the bar when a note is hit. */
    public void refresh() {
        // Alpha drops to half at once and returns to full over 0.2 s, and draw applies it to both
        // the bar and the text.
        addAction(Actions.sequence(Actions.alpha(0.5f), Actions.alpha(1f, 0.2f)));
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        Color color = getColor();
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
        float width = getWidth() * getScaleX();
        float height = getHeight() * getScaleY();
        // Scaling works about the origin. With the origin set to 150 and a scale of 1.2, the width
        // becomes 360 and x moves from 810 to 780, so the bar grows by 30 on each side.
        float x = getX() + getOriginX() - getOriginX() * getScaleX();
        float y = getY() + getOriginY() - getOriginY() * getScaleY();
        if (bar != null) {
            bar.draw(batch, x, y, width, height);
        } else {
            batch.draw(defaultBar, x, y, width, height);
        }
        batch.setColor(1, 1, 1, 1);
        // The text scales with the bar but is floored at 0.1, so the font scale never reaches
        // zero.
        font.getData().setScale(Math.max(0.1f, 3 * getScaleX()));
        font.setColor(0, 0, 0, color.a * parentAlpha);
        glyphs.setText(font, chordName);
        // BitmapFont draws downward from y, so adding half the text height centres the name
        // vertically.
        font.draw(batch, glyphs, x + (width - glyphs.width) / 2, y + (height + glyphs.height) / 2);
    }
}
