/*
 * Holds one chord game's chart: a delay value, the chord sets, per-chord timing entries, and
 * optional alternatives of both kinds. The outer class is a plain getter/setter holder and is not
 * Parcelable itself, though both nested types are. GameInfo pairs a chord name with two int
 * arrays. ChordsSet pairs a name with an int array of chord data. Each nested type writes and
 * reads its fields in one fixed order through Parcel, so that order must stay identical on both
 * sides.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;
import java.util.List;

public class ChordGameChart {

    /**
     * Stored as int here, whereas GameMusicConfig keeps its delay as a long.
     */
    private int bgmDelay;

    /**
     * Getters hand out these list references directly, so callers share and can mutate the stored
     * lists; any field left unset reads as null.
     */
    private List<ChordsSet> chordsSet;

    private List<GameInfo> gameInfo;

    /**
     * Same element type as chordsSet and gameInfo respectively, which keeps the required and
     * optional data interchangeable to consumers.
     */
    private List<ChordsSet> optionalChords;

    private List<GameInfo> optionalFingering;

    public int getBgmDelay() {
        return bgmDelay;
    }

    public void setBgmDelay(int bgmDelay) {
        this.bgmDelay = bgmDelay;
    }

    public List<ChordsSet> getChordsSet() {
        return chordsSet;
    }

    public void setChordsSet(List<ChordsSet> chordsSet) {
        this.chordsSet = chordsSet;
    }

    public List<GameInfo> getGameInfo() {
        return gameInfo;
    }

    public void setGameInfo(List<GameInfo> gameInfo) {
        this.gameInfo = gameInfo;
    }

    public List<ChordsSet> getOptionalChords() {
        return optionalChords;
    }

    public void setOptionalChords(List<ChordsSet> optionalChords) {
        this.optionalChords = optionalChords;
    }

    public List<GameInfo> getOptionalFingering() {
        return optionalFingering;
    }

    public void setOptionalFingering(List<GameInfo> optionalFingering) {
        this.optionalFingering = optionalFingering;
    }

    @Override
    public String toString() {
        return "ChordGameChart{" +
                "bgmDelay=" + bgmDelay +
                ", chordsSet=" + chordsSet +
                ", gameInfo=" + gameInfo +
                ", optionalChords=" + optionalChords +
                ", optionalFingering=" + optionalFingering +
                '}';
    }

    /**
     * Can be written into a Parcel, as Bundle and Intent extras require. Its only declared
     * constructor takes a Parcel, so it cannot be built with plain arguments.
     */
    public static class GameInfo implements Parcelable {

        private String chordsName;
        private int[] times;
        private int[] string;

        /**
         * Reads fields in exactly the order writeToParcel writes them: chordsName, times, string.
         * Reordering either side silently assigns data to the wrong field.
         */
        protected GameInfo(Parcel in) {
            chordsName = in.readString();
            // createIntArray returns null when writeIntArray was given null, so null arrays
            // survive the round trip as null.
            times = in.createIntArray();
            string = in.createIntArray();
        }

        /**
         * Android finds this public static field by its name CREATOR when rebuilding instances
         * from a Parcel.
         */
        public static final Creator<GameInfo> CREATOR = new Creator<GameInfo>() {
            @Override
            public GameInfo createFromParcel(Parcel in) {
                return new GameInfo(in);
            }

            @Override
            public GameInfo[] newArray(int size) {
                // Only allocates the array; every slot starts null.
                return new GameInfo[size];
            }
        };

        public String getChordsName() {
            return chordsName;
        }

        public void setChordsName(String chordsName) {
            this.chordsName = chordsName;
        }

        /**
         * Returns the internal array itself, so edits by the caller change this object.
         */
        public int[] getTimes() {
            return times;
        }

        public void setTimes(int[] times) {
            this.times = times;
        }

        public int[] getString() {
            return string;
        }

        public void setString(int[] string) {
            this.string = string;
        }

        @Override
        public String toString() {
            // Arrays.toString prints the array contents instead of an identity hash, and prints
            // "null" for a null array.
            return "GameInfo{" +
                    "chordsName='" + chordsName + '\'' +
                    ", times=" + Arrays.toString(times) +
                    ", string=" + Arrays.toString(string) +
                    '}';
        }

        @Override
        public int describeContents() {
            // Zero declares that no file descriptors are written.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Must mirror the Parcel constructor's read order exactly.
            dest.writeString(chordsName);
            dest.writeIntArray(times);
            dest.writeIntArray(string);
        }
    }

    /**
     * Same Parcel pattern as GameInfo, but with a public constructor for building sets directly in
     * code. That constructor stores the given array reference without copying.
     */
    public static class ChordsSet implements Parcelable {

        private String name;

        private int[] chords;

        public ChordsSet(String name, int[] chords) {
            this.name = name;
            this.chords = chords;
        }

        protected ChordsSet(Parcel in) {
            name = in.readString();
            // The name is read before chords, matching writeToParcel.
            chords = in.createIntArray();
        }

        public static final Creator<ChordsSet> CREATOR = new Creator<ChordsSet>() {
            @Override
            public ChordsSet createFromParcel(Parcel in) {
                return new ChordsSet(in);
            }

            @Override
            public ChordsSet[] newArray(int size) {
                return new ChordsSet[size];
            }
        };

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int[] getChords() {
            return chords;
        }

        public void setChords(int[] chords) {
            this.chords = chords;
        }

        @Override
        public String toString() {
            return "ChordsSet{" +
                    "name='" + name + '\'' +
                    ", chords=" + Arrays.toString(chords) +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Write order, name then chords, must stay in step with the Parcel constructor.
            dest.writeString(name);
            dest.writeIntArray(chords);
        }
    }

}
