/*
 * Reads a chart text file line by line and turns it into a Chart holding its settings and note
 * list. load gathers all lines first and then hands them to parse. An IOException is printed and
 * yields null.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.skill.gameplay;

import com.badlogic.gdx.files.FileHandle;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.model.skill.Chart;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.model.skill.Note;

public class ChartLoader {
    public static Chart load(FileHandle fileHandle) {
        List<String> lines = new ArrayList<>();
        try (BufferedReader reader = fileHandle.reader(1024)) {
            String line;
            while ((line = reader.readLine()) != null) {
                lines.add(line);
            }
            return parse(lines);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static Chart parse(List<String> lines) {
        // Each line is a tab-separated key followed by its values.
        Chart chart = new Chart();
        List<Note> notes = new ArrayList<>();
        for (String line : lines) {
            // An empty line splits into a single empty key and is skipped like any unknown key. A
            // known key with too few fields throws ArrayIndexOutOfBoundsException, and a bad
            // number throws NumberFormatException; load catches neither.
            String[] items = line.split("\t");

            String type = items[0];
            if (type.equals("VERSION")) {
                chart.setVersion(Integer.valueOf(items[1]));
            } else if (type.equals("BPM")) {
                chart.setBpm(Integer.valueOf(items[1]));
            } else if (type.equals("PAGE_SHIFT")) {
                chart.setPageShift(Float.valueOf(items[1]));
            } else if (type.equals("PAGE_SIZE")) {
                chart.setPageSize(Float.valueOf(items[1]));
            } else if (type.equals("NOTE")) {
                int id = Integer.valueOf(items[1]);
                float timeStamp = Float.valueOf(items[2]);
                int track = Integer.valueOf(items[3]);
                int duration = Integer.valueOf(items[4]);
                Note note = new Note(id, timeStamp, track, duration);
                // Uses the page size read so far, so PAGE_SIZE must come before the NOTE lines.
                // With PAGE_SIZE 4 each note gets 4 * 0.6875 = 2.75.
                note.setAnimTime(chart.getPageSize()*0.6875f);
                notes.add(note);
            }
        }
        chart.setNotes(notes);
        return chart;
    }
}
