/*
 * Builds the free-play neck on its own stage: the neck image, fret lines, string lines, and one
 * hidden press mark per cell. Cells and marks are added in the same order, string by string and
 * fret 0 to 15 within each string, so index i in both lists is the same cell. Touches go through
 * FretTouchListener to handleTouch. handleTouch tracks the press on each cell per pointer, calls
 * the fret listener on new presses, and shows a cell's mark while any pointer holds that cell.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.solo;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import java.util.ArrayList;

import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ui.game.base.BaseScreen;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ui.game.base.BaseStage;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ui.game.base.SceneSize;

/**
 * The free-play neck: six strings (string 1 at the bottom, y up) by the open column and frets 1 to
 * 15, one FretState per cell. A touch that enters a cell calls onFret(string, fret) once per
 * pointer; a touch-up or leaving the cell releases it.
 */
public class FretboardView extends BaseStage<BaseScreen, SceneSize> {
    public static final int STRINGS = 6;
    public static final int FRETS = 15;
    private static final String IMAGE_DIR = "image/solo/";

    private final ArrayList<FretState> cells = new ArrayList<>();
    private final ArrayList<Image> pressMarks = new ArrayList<>();
    private Texture neckTexture;
    private Texture fretTexture;
    private Texture stringTexture;
    private Texture pressTexture;
    private FretListener fretListener;

    public FretboardView(BaseScreen screen, SceneSize viewport) {
        super(screen, viewport);
        neckTexture = new Texture(Gdx.files.internal(IMAGE_DIR + "neck.png"));
        fretTexture = new Texture(Gdx.files.internal(IMAGE_DIR + "fret.png"));
        stringTexture = new Texture(Gdx.files.internal(IMAGE_DIR + "string.png"));
        pressTexture = new Texture(Gdx.files.internal(IMAGE_DIR + "press.png"));
        // buildBoard adds every actor to gameStage, so the stage must exist before it runs.
        gameStage = createStage(viewport);
        buildBoard();
    }

    public void setFretListener(FretListener listener) {
        this.fretListener = listener;
    }

    @Override
    protected void onStageCreated() {
        // Rebuilds on a newly created stage. buildBoard clears both lists first, so they hold only
        // the new board's cells.
        buildBoard();
    }

    @Override
    protected void setStage(Stage stage) {
    }

    private void buildBoard() {
        cells.clear();
        pressMarks.clear();
        // Worked example: a 1600 by 600 world gives cells 100 wide (16 columns, column 0 being the
        // open string) and 100 high (6 strings).
        float width = viewport.getWorldWidth();
        float height = viewport.getWorldHeight();
        float cellWidth = width / (FRETS + 1);
        float cellHeight = height / STRINGS;

        Image neck = new Image(neckTexture);
        neck.setBounds(0, 0, width, height);
        gameStage.addActor(neck);
        for (int fret = 1; fret <= FRETS + 1; fret++) {
            Image fretLine = new Image(fretTexture);
            // Each line is 6 wide and centred on the right edge of a column. Fret 16 lies on the
            // far right edge of the board.
            fretLine.setBounds(fret * cellWidth - 3, 0, 6, height);
            gameStage.addActor(fretLine);
        }
        for (int string = 1; string <= STRINGS; string++) {
            float centerY = (string - 0.5f) * cellHeight;
            // Lower strings are drawn thicker.
            float thickness = 2 + string;
            Image stringLine = new Image(stringTexture);
            stringLine.setBounds(0, centerY - thickness / 2, width, thickness);
            gameStage.addActor(stringLine);
            for (int fret = 0; fret <= FRETS; fret++) {
                FretState cell = new FretState();
                cell.setStringIndex(string);
                cell.setFret(fret);
                // With 100-unit cells, string 2 fret 3 covers x 300 to 400 and y 100 to 200.
                cell.getBounds().left = fret * cellWidth;
                cell.getBounds().right = (fret + 1) * cellWidth;
                cell.getBounds().bottom = (string - 1) * cellHeight;
                cell.getBounds().top = string * cellHeight;
                cells.add(cell);

                Image mark = new Image(pressTexture);
                // The mark is a square 0.6 of the cell width, inset 0.2 of the width from the
                // column's left edge and centred on the string. With 100-wide cells it is 60
                // square, starting at x 20 within the column.
                mark.setBounds(fret * cellWidth + cellWidth * 0.2f, centerY - cellWidth * 0.3f,
                        cellWidth * 0.6f, cellWidth * 0.6f);
                mark.setVisible(false);
                gameStage.addActor(mark);
                pressMarks.add(mark);
            }
        }
        gameStage.addListener(new FretTouchListener());
    }

    /**
     * Returns the last cell newly pressed in this call, or null. A cell this pointer already holds
     * is not fired again.
     */
    public FretState handleTouch(float x, float y, int pointer, boolean up) {
        FretState selected = null;
        for (int i = 0; i < cells.size(); i++) {
            FretState cell = cells.get(i);
            if (!up && cell.getBounds().contains(x, y)) {
                if (!cell.isPressed(pointer)) {
                    cell.setPressed(true, pointer);
                    selected = cell;
                    // The listener fires only when a pointer newly enters a cell. Dragging within
                    // a cell does not repeat it, but dragging into the next fret fires again.
                    if (fretListener != null) {
                        fretListener.onFret(cell.getStringIndex(), cell.getFret());
                    }
                }
            } else {
                // Releases only this pointer: another finger's hold on the same cell remains, and
                // its mark stays shown.
                cell.setPressed(false, pointer);
            }
            // Every mark is recomputed on every touch, so the marks follow all pointers, not only
            // the current one.
            pressMarks.get(i).setVisible(isHeld(cell));
        }
        return selected;
    }

    private boolean isHeld(FretState cell) {
        // Only pointers 0 to 9 are checked, so a hold by a higher pointer index shows no mark.
        for (int pointer = 0; pointer < 10; pointer++) {
            if (cell.isPressed(pointer)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void dispose() {
        super.dispose();
        release(neckTexture);
        release(fretTexture);
        release(stringTexture);
        release(pressTexture);
    }

    private class FretTouchListener extends InputListener {
        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            handleTouch(x, y, pointer, false);
            // Returning true keeps this listener receiving touchDragged and touchUp for this
            // pointer.
            return true;
        }

        @Override
        public void touchDragged(InputEvent event, float x, float y, int pointer) {
            handleTouch(x, y, pointer, false);
        }

        @Override
        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            handleTouch(x, y, pointer, true);
        }
    }
}
