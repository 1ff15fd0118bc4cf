/*
 * Tracks which guitar sound the app plays, saves that choice, and maps it to the place its sound
 * files live. A lazy singleton restores the type from preferences in its constructor.
 * setGuitarType changes the type; when the new type differs from the last saved one, it asks
 * ChordPlayer to reload and stores the new type as an integer code. The three built-in types
 * resolve to relative folder names, while the five advanced types resolve to absolute paths under
 * a guitarSounds folder in app storage. Lookup tables convert between types, display names and
 * label string resources.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.manager;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.HashMap;

import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.App;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.chordlib.ChordPlayer;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.util.Prefs;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.util.StorageUtil;

import real.guitar.learn.chords.tuner.play.songs.tiles.pocket.rhythm.game.R;

public class GuitarTypeManager {
    /**
     * The value starts with a separator, but File(parent, child) still resolves it as a child,
     * giving <storage>/guitarSounds.
     */
    private static final String SOUND_DIR_SUFFIX = File.separator + "guitarSounds";

    public enum GuitarType {
        BLACK, CLASSIC, ELECTRIC, CHRUNCH, JAZZ, CLEAN_POP, ROCK, TWELVES
    }

    public static final String NORMAL_DIR = "normal" + File.separator;
    public static final String ELECT_DIR = "elect" + File.separator;
    public static final String CLASSICAL_DIR = "classical" + File.separator;
    public static final String CRUNCH_DIR = "chrunch" + File.separator;
    public static final String CLEAN_POP_DIR = "clean_pop" + File.separator;
    public static final String JAZZ_DIR = "jazz" + File.separator;
    public static final String ROCK_DIR = "rock" + File.separator;
    public static final String TWELVES_DIR = "twelves" + File.separator;

    /**
     * Holds only the five advanced types, keyed by the same names that getSoundDirForType appends
     * to the storage path. The three built-in types have no entry.
     */
    public static final HashMap<String, GuitarType> typeByName = new HashMap<String, GuitarType>() {{
        put("Crunch", GuitarType.CHRUNCH);
        put("Jazz", GuitarType.JAZZ);
        put("Rock", GuitarType.ROCK);
        put("Clean pop", GuitarType.CLEAN_POP);
        put("Twelves", GuitarType.TWELVES);
    }};

    /**
     * Covers all eight types; ELECTRIC is shown as Distortion.
     */
    public static HashMap<GuitarType, String> nameByType = new HashMap<GuitarType, String>() {{
        put(GuitarType.BLACK, "Black");
        put(GuitarType.CLASSIC, "Classical");
        put(GuitarType.ELECTRIC, "Distortion");
        put(GuitarType.CHRUNCH, "Crunch");
        put(GuitarType.JAZZ, "Jazz");
        put(GuitarType.CLEAN_POP, "Clean pop");
        put(GuitarType.ROCK, "Rock");
        put(GuitarType.TWELVES, "Twelves");
    }};

    private static GuitarTypeManager instance;

    /**
     * currentType is what the getters report. savedType is the last value written to preferences,
     * and it decides whether setGuitarType must reload and save.
     */
    private GuitarType currentType = GuitarType.BLACK;
    private GuitarType savedType = GuitarType.BLACK;

    private HashMap<GuitarType, Integer> labelResIds = new HashMap<GuitarType, Integer>() {{
        put(GuitarType.BLACK, R.string.acoustic_guitar);
        put(GuitarType.CLASSIC, R.string.classic_guitar);
        put(GuitarType.ELECTRIC, R.string.electric_guitar);
        put(GuitarType.CHRUNCH, R.string.crunch_guitar);
        put(GuitarType.JAZZ, R.string.jazz_guitar);
        put(GuitarType.CLEAN_POP, R.string.clean_pop_guitar);
        put(GuitarType.ROCK, R.string.rock_guitar);
        put(GuitarType.TWELVES, R.string.twelves_strings_guitar);
    }};

    private GuitarTypeManager() {
        // -1 means nothing is stored: currentType stays BLACK and savedType keeps its BLACK
        // default. Example: a stored 14 restores JAZZ into both fields, and an unknown code such
        // as 9 falls back to BLACK.
        int code = Prefs.getInstance().getInt("KEY_SAVED_GUITAR_TYPE", -1);
        if (code < 0) {
            currentType = GuitarType.BLACK;
        } else {
            currentType = typeFromCode(code);
            savedType = currentType;
        }
    }

    public static GuitarTypeManager getInstance() {
        if (instance == null) {
            instance = new GuitarTypeManager();
        }
        return instance;
    }

    public GuitarType getGuitarType() {
        return currentType;
    }

    public void setGuitarType(GuitarType type) {
        // currentType is assigned before the reload, so this manager already reports the new type
        // while ChordPlayer reloads. Setting the type that is already saved does nothing more.
        // With nothing stored yet, choosing BLACK writes nothing, and an empty store still loads
        // as BLACK.
        this.currentType = type;
        if (this.currentType != savedType) {
            ChordPlayer.INSTANCE.reload();
            savedType = type;
            Prefs.getInstance().putInt("KEY_SAVED_GUITAR_TYPE", codeFromType(type));
        }
    }

    /**
     * Returns a relative folder name that ends in a separator; for example, JAZZ gives jazz/.
     */
    public String getSoundDir() {
        switch (currentType) {
            case BLACK:
                return NORMAL_DIR;
            case CLASSIC:
                return CLASSICAL_DIR;
            case ELECTRIC:
                return ELECT_DIR;
            case CHRUNCH:
                return CRUNCH_DIR;
            case JAZZ:
                return JAZZ_DIR;
            case ROCK:
                return ROCK_DIR;
            case TWELVES:
                return TWELVES_DIR;
            case CLEAN_POP:
                return CLEAN_POP_DIR;
            default:
                return NORMAL_DIR;
        }
    }

    /**
     * Built-in types reuse getSoundDir. Advanced types get an absolute path with no trailing
     * separator; for example, JAZZ gives <storage>/guitarSounds/Jazz. If no storage directory
     * exists, the result is null.
     */
    public String getSoundDirForType() {
        switch (currentType) {
            case BLACK:
            case CLASSIC:
            case ELECTRIC:
                return getSoundDir();
            case CHRUNCH:
                return getSoundFilePath("Crunch");
            case JAZZ:
                return getSoundFilePath("Jazz");
            case ROCK:
                return getSoundFilePath("Rock");
            case TWELVES:
                return getSoundFilePath("Twelves");
            case CLEAN_POP:
                return getSoundFilePath("Clean pop");
            default:
                return NORMAL_DIR;
        }
    }

    /**
     * True for the five types other than BLACK, CLASSIC and ELECTRIC, which are the same types
     * that getSoundDirForType sends to app storage.
     */
    public boolean isAdvancedType() {
        return currentType != GuitarType.BLACK && currentType != GuitarType.CLASSIC && currentType != GuitarType.ELECTRIC;
    }


    /**
     * These codes are the values preferences store, so they must stay in step with typeFromCode,
     * or saved choices will not restore. The codes start at 10 and do not follow enum order:
     * ELECTRIC is 11 and CLASSIC is 12.
     */
    private int codeFromType(GuitarType type) {
        switch (type) {
            case BLACK:
                return 10;
            case ELECTRIC:
                return 11;
            case CLASSIC:
                return 12;
            case CHRUNCH:
                return 13;
            case JAZZ:
                return 14;
            case CLEAN_POP:
                return 15;
            case ROCK:
                return 16;
            case TWELVES:
                return 17;

            default:
                return 10;
        }
    }

    private GuitarType typeFromCode(int code) {

        switch (code) {
            case 10:
                return GuitarType.BLACK;

            case 11:
                return GuitarType.ELECTRIC;

            case 12:
                return GuitarType.CLASSIC;

            case 13:
                return GuitarType.CHRUNCH;

            case 14:
                return GuitarType.JAZZ;

            case 15:
                return GuitarType.CLEAN_POP;

            case 16:
                return GuitarType.ROCK;

            case 17:
                return GuitarType.TWELVES;

            default:
                return GuitarType.BLACK;
        }

    }


    public int getLabelResId() {
        // Falls back to the acoustic label when no type is set or the map has no entry for the
        // type.
        if (currentType == null) return R.string.acoustic_guitar;
        Integer resId = labelResIds.containsKey(currentType) ? labelResIds.get(currentType) : null;
        if (resId != null) {
            return resId;
        }
        return R.string.acoustic_guitar;

    }

    /**
     * Prefers the app-specific external Downloads folder when external storage is available, and
     * otherwise uses the internal files directory. It returns null only if both are null, and it
     * does not create the directory.
     */
    public File getSoundStorageDir(Context context) {
        if (StorageUtil.isExternalStorageAvailable()) {
            File downloadDir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
            if (downloadDir != null) {
                return new File(downloadDir, SOUND_DIR_SUFFIX);
            }
        }

        File downloadDir = context.getFilesDir();
        if (downloadDir != null) {
            return new File(downloadDir, SOUND_DIR_SUFFIX);
        }
        return null;
    }

    /**
     * Joins the parts with a separator; for example, the suffix Rock gives
     * <storage>/guitarSounds/Rock. Returns null when no storage directory is found.
     */
    public String getSoundFilePath(String soundDirSuffix) {
        File dir = getSoundStorageDir(App.getAppContext());
        if (dir == null) {
            return null;
        }
        return dir.getPath().concat(File.separator).concat(soundDirSuffix);
    }


}
