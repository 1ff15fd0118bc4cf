package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ui.game.board;

import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ui.game.base.BaseScreen;

/**
 * Geometry of the 1920 by 1080 chord-game board. Notes (206 wide) travel 2180 ms from getStartX()
 * to the hit line at 1.5 ms a pixel, as GameBoard.getDelay counts: left-handed from x 0 to the
 * right, right-handed from BaseScreen.hitLineX (the mirror of 0) to the left. A note scores while
 * its x lies between getHitMinX() and getHitMaxX(), i.e. within 300 ms of the line.
 */
public class BoardLayout {
    public static final float BOARD_WIDTH = 1920;
    public static final int NOTE_WIDTH = 206;
    public static final int LINE_WIDTH = 160;
    /** Pixels a note travels per second: 1.5 ms a pixel. */
    public static final float SPEED = 1000 / 1.5f;
    /** Milliseconds from the start to the hit line, as GameBoard counts. */
    public static final int TRAVEL = 2180;
    public static final int HIT_WINDOW = 200;

    private final boolean leftMode;
    private final int hitLineX;
    private final int noteHitX;

    public BoardLayout(boolean leftMode) {
        this.leftMode = leftMode;
        // x of a note whose centre is on the centre of the line
        noteHitX = getStartX() + getDirection() * Math.round(TRAVEL * SPEED / 1000);
        hitLineX = noteHitX + NOTE_WIDTH / 2 - LINE_WIDTH / 2;
        // where getDelay counts a right-handed note's travel from
        BaseScreen.hitLineX = getStartX();
        // top string of the board (6 strings 154 apart)
        BaseScreen.hitLineY = 6 * 154;
    }

    public boolean isLeftMode() {
        return leftMode;
    }

    /** +1 when notes move right, -1 when they move left. */
    public int getDirection() {
        return leftMode ? 1 : -1;
    }

    public int getStartX() {
        return leftMode ? 0 : (int) BOARD_WIDTH - NOTE_WIDTH;
    }

    public int getNoteHitX() {
        return noteHitX;
    }

    public int getHitLineX() {
        return hitLineX;
    }

    public int getHitMinX() {
        return noteHitX - HIT_WINDOW;
    }

    public int getHitMaxX() {
        return noteHitX + HIT_WINDOW;
    }

    /** x of the combo label (259 wide), on the incoming side of the line. */
    public int getComboX() {
        return leftMode ? hitLineX - 200 - 259 : hitLineX + LINE_WIDTH + 200;
    }

    /** x of the sweep hit effect: the centre of the line. */
    public float getEffectX() {
        return hitLineX + LINE_WIDTH / 2f;
    }

    /** How far a note at x has gone past the line, in its direction of travel. */
    public float distancePast(float x) {
        return getDirection() * (x - noteHitX);
    }
}
