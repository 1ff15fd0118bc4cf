package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ui.game.board;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;

/**
 * A sweep down: the reversed line over the swept strings with the ball at its upper end, where the
 * sweep starts.
 */
public class SweepDownBall extends NoteActor {
    private final Sprite reverseLine;
    private final Sprite ball;

    public SweepDownBall(Sprite reverseLine, Sprite ball, BoardLayout layout) {
        super(NoteType.TYPE_SWEEP_DOWN, layout);
        this.reverseLine = reverseLine;
        this.ball = ball;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (!isActive()) {
            return;
        }
        SweepUpBall.drawSweep(this, batch, parentAlpha, reverseLine, ball, getY() + getHeight() - getWidth() / 2);
    }
}
