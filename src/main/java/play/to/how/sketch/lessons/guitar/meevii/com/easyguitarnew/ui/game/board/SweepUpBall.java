package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ui.game.board;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;

/**
 * A sweep up: a line over the swept strings with the ball at its lower end, where the sweep
 * starts.
 */
public class SweepUpBall extends NoteActor {
    private final Sprite line;
    private final Sprite ball;

    public SweepUpBall(Sprite line, Sprite ball, BoardLayout layout) {
        super(NoteType.TYPE_SWEEP_UP, layout);
        this.line = line;
        this.ball = ball;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (!isActive()) {
            return;
        }
        drawSweep(this, batch, parentAlpha, line, ball, getY());
    }

    /** Draws a sweep note: the line over its whole height and the ball at ballY. */
    static void drawSweep(NoteActor note, Batch batch, float parentAlpha, Sprite line, Sprite ball, float ballY) {
        float size = note.getWidth() / 2;
        line.setBounds(note.getX() + (note.getWidth() - size / 2) / 2, note.getY(), size / 2, note.getHeight());
        line.setColor(note.tint());
        line.draw(batch, parentAlpha);
        ball.setBounds(note.getX() + (note.getWidth() - size) / 2, ballY, size, size);
        ball.setColor(note.tint());
        ball.draw(batch, parentAlpha);
    }
}
