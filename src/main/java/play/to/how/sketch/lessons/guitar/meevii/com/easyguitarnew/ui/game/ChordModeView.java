/*
 * Stage for chord mode: a ChordBoard of six strings and a ChordDisplay sit on a GameStage,
 * ChordTouchListener feeds stage touches to the board, and string hits go to the FretListener.
 * Muted flags and the chosen chord are also kept here so initBoard can restore them onto new
 * actors. onShow wires touch and back-key input; dispose releases the board's textures and empties
 * the input chain.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ui.game;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;

import java.util.ArrayList;

import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.chordlib.model.Chord;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.display.ChordDisplay;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ui.game.base.AbstractStage;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ui.game.base.BaseScreen;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ui.game.base.GameStage;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ui.game.listener.FretListener;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ui.game.strings.ChordBoard;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ui.game.strings.ChordStringButton;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.util.CollectionUtils;

public class ChordModeView extends AbstractStage {

    private ChordBoard chordBoard;
    private ChordDisplay chordDisplay;

    private Chord selectedChord;
    private FretListener fretListener;
    private ChordModeBackHandler backHandler ;
    private ChordTouchListener touchListener;
    /**
     * Muted flags for strings 0 to 5, kept apart from the board so initBoard can reapply them onto
     * a fresh ChordBoard.
     */
    private boolean []closedStrings = new boolean[6];

    /**
     * The GameStage is built before init, since initBoard adds the board and display to gameStage.
     */
    ChordModeView(BaseScreen screen, com.badlogic.gdx.utils.viewport.Viewport viewport) {
        super(screen, viewport);
        createGameStage(viewport);
        init();

    }

    private void createGameStage(com.badlogic.gdx.utils.viewport.Viewport viewport){
        gameStage = new GameStage<>(viewport);

    }
    private void initBoard(){
        chordBoard = new ChordBoard(10, getScreen().assetManager) ;
        gameStage.addActor(chordBoard);
        chordDisplay = new ChordDisplay();
        gameStage.addActor(chordDisplay);
        backHandler = new ChordModeBackHandler();
        touchListener = new ChordTouchListener() ;
        // Reapplies the stored closed strings. setStringClosed ignores any index past the board's
        // button count.
        for(int i = 0; i< closedStrings.length; i++){
            chordBoard.setStringClosed(i, closedStrings[i]);
        }
        // A chord chosen earlier is shown again on the new display.
        if(selectedChord != null) {
            chordDisplay.showChord(selectedChord);
        }
    }

    @Override
    protected void init(){
        super.init();
        initBoard();
    }
    @Override
    protected void setStage(Stage stage) {
        // Casts to GameStage, so passing any other Stage type throws ClassCastException.
        gameStage = (GameStage)stage ;
    }

    @Override
    public void onShow() {
        super.onShow();
        gameStage.addListener(touchListener);
        // Multiplexer order matters: gameStage sees each event first, and backHandler only gets
        // keys that the stage returns false for.
        inputMultiplexer.addProcessor(gameStage);
        inputMultiplexer.addProcessor(backHandler);
    }

    @Override
    public void act(float delta) {
        // AssetManager.update loads queued assets a step at a time and returns true once all are
        // loaded; until then the actors are not advanced.
        if(getScreen().assetManager.update())
            super.act(delta);
    }

    public void highlightString(int index){
        // Does nothing when the board has no strings or the index is past the last one; index 0 is
        // the first string.
        if(CollectionUtils.isEmpty(getChordButtons()) || index >= getChordButtons().size())
            return;
        getChordButtons().get(index).pressDown();
    }

    public void refreshView(){
        // Snaps each string back to its rest y; the shadows are not moved.
        for(ChordStringButton button : getChordButtons())
            button.resetPosition();
    }

    private ArrayList<ChordStringButton> getChordButtons(){
        if(chordBoard != null)
            return chordBoard.getChordButtons();
        // An empty list before the board exists lets callers loop or check the size without a null
        // test.
        return new ArrayList<>();
    }

    public void setFretListener(FretListener listener){
        this.fretListener = listener;
    }

    public void setStringMuted(int string, boolean muted){
        chordBoard.setStringClosed(string, muted);
        // The board checks bad indexes itself; only 0 to 5 fit the stored array.
        if(string >= 0 && string <= 5)
            closedStrings[string] = muted;
    }

    public void showChord(Chord chord) {
        selectedChord = chord;
        // Display errors are printed and swallowed; selectedChord is already set, so a later
        // initBoard tries it again.
        try {
            chordDisplay.showChord(selectedChord);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void setLeftMode(boolean leftMode) {
        if(chordBoard != null)
            chordBoard.setLeftMode(leftMode);
        if(chordDisplay != null)
            chordDisplay.setLeftMode(leftMode);
    }

    public void clearChord(){
        selectedChord = null;
        chordDisplay.clear();
    }

    @Override
    public void dispose() {
        if(chordBoard != null)
            chordBoard.clear();
        if(chordDisplay != null)
            chordDisplay.clear();
        // Clearing the multiplexer removes every processor, including those that onShow added.
        if(inputMultiplexer != null)
        inputMultiplexer.clear();
    }

    /**
     * touchDown and touchDragged pass up=false, so they press the strings under the point. touchUp passes up=true,
     * which clears this pointer on every string.
     */
    public class ChordTouchListener extends com.badlogic.gdx.scenes.scene2d.InputListener{
        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            // touchDown returns true so scene2d routes this pointer's later drag and up events to
            // this same listener.
            chordBoard.handleTouch(x, y, pointer, false, fretListener);
            return true;
        }

        @Override
        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            chordBoard.handleTouch(x, y, pointer, true, fretListener);
        }

        @Override
        public void touchDragged(InputEvent event, float x, float y, int pointer) {
            chordBoard.handleTouch(x, y, pointer, false, fretListener);
        }
    }
}
