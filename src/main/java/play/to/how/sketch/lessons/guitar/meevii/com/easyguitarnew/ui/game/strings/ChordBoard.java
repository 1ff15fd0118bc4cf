/*
 * Builds a six-string guitar board as a scene2d group: a background picked by board type, then for
 * each string a movable ChordStringButton, a shadow and a hidden closed marker on a 1920-wide
 * layout. handleTouch turns pointer positions into string presses using each button's fixed touch
 * band and tells a FretListener. setStringClosed locks a string and shows its marker, and
 * setLeftMode mirrors the background and moves the markers. The textures made here stay with the
 * board until clear disposes them.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ui.game.strings;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.Texture;

import java.io.File;
import java.util.ArrayList;

import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.manager.GuitarTypeManager;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.manager.LeftModeManager;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ui.game.listener.FretListener;

public class ChordBoard extends Group {
    public static final String IMAGE_DIR = "image" + File.separator;
    private ArrayList<ChordStringButton> chordButtons = new ArrayList<>();
    private int boardType ;
    /**
     * Default string images come from the current guitar type's folder; this initializer runs
     * before the constructor body, so board 12 builds these paths and then replaces them.
     */
    private String stringImagePaths[] = {
            IMAGE_DIR.concat(GuitarTypeManager.getInstance().getSoundDir().concat("cord1.png")),
            IMAGE_DIR.concat(GuitarTypeManager.getInstance().getSoundDir().concat("cord2.png")),
            IMAGE_DIR.concat(GuitarTypeManager.getInstance().getSoundDir().concat("cord3.png")),
            IMAGE_DIR.concat(GuitarTypeManager.getInstance().getSoundDir().concat("cord4.png")),
            IMAGE_DIR.concat(GuitarTypeManager.getInstance().getSoundDir().concat("cord5.png")),
            IMAGE_DIR.concat(GuitarTypeManager.getInstance().getSoundDir().concat("cord6.png"))};
    /**
     * One closed marker per string, in the same order as chordButtons; setStringClosed and
     * setLeftMode index both lists with the same 0-based number.
     */
    private ArrayList<Image> closedStringImages = new ArrayList<>();
    private Image backgroundImage ;
    private Texture backgroundTexture ;
    private Sprite backgroundSprite ;
    /**
     * Every texture that buildStrings creates is held here so clear can dispose it.
     */
    private ArrayList<Texture> stringTextures = new ArrayList<>();


    public ChordBoard(int boardType,com.badlogic.gdx.assets.AssetManager assetManager) {
        this.boardType = boardType;
        // the board type selects the background and string images
        switch (boardType){
            case 11:
                backgroundTexture = new Texture(IMAGE_DIR.concat(GuitarTypeManager.getInstance().getSoundDir().concat("game_bg.jpg")));
                break;
            case 12:
                backgroundTexture = new Texture(IMAGE_DIR.concat(GuitarTypeManager.NORMAL_DIR.concat("bg_quzzle_black.jpg")));
                stringImagePaths = new String[]{
                        IMAGE_DIR.concat(GuitarTypeManager.NORMAL_DIR.concat("cord1.png")),
                        IMAGE_DIR.concat(GuitarTypeManager.NORMAL_DIR.concat("cord2.png")),
                        IMAGE_DIR.concat(GuitarTypeManager.NORMAL_DIR.concat("cord3.png")),
                        IMAGE_DIR.concat(GuitarTypeManager.NORMAL_DIR.concat("cord4.png")),
                        IMAGE_DIR.concat(GuitarTypeManager.NORMAL_DIR.concat("cord5.png")),
                        IMAGE_DIR.concat(GuitarTypeManager.NORMAL_DIR.concat("cord6.png"))};
                break;
            // Any other type, including the 10 that ChordModeView passes, uses the guitar type's
            // bg.jpg.
            default:
                backgroundTexture = new Texture(IMAGE_DIR.concat(GuitarTypeManager.getInstance().getSoundDir().concat("bg.jpg")));
        }

        backgroundSprite  = new ToggleChordImage(backgroundTexture);
        // Board 12 starts unflipped; the other types mirror the background when left mode is on at
        // construction.
        if (boardType != 12) {
            backgroundSprite.flip(LeftModeManager.getInstance().isLeftMode(), false);
        }
        backgroundImage = new Image(backgroundSprite);

        backgroundImage.setPosition(0 ,0);
        backgroundImage.setWidth(1920);
        backgroundImage.setHeight(1080);
        addActor(backgroundImage);
        buildStrings();
    }

    private void buildStrings(){
        float stringSpace ;
        // Board 10 packs the strings at 131 units and lifts them by an offset below; other types
        // use 154.
        if (boardType != 10)
            stringSpace = 154;
        else
            stringSpace = 131;
        Texture stringShadowTexture = new Texture("string_shadow.png");
        stringTextures.add(stringShadowTexture);
        // Repeat wrap lets the 1920-wide region below tile the texture across the whole board
        // width instead of stretching one copy.
        stringShadowTexture.setWrap(Texture.TextureWrap.Repeat, Texture.TextureWrap.Repeat );
        Sprite stringShadowSprite = new Sprite(stringShadowTexture);
        stringShadowSprite.setRegion(0, 0, 1920, stringShadowTexture.getHeight());
        Texture closeStringTexture = new Texture("ic_string_closed.png");
        stringTextures.add(closeStringTexture);
        Sprite closeStringSprite = new Sprite(closeStringTexture);
        closeStringSprite.setRegion(0,0, closeStringTexture.getWidth(), closeStringTexture.getHeight());
        for(int string = 1; string < 7; string++) {
            // The loop runs 1 to 6, so string numbers start at 1, while the path array is read at
            // string - 1 and the lists fill at that same index.
            Texture stringTexture = new Texture(Gdx.files.internal(stringImagePaths[string - 1]));
            stringTextures.add(stringTexture);
            stringTexture.setWrap(Texture.TextureWrap.Repeat,Texture.TextureWrap.Repeat );
            Sprite stringSprite = new Sprite(stringTexture);
            stringSprite.setRegion(0, 0, 1920, stringTexture.getHeight());
            ChordStringButton button = new ChordStringButton(stringSprite);
            button.setStringIndex(string);
            button.setSize(1920, stringTexture.getHeight() * 1.5f);
            // Rest y on board 10 is string × 131 + 110, so string 1 sits at 241 and string 6 at
            // 896; other boards use string × 154, which gives 154 to 924.
            if (boardType != 10)
                button.setPosition(0, string * stringSpace);
            else
                button.setPosition(0, string * stringSpace + 110);
            Image shadowImage = new Image(stringShadowSprite);
            shadowImage.setSize(1920, stringTexture.getHeight());
            // The shadow sits 20 units below its button on both layouts (90 = 110 − 20).
            if (boardType != 10)
                shadowImage.setPosition(0, string * stringSpace - 20);
            else
                shadowImage.setPosition(0, string * stringSpace + 90);
            button.setShadowImage(shadowImage);

            Image closeStringImage = new Image(closeStringSprite);
            closeStringImage.setSize(closeStringSprite.getWidth(), closeStringSprite.getHeight());
            if (boardType != 10)
                closeStringImage.setPosition(LeftModeManager.getInstance().isLeftMode() ? 0 : 1536, string * stringSpace - closeStringImage.getHeight() / 2);
            else
                closeStringImage.setPosition(LeftModeManager.getInstance().isLeftMode() ? 0 : 1920 - closeStringImage.getWidth(),
                        string * stringSpace + 118 - closeStringImage.getHeight() / 2);
            closedStringImages.add(closeStringImage);

            // Add order sets the drawing order: the shadow draws over its string and the closed
            // marker over both.
            addActor(button);
            addActor(shadowImage);
            addActor(closeStringImage);
            // The marker starts with setVisible(false). setStringClosed later passes its closed flag
            // to the same call.
            closeStringImage.setVisible(false);
            float buttonCenterY = button.getY() + button.getHeight() / 2 ;
            // The touch band is one spacing tall and centred on the button's middle, so
            // neighbouring bands meet edge to edge, and the strict test in contains leaves a point
            // exactly on a shared edge in neither. The band is taken from the rest position here
            // and never updated, so lifting or springing a string never moves its hit area.
            button.setBounds(new ChordStringButton.StringBounds(button.getX(),
                    button.getX() + button.getWidth(),
                    button.getY() + button.getHeight() / 2 + stringSpace / 2,
                    buttonCenterY - stringSpace / 2));
            chordButtons.add(button);
        }
    }

    @Override
    public void act(float delta) {
        super.act(delta);
    }

    @Override
    public void draw(com.badlogic.gdx.graphics.g2d.Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
    }

    @Override
    public void clear() {
        super.clear();
        // Emptying the lists turns any later handleTouch or setStringClosed call into a no-op.
        if(backgroundTexture != null)
            backgroundTexture.dispose();
        for (Texture texture : stringTextures)
            texture.dispose();
        stringTextures.clear();
        if(closedStringImages != null)
            closedStringImages.clear();
        if(chordButtons != null)
            chordButtons.clear();
    }

    public ArrayList<ChordStringButton> getChordButtons(){
        return chordButtons;
    }


    /**
     * Hit-tests one pointer against every string and returns the 0-based index of a string newly
     * pressed by this call, or -1.
     */
    public int handleTouch(float x, float y, int pointerId , boolean up, FretListener listener){
        int touchedString = -1 ;
        // A string fires only when this pointer enters it. A pointer staying inside does nothing,
        // and leaving or lifting marks the string unpressed, so entering it again plucks it again.
        // For example, a drag from string 2 into string 3 calls onStringTouched(3) once and
        // returns 2. Locked strings skip the lift in pressDown but are still marked and reported.
        for(ChordStringButton button : chordButtons){
            if(!up && button.getBounds().contains(x, y)) {
                if(!button.isPressed(pointerId)){
                    button.pressDown();
                    button.setPressed(true, pointerId);
                    touchedString = chordButtons.indexOf(button);
                    if(listener != null)
                        listener.onStringTouched(touchedString+1);
                }
            }
            else
                button.setPressed(false, pointerId);
        }
        return touchedString;
    }

    /**
     * Takes a 0-based index, unlike the 1-based number that handleTouch reports; out-of-range
     * indexes are ignored.
     */
    public void setStringClosed(int string, boolean closed){
        if(string < 0 || string >= chordButtons.size() || string >= closedStringImages.size())
            return;
        chordButtons.get(string).setLocked(closed);
        closedStringImages.get(string).setVisible(closed);
    }

    public void setLeftMode(boolean leftMode) {
        if(backgroundSprite == null) {
            return;
        }

        // flip toggles, so it is applied only when the current mirroring differs from leftMode;
        // repeated calls with the same value change nothing.
        backgroundSprite.flip(backgroundSprite.isFlipX() != leftMode, false);
        float stringSpace ;
        if (boardType != 10)
            stringSpace = 154;
        else
            stringSpace = 131;
        for (int i = 0; i < closedStringImages.size(); i++) {
            Image closeStringImage = closedStringImages.get(i);
            if (closeStringImage != null) {
                // As buildStrings places it: x is 0 in left mode, otherwise 1536 (flush right on
                // board 10). y is (i+1) times the spacing minus half the marker's height, plus 118
                // on board 10; for example, string 1 at spacing 131 gives 249 minus half the height.
                closeStringImage.setPosition(leftMode ? 0 : boardType != 10 ? 1536 : 1920 - closeStringImage.getWidth(),
                        (i + 1) * stringSpace + (boardType != 10 ? 0 : 118) - closeStringImage.getHeight() / 2);
            }
        }
    }
}
