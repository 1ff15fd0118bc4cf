/*
 * Builds the sample paths for the current guitar type: the full list to load and the single path
 * for a string and fret. Both must produce identical strings, since ChordPlayer keys its loaded
 * ids by the listed path and looks them up through getSoundPath. Non-advanced types get the
 * "sounds/" prefix for asset paths, and advanced types join the type's directory with a separator.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.chordlib;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.manager.GuitarTypeManager;

public class SoundPaths {

    private static final String soundDir = "sounds".concat(File.separator);

    public static List<String> getSoundFiles() {
        List<String> files = new ArrayList<>(40);

        if (!GuitarTypeManager.getInstance().isAdvancedType()) {
            // Samples 3 to 42, forty files, the range getSoundFileName yields for frets 0 to 15.
            for (int i = 3; i <= 42; i++) {
                files.add(soundDir.concat(GuitarTypeManager.getInstance().getSoundDirForType()).concat(String.valueOf(i)).concat(".ogg"));
            }
        } else {
            for (int i = 3; i <= 42; i++) {
                files.add(GuitarTypeManager.getInstance().getSoundDirForType().concat(File.separator).concat(String.valueOf(i)).concat(".ogg"));
            }
        }
        return files;
    }

    public static String getSoundPath(int stringIndex, int fret) {
        if (GuitarTypeManager.getInstance().isAdvancedType()) {
            return getSoundFileName(stringIndex, fret);
        }
        return soundDir.concat(getSoundFileName(stringIndex, fret));
    }

    public static String getSoundFileName(int stringIndex, int fret) {
        int sampleNumber = 0;
        // Each string adds its own offset to the fret: string 6 open gives 3, string 5 at fret 2
        // gives 10, and string 1 at fret 3 gives 30. Any other index leaves 0, a number no listed
        // file uses.
        switch (stringIndex) {
            case 1:
                sampleNumber = fret + 27;
                break;
            case 2:
                sampleNumber = fret + 22;
                break;
            case 3:
                sampleNumber = fret + 18;
                break;
            case 4:
                sampleNumber = fret + 13;
                break;
            case 5:
                sampleNumber = fret + 8;
                break;
            case 6:
                sampleNumber = fret + 3;
                break;
        }

        if (GuitarTypeManager.getInstance().isAdvancedType()) {
            return GuitarTypeManager.getInstance().getSoundDirForType().concat(File.separator).concat(String.valueOf(sampleNumber).concat(".ogg"));
        }
        return GuitarTypeManager.getInstance().getSoundDirForType().concat(String.valueOf(sampleNumber).concat(".ogg"));
    }
}
