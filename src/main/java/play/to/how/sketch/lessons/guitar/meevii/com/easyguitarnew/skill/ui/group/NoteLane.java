package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.skill.ui.group;

import android.os.Message;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.model.skill.Chart;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.model.skill.Note;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.skill.ui.SkillGameStage;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.skill.ui.actor.NoteActor;

/**
 * The notes of a round. Each frame it adds, in chart order, the notes whose show time has come and
 * takes off those past their over time; a note that leaves without a PERFECT, GOOD or BAD tap is a
 * miss: it adds one to SkillGameStage.missCount and posts message 13 with the note's id.
 */
public class NoteLane extends Group {
    private final Texture texture = new Texture(Gdx.files.internal("skill/note.png"));
    private final TextureRegion region = new TextureRegion(texture);
    /** Every note added since clearNotes, so index i is chart note i. */
    private final List<NoteActor> noteActors = new ArrayList<>();
    private final List<NoteActor> activeActors = new ArrayList<>();

    public void update(Chart chart, double elapsedSeconds) {
        List<Note> notes = chart.getNotes();
        while (noteActors.size() < notes.size() && notes.get(noteActors.size()).getShowTime() <= elapsedSeconds) {
            NoteActor actor = new NoteActor(notes.get(noteActors.size()), region);
            noteActors.add(actor);
            activeActors.add(actor);
            addActor(actor);
        }
        for (Iterator<NoteActor> it = activeActors.iterator(); it.hasNext(); ) {
            NoteActor actor = it.next();
            if (elapsedSeconds <= actor.getNote().getOverTime()) {
                actor.moveTo(elapsedSeconds);
                continue;
            }
            it.remove();
            removeActor(actor);
            if (actor.getGrade() == null || actor.getGrade() == NoteActor.HitGrade.MISS) {
                SkillGameStage.missCount++;
                Message msg = new Message();
                msg.what = 13;
                msg.arg1 = actor.getNote().getId();
                EventBus.getDefault().post(msg);
            }
        }
    }

    public List<NoteActor> getNoteActors() {
        return noteActors;
    }

    public Iterable<NoteActor> getActiveActors() {
        return activeActors;
    }

    public void clearNotes() {
        for (NoteActor actor : noteActors) {
            removeActor(actor);
        }
        noteActors.clear();
        activeActors.clear();
    }

    @Override
    public void clear() {
        super.clear();
        texture.dispose();
    }
}
