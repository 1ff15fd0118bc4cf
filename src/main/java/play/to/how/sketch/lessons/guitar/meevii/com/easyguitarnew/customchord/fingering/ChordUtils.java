/*
 * Looks up chord frets for a chart's timeline entries and converts between time and pixels at a
 * fixed 0.4 pixels per time unit, the scale both views use so cards and chart marks line up. It
 * also turns finger codes into the short labels on fingering cards.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.customchord.fingering;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.chordlib.model.Chord;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.model.ChordGameChart;

public class ChordUtils {

    /**
     * Returns null when position is past the end of the game info list; otherwise it resolves that
     * entry's chord name through findChord.
     */
    public static Chord getChordAt(ChordGameChart chartData, int position) {
        List<ChordGameChart.GameInfo> fingeringList = chartData.getGameInfo();
        if (position >= fingeringList.size()) {
            return null;
        }
        String chordsName = fingeringList.get(position).getChordsName();
        return findChord(chartData, chordsName);
    }

    public static Chord findChord(ChordGameChart chartData, String chordName) {
        if (TextUtils.isEmpty(chordName)) {
            return null;
        }
        // The chord set is searched before the optional chords, so on a duplicate name the chord
        // set entry wins; a null or empty name returns null before either list is read.
        List<ChordGameChart.ChordsSet> allChords = new ArrayList<>(chartData.getChordsSet());
        allChords.addAll(chartData.getOptionalChords());
        for (ChordGameChart.ChordsSet chordsSet : allChords) {
            if (chordName.equals(chordsSet.getName())) {
                Chord chord = new Chord();
                chord.setFrets(chordsSet.getChords());
                return chord;
            }
        }
        return null;
    }

    public static int toPixel(int time) {
        // Truncates toward zero: 1000 gives 400, but 3 gives 1, and toTime(1) gives 2, so a round
        // trip can lose units.
        return (int) (time * 0.4f);
    }

    public static int toTime(int pixel) {
        return (int) (pixel / 0.4f);
    }

    public static boolean hasStringCount(List<ChordGameChart.GameInfo> list, int count) {
        if (list == null) {
            return false;
        }
        for (ChordGameChart.GameInfo item : list) {
            // Matches on each entry's number of codes; a null list gives false.
            if (count == item.getString().length) {
                return true;
            }
        }
        return false;
    }

    public static String encodeStringCode(int code) {
        if (!FingerCode.isStroke(code)) {
            return String.valueOf(code);
        }
        int direction = FingerCode.getDirection(code);
        return direction == FingerCode.DIRECTION_DOWN ? "d" : "u";
    }
}
