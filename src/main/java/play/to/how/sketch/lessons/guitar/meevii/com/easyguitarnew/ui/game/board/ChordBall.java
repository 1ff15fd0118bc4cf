package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ui.game.board;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;

/**
 * A chord note on one string: the ball with its tail, tinted with the note's colour.
 */
public class ChordBall extends NoteActor {
    private final Sprite tail;

    public ChordBall(Sprite tail, BoardLayout layout) {
        super(NoteType.TYPE_CHORDS, layout);
        this.tail = tail;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (!isActive()) {
            return;
        }
        tail.setBounds(getX(), getY(), getWidth(), getHeight());
        tail.setColor(tint());
        tail.draw(batch, parentAlpha);
    }
}
