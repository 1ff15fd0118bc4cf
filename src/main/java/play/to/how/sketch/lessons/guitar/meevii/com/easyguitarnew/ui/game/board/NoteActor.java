package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ui.game.board;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Pool;

import org.greenrobot.eventbus.EventBus;

import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.event.GameChordCompleteEvent;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.event.MusicGameGuidePauseEvent;

/**
 * A falling note of the chord game. It moves from BoardLayout.getStartX() to the hit line at
 * BoardLayout.SPEED unless paused, and is drawn only while active. In a guide round (autoPlay
 * false) it stops on the line, shows its guide hand and posts MusicGameGuidePauseEvent(true). Once
 * past the hit window it goes inactive; the song's last note (setLastNote(true)) then posts
 * GameChordCompleteEvent, which ends the round.
 */
public abstract class NoteActor extends Actor implements Pool.Poolable {

    public enum NoteType {TYPE_CHORDS, TYPE_SWEEP_UP, TYPE_SWEEP_DOWN}

    /** Set once the chord hint for this note has been scheduled. */
    public boolean chordScheduled;

    protected final BoardLayout layout;
    private final NoteType type;
    private boolean active;
    private String colorCode;
    private int eventNumber;
    private boolean lastNote;
    private String chordName;
    private boolean leftMode;
    private boolean paused;
    private boolean autoPlay = true;
    private int[] fingerIndexes;
    private boolean firstNote;
    private boolean guided;
    private boolean completePosted;

    protected NoteActor(NoteType type, BoardLayout layout) {
        this.type = type;
        this.layout = layout;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (paused) {
            return;
        }
        moveBy(layout.getDirection() * BoardLayout.SPEED * delta, 0);
        float past = layout.distancePast(getX());
        if (!autoPlay && active && !guided && past >= 0) {
            // the guide waits on the line until the note is played
            guided = true;
            setX(layout.getNoteHitX());
            if (getParent() instanceof GameBoard) {
                ((GameBoard) getParent()).showGuideFor(this, true);
            }
            EventBus.getDefault().post(new MusicGameGuidePauseEvent(true));
            return;
        }
        if (past > BoardLayout.HIT_WINDOW) {
            active = false;
            if (lastNote && !completePosted) {
                completePosted = true;
                EventBus.getDefault().post(new GameChordCompleteEvent());
            }
        }
    }

    /** The tint of the note's pictures, from its colour code. */
    protected Color tint() {
        Color color = colorCode == null ? new Color(Color.WHITE) : Color.valueOf(colorCode);
        color.a *= getColor().a;
        return color;
    }

    public NoteType getType() {
        return type;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public String getColorCode() {
        return colorCode;
    }

    public void setColorCode(String colorCode) {
        this.colorCode = colorCode;
    }

    /** In a guide round the first note plays itself, to show how. */
    public boolean isAutoHit() {
        return !autoPlay && firstNote;
    }

    public void setEventNumber(int eventNumber) {
        this.eventNumber = eventNumber;
    }

    public void setLastNote(boolean lastNote) {
        this.lastNote = lastNote;
    }

    public String getChordName() {
        return chordName;
    }

    public void setChordName(String chordName) {
        this.chordName = chordName;
    }

    public void setLeftMode(boolean leftMode) {
        this.leftMode = leftMode;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public int[] getFingerIndexes() {
        return fingerIndexes;
    }

    public void setFingerIndexes(int[] fingerIndexes) {
        this.fingerIndexes = fingerIndexes;
    }

    /** Marks the song's first note. */
    public void setFirstNote(boolean firstNote) {
        this.firstNote = firstNote;
    }

    public void release() {
        clearActions();
        reset();
    }

    @Override
    public void reset() {
        active = false;
        paused = false;
        lastNote = false;
        guided = false;
        completePosted = false;
        chordScheduled = false;
    }
}
