package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.display;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.chordlib.model.Chord;

/**
 * Shows the selected chord on the fretboard (board 10): a dot on each fretted string at its fret,
 * frets counted from the neck end (left, or right in left-hand mode). Muted strings are marked by
 * the board itself.
 */
public class ChordDisplay extends Group {
    private static final float FRET_WIDTH = 200;
    private static final float STRING_SPACE = 131;
    private static final float STRING_OFFSET = 110;
    private static final float DOT = 70;

    private Texture dotTexture;
    private Chord chord;
    private boolean leftMode;

    public void showChord(Chord chord) {
        this.chord = chord;
        clearChildren();
        if (chord == null || chord.getFrets() == null) {
            return;
        }
        if (dotTexture == null) {
            dotTexture = new Texture("game/ic_circle_ball.png");
        }
        int[] frets = chord.getFrets();
        for (int i = 0; i < frets.length && i < 6; i++) {
            if (frets[i] <= 0) {
                continue;
            }
            // frets[0] is the 6th string, the top one on the board
            float y = (6 - i) * STRING_SPACE + STRING_OFFSET;
            float x = (frets[i] - 0.5f) * FRET_WIDTH;
            if (leftMode) {
                x = 1920 - x;
            }
            Image dot = new Image(dotTexture);
            dot.setSize(DOT, DOT);
            dot.setPosition(x - DOT / 2, y - DOT / 2 + 8);
            dot.setColor(new Color(1, 0.8f, 0.2f, 1));
            addActor(dot);
        }
    }

    /** Mirrors the diagram for left-hand mode. */
    public void setLeftMode(boolean leftMode) {
        this.leftMode = leftMode;
        showChord(chord);
    }

    @Override
    public void clear() {
        super.clear();
        chord = null;
        if (dotTexture != null) {
            dotTexture.dispose();
            dotTexture = null;
        }
    }
}
