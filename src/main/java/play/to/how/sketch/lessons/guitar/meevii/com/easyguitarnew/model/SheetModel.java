package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One sheet of assets/sheet/sheet.json: title, artist, the web page that shows it and its chords,
 * each a name and six frets (string 6 first, -1 muted).
 */
public class SheetModel implements Serializable {
    private String title;
    private String artist;
    private String url;
    private ArrayList<SheetChord> chordSet;

    public String getTitle() {
        return title;
    }

    public String getArtist() {
        return artist;
    }

    public String getUrl() {
        return url;
    }

    public ArrayList<SheetChord> getChordSet() {
        return chordSet;
    }

    public static class SheetChord implements Serializable {
        private String name;
        private int[] chords;

        public String getName() {
            return name;
        }

        public int[] getChords() {
            return chords;
        }
    }
}
