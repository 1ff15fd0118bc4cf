/*
 * Holds one fret cell's state: its rectangle, the string and fret it stands for, and a pressed
 * flag per integer index kept in a map. An index that was never set reads as not pressed, and
 * setting it again overwrites the earlier flag.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.solo;

import java.util.HashMap;

public class FretState {
    private Bounds bounds = new Bounds();
    private int stringIndex;
    private int fret;

    private HashMap<Integer, Boolean> pressed = new HashMap<>();

    public boolean isPressed(int index) {
        if (pressed.containsKey(index)) {
            return pressed.get(index);
        }
        return false;
    }

    public void setPressed(boolean isPress, int index) {
        pressed.put(index, isPress);
    }

    public Bounds getBounds() {
        return bounds;
    }

    public int getStringIndex() {
        return stringIndex;
    }

    public void setStringIndex(int stringIndex) {
        this.stringIndex = stringIndex;
    }

    public int getFret() {
        return fret;
    }

    public void setFret(int fret) {
        this.fret = fret;
    }

    public static class Bounds {
        public float left;
        public float top;
        public float right;
        public float bottom;

        public boolean contains(float x, float y) {
            // Strict comparisons leave out points on the edges, and the test treats top as the
            // larger y value, so a box with bottom 10 and top 50 contains y 30 but not y 10 or y
            // 50.
            return x > left && x < right && y > bottom && y < top;
        }
    }
}
