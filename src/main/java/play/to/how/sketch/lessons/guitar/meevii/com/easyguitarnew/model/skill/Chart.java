package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.model.skill;

import java.util.List;

/**
 * A rhythm chart as ChartLoader reads it: the music starts pageShift seconds into the round, and
 * the notes come in chart order.
 */
public class Chart {
    private int version;
    private int bpm;
    private float pageShift;
    private float pageSize;
    private List<Note> notes;

    public void setVersion(int version) {
        this.version = version;
    }

    public void setBpm(int bpm) {
        this.bpm = bpm;
    }

    public float getPageShift() {
        return pageShift;
    }

    public void setPageShift(float pageShift) {
        this.pageShift = pageShift;
    }

    public float getPageSize() {
        return pageSize;
    }

    public void setPageSize(float pageSize) {
        this.pageSize = pageSize;
    }

    public List<Note> getNotes() {
        return notes;
    }

    public void setNotes(List<Note> notes) {
        this.notes = notes;
    }
}
