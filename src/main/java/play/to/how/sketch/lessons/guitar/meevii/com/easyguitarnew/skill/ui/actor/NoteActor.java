package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.skill.ui.actor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.model.skill.Note;

/**
 * One note of the chart on its string of the 1920x1080 board: it enters at the left edge at its
 * show time, crosses the hit line at its time and leaves at its over time. A strum spans from its
 * string to the string in its type.
 */
public class NoteActor extends Actor {

    public enum HitGrade {
        PERFECT, GOOD, BAD, MISS
    }

    public static final float HIT_X = 1536;
    public static final float SIZE = 162;
    public static final float STRING_SPACE = 154;

    private final Note note;
    private final TextureRegion region;
    private HitGrade grade;
    private boolean paused;

    public NoteActor(Note note, TextureRegion region) {
        this.note = note;
        this.region = region;
        int low = note.isStrum() ? Math.min(note.getString(), note.getType()) : note.getString();
        int high = note.isStrum() ? Math.max(note.getString(), note.getType()) : note.getString();
        setSize(SIZE, SIZE + (high - low) * STRING_SPACE);
        setY(low * STRING_SPACE - SIZE / 2);
        setX(-SIZE);
    }

    public Note getNote() {
        return note;
    }

    /** The grade of the tap on this note, or null while it has none. */
    public HitGrade getGrade() {
        return grade;
    }

    /** Places the note where it is at the given game time. */
    public void moveTo(double elapsedSeconds) {
        setX((float) ((elapsedSeconds - note.getShowTime()) / note.getNoteTime() * HIT_X) - SIZE / 2);
    }

    public void showGrade(HitGrade grade) {
        this.grade = grade;
        setColor(grade == HitGrade.PERFECT ? Color.GREEN : grade == HitGrade.GOOD ? Color.CYAN
                : grade == HitGrade.BAD ? Color.ORANGE : Color.RED);
        addAction(Actions.fadeOut(0.3f));
    }

    public void pauseAnimation() {
        paused = true;
    }

    public void resumeAnimation() {
        paused = false;
    }

    @Override
    public void act(float delta) {
        if (!paused) {
            super.act(delta);
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        Color color = getColor();
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
        batch.draw(region, getX(), getY(), getWidth(), getHeight());
        batch.setColor(Color.WHITE);
    }
}
