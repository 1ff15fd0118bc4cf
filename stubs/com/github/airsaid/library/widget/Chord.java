// Stand-in for the ChordView library's chord model (com.github.airsaid:chordview): frets and
// fingers of one chord, index 0 = the 6th (lowest) string; fret -1 = muted, 0 = open.
package com.github.airsaid.library.widget;

public class Chord {
    private int[] frets;
    private int[] fingers;

    public Chord() {
    }

    public Chord(int[] frets, int[] fingers) {
        this.frets = frets;
        this.fingers = fingers;
    }

    public int[] getFrets() {
        return frets;
    }

    public void setFrets(int[] frets) {
        this.frets = frets;
    }

    public int[] getFingers() {
        return fingers;
    }

    public void setFingers(int[] fingers) {
        this.fingers = fingers;
    }
}
