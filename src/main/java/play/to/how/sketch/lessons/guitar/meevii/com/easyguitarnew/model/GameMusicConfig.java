/*
 * Holds one game's music configuration as a Serializable object: chord sets, timed game entries,
 * and delay, background and score fields. The nested GameChord and GameInfo are inner, non-static
 * classes. Each instance therefore keeps a hidden reference to its enclosing GameMusicConfig and
 * must be created as config.new GameChord(). Serializing either one also serializes that enclosing
 * config. Its GameInfo differs from ChordGameChart.GameInfo: it adds type, sweep and chords, and
 * stores times as long rather than int.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;

public class GameMusicConfig implements Serializable {

    /**
     * Typed as ArrayList rather than List, so setters accept only ArrayList instances.
     */
    private ArrayList<GameChord> chordsSet;

    private ArrayList<GameInfo> gameInfo;

    private String bgm;
    /**
     * A long here, while ChordGameChart stores its delay as an int, so copying across needs no
     * narrowing in this direction.
     */
    private long bgmDelay;
    private String[] ryhImg;
    private int totalScore;

    /**
     * Returns the stored list itself; changes made by callers affect this config.
     */
    public ArrayList<GameChord> getChordsSet() {
        return chordsSet;
    }

    public void setChordsSet(ArrayList<GameChord> chordsSet) {
        this.chordsSet = chordsSet;
    }

    public ArrayList<GameInfo> getGameInfo() {
        return gameInfo;
    }

    public void setGameInfo(ArrayList<GameInfo> gameInfo) {
        this.gameInfo = gameInfo;
    }

    public long getBgmDelay() {
        return bgmDelay;
    }

    public void setBgmDelay(long bgmDelay) {
        this.bgmDelay = bgmDelay;
    }

    @Override
    public String toString() {
        return "GameMusicConfig{" +
                ", gameInfo=" + gameInfo +
                ", chordsSet=" + chordsSet +
                '}';
    }

    /**
     * Inner class: its hidden outer reference is serialized too, which works only because
     * GameMusicConfig is itself Serializable.
     */
    public class GameChord implements Serializable{
        public String name;
        /**
         * Public fields sit beside getters and setters, so both routes read and write the same
         * state.
         */
        public int [] chords;

        /**
         * Defaults to false. The field and the isSelect()/setSelect pair touch the same value.
         */
        public boolean isSelect;

        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }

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
            return "GameChord{" +
                    "name='" + name + '\'' +
                    ", chords=" + Arrays.toString(chords) +
                    ", isSelect=" + isSelect +
                    '}';
        }
    }

    /**
     * Also an inner class, so every instance belongs to one enclosing GameMusicConfig.
     */
    public class GameInfo implements Serializable {

        public int type;
        /**
         * long[] here but int[] in ChordGameChart.GameInfo, so moving times between the two models
         * needs an element-by-element copy.
         */
        public long[] times;
        public int[] string;
        public String sweep;

        public String chordsName;

        /**
         * Defaults to null until set. Nothing here links it to the matching GameChord in
         * chordsSet, so callers must keep the two consistent themselves.
         */
        public int [] chords;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public long[] getTimes() {
            return times;
        }

        public void setTimes(long[] times) {
            this.times = times;
        }

        public int[] getString() {
            return string;
        }

        public void setString(int[] string) {
            this.string = string;
        }

        public String getSweep() {
            return sweep;
        }

        public void setSweep(String sweep) {
            this.sweep = sweep;
        }

        public String getChordsName() {
            return chordsName;
        }

        public void setChordsName(String chordsName) {
            this.chordsName = chordsName;
        }

        public int[] getChords() {
            return chords;
        }

        public void setChords(int[] chords) {
            this.chords = chords;
        }

        @Override
        public String toString() {
            // Array fields go through Arrays.toString, so their contents print and null arrays
            // print as "null".
            return "GameInfo{" +
                    "type=" + type +
                    ", times=" + Arrays.toString(times) +
                    ", string=" + Arrays.toString(string) +
                    ", sweep=" + sweep +
                    ", chordsName='" + chordsName + '\'' +
                    ", chords=" + Arrays.toString(chords) +
                    '}';
        }
    }
}
