package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ui.game.board;

import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ui.game.base.BaseScreen;

/**
 * Geometry of the 1920 by 1080 chord-game board. Notes (206 wide) travel 2180 px in 2180 ms from
 * getStartX() to the hit line; right-handed they come from the left towards a line on the right,
 * left-handed the board is mirrored. A note scores while its x lies between getHitMinX() and
 * getHitMaxX(), i.e. within 200 ms of the line.
 */
public class BoardLayout {
    public static final float BOARD_WIDTH = 1920;
    public static final int NOTE_WIDTH = 206;
    public static final int LINE_WIDTH = 160;
    /** Pixels a note travels per second; 2180 px take the 2180 ms GameBoard counts with. */
    public static final float SPEED = 1000;
    public static final int TRAVEL = 2180;
    public static final int HIT_WINDOW = 200;

    private final boolean leftMode;
    private final int hitLineX;
    private final int noteHitX;

    public BoardLayout(boolean leftMode) {
        this.leftMode = leftMode;
        hitLineX = leftMode ? (int) BOARD_WIDTH - 1500 - LINE_WIDTH : 1500;
        // x of a note whose centre is on the centre of the line
        noteHitX = hitLineX + LINE_WIDTH / 2 - NOTE_WIDTH / 2;
        BaseScreen.hitLineX = noteHitX;
        // top string of the board (6 strings 154 apart)
        BaseScreen.hitLineY = 6 * 154;
    }

    public boolean isLeftMode() {
        return leftMode;
    }

    /** +1 when notes move right, -1 when they move left. */
    public int getDirection() {
        return leftMode ? -1 : 1;
    }

    public int getStartX() {
        return noteHitX - getDirection() * TRAVEL;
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
        return leftMode ? hitLineX + LINE_WIDTH + 200 : hitLineX - 200 - 259;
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
