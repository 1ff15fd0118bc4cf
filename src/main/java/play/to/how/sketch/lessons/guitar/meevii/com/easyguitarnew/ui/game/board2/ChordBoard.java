package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ui.game.board2;

import com.badlogic.gdx.f.a.b.b_2;
import com.badlogic.gdx.f.a.e_2;
import com.badlogic.gdx.g;
import com.badlogic.gdx.graphics.g2d.j;
import com.badlogic.gdx.graphics.m;

import java.io.File;
import java.util.ArrayList;

import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.manager.GuitarTypeManager;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.manager.LeftModeManager;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ui.game.listener.FretListener;

/**
 * Lays out six string buttons on a 1920 by 1080 board. Each button gets a shadow and a
 * closed-string marker, and the positions depend on boardType 10, 11 or 12.
 */
public class ChordBoard extends e_2 {
    public static final String IMAGE_DIR = "image" + File.separator;
    private ArrayList<ChordStringButton> chordButtons = new ArrayList<>();
    private int boardType ;
    /**
     * Field initializers run before the constructor, so the sound dir is read even for board 12,
     * which then replaces these paths with NORMAL_DIR images.
     */
    private String cordImagePaths[] = {
            IMAGE_DIR.concat(GuitarTypeManager.getInstance().getSoundDir().concat("cord1.png")),
            IMAGE_DIR.concat(GuitarTypeManager.getInstance().getSoundDir().concat("cord2.png")),
            IMAGE_DIR.concat(GuitarTypeManager.getInstance().getSoundDir().concat("cord3.png")),
            IMAGE_DIR.concat(GuitarTypeManager.getInstance().getSoundDir().concat("cord4.png")),
            IMAGE_DIR.concat(GuitarTypeManager.getInstance().getSoundDir().concat("cord5.png")),
            IMAGE_DIR.concat(GuitarTypeManager.getInstance().getSoundDir().concat("cord6.png"))};
    private ArrayList<b_2> stringShadowImages = new ArrayList<>();
    private b_2 backgroundImage ;
    private m backgroundTexture ;
    private j backgroundDrawable ;


    public ChordBoard(int boardType,com.badlogic.gdx.a.e_2 sceneSize) {
        this.boardType = boardType;
        // the board type selects the background and string images
        switch (boardType){
            case 11:
                backgroundTexture = new m(IMAGE_DIR.concat(GuitarTypeManager.getInstance().getSoundDir().concat("game_bg.jpg")));
                break;
            case 12:
                backgroundTexture = new m(IMAGE_DIR.concat(GuitarTypeManager.NORMAL_DIR.concat("bg_quzzle_black.jpg")));
                cordImagePaths = new String[]{
                        IMAGE_DIR.concat(GuitarTypeManager.NORMAL_DIR.concat("cord1.png")),
                        IMAGE_DIR.concat(GuitarTypeManager.NORMAL_DIR.concat("cord2.png")),
                        IMAGE_DIR.concat(GuitarTypeManager.NORMAL_DIR.concat("cord3.png")),
                        IMAGE_DIR.concat(GuitarTypeManager.NORMAL_DIR.concat("cord4.png")),
                        IMAGE_DIR.concat(GuitarTypeManager.NORMAL_DIR.concat("cord5.png")),
                        IMAGE_DIR.concat(GuitarTypeManager.NORMAL_DIR.concat("cord6.png"))};
                break;
            default:
                backgroundTexture = new m(IMAGE_DIR.concat(GuitarTypeManager.getInstance().getSoundDir().concat("bg.jpg")));
        }

        backgroundDrawable  = new ToggleChordImage(backgroundTexture);
        // Board 12 keeps its background unflipped. Every other board mirrors it in left mode.
        if (boardType != 12) {
            backgroundDrawable.a(LeftModeManager.getInstance().isLeftMode(), false);
        }
        backgroundImage = new b_2(backgroundDrawable);

        backgroundImage.a(0 ,0);
        backgroundImage.d(1920);
        backgroundImage.e(1080);
        b(backgroundImage);
        buildStrings();
    }

    private void buildStrings(){
        float stringSpace ;
        // Board 10 packs the strings closer together (131 against 154) and, below, lifts them by
        // 110.
        if (boardType != 10)
            stringSpace = 154;
        else
            stringSpace = 131;
        m stringShadowTexture = new m("string_shadow.png");
        stringShadowTexture.a(m.b_2.Repeat, m.b_2.Repeat );
        j stringShadowSprite = new j(stringShadowTexture);
        stringShadowSprite.a(0, 0, 1920, stringShadowTexture.b());
        m closeStringTexture = new m("ic_string_closed.png");
        j closeStringSprite = new j(closeStringTexture);
        closeStringSprite.a(0,0, closeStringTexture.a(), closeStringTexture.b());
        // string runs from 1 to 6. chordButtons index 0 holds string 1, which is why handleTouch
        // reports index + 1. Example: at spacing 154 the buttons sit at y 154 to 924; on board 10
        // they sit at 131 + 110 = 241 to 896.
        for(int string = 1; string < 7; string++) {
            m drawableTexture = new m(g.e.b(cordImagePaths[string - 1]));
            drawableTexture.a(m.b_2.Repeat,m.b_2.Repeat );
            j drawable = new j(drawableTexture);
            drawable.a(0, 0, 1920, drawableTexture.b());
            ChordStringButton button = new ChordStringButton(drawable);
            button.setStringIndex(string);
            // The button is 1.5 times the texture height. Its touch band is set separately below.
            button.b(1920, drawableTexture.b() * 1.5f);
            if (boardType != 10)
                button.a(0, string * stringSpace);
            else
                button.a(0, string * stringSpace + 110);
            b_2 shadingImage = new b_2(stringShadowSprite);
            shadingImage.b(1920, drawableTexture.b());
            // The shadow sits 20 below its string; on board 10 the +110 offset becomes +90.
            if (boardType != 10)
                shadingImage.a(0, string * stringSpace - 20);
            else
                shadingImage.a(0, string * stringSpace + 90);
            button.setLinkedImage(shadingImage);

            b_2 closeStringImage = new b_2(closeStringSprite);
            closeStringImage.b(closeStringSprite.d(), closeStringSprite.e());
            if (boardType != 10)
                closeStringImage.a(LeftModeManager.getInstance().isLeftMode() ? 0 : 1536, string * stringSpace - closeStringImage.n() / 2);
            else
                closeStringImage.a(LeftModeManager.getInstance().isLeftMode() ? 0 : 1920 - closeStringImage.m(),
                        string * stringSpace + 118 - closeStringImage.n() / 2);
            stringShadowImages.add(closeStringImage);

            b(button);
            b(shadingImage);
            b(closeStringImage);
            // The marker starts with a(false). setChordHighlight later passes its highlight flag
            // to the same call.
            closeStringImage.a(false);
            // The touch band is one spacing tall and centred on the button. Example: centre 169
            // with spacing 154 gives 92 to 246, so neighbouring bands meet without overlap.
            float buttonBounceY = button.l() + button.n() / 2 ;
            // StringBounds takes maxY before minY.
            button.setBounds(new ChordStringButton.StringBounds(button.k(),
                    button.k() + button.m(),
                    button.l() + button.n() / 2 + stringSpace / 2,
                    buttonBounceY - stringSpace / 2));
            chordButtons.add(button);
        }
    }

    @Override
    public void a(float delta) {
        super.a(delta);
    }

    @Override
    public void a(com.badlogic.gdx.graphics.g2d.a_2 batch, float parentAlpha) {
        super.a(batch, parentAlpha);
    }

    @Override
    public void f() {
        super.f();
        // Emptying the lists turns any later handleTouch or setChordHighlight call into a no-op.
        if(backgroundTexture != null)
            backgroundTexture.c();
        if(stringShadowImages != null)
            stringShadowImages.clear();
        if(chordButtons != null)
            chordButtons.clear();
    }

    public ArrayList<ChordStringButton> getChordButtons(){
        return chordButtons;
    }


    /**
     * Returns the index of the last string newly pressed in this call, or -1 if none was. A string
     * this pointer already holds is not fired again. An up event, or a point outside a string's
     * band, clears this pointer on that string.
     */
    public int handleTouch(float x, float y, int pointerId , boolean up, FretListener listener){
        int selectedFret = -1 ;
        for(ChordStringButton button : chordButtons){
            if(!up && button.getBounds().contains(x, y)) {
                if(!button.isPressed(pointerId)){
                    button.pressDown();
                    button.setPressed(true, pointerId);
                    selectedFret = chordButtons.indexOf(button);
                    if(listener != null)
                        listener.onFretSelected(selectedFret+1);
                }
            }
            else
                button.setPressed(false, pointerId);
        }
        return selectedFret;
    }

    public void setChordHighlight(int closedString, boolean highlight){
        // Indexes outside either list are ignored, so callers need no range check.
        if(closedString < 0 || closedString >= chordButtons.size() || closedString >= stringShadowImages.size())
            return;
        chordButtons.get(closedString).setLocked(highlight);
        stringShadowImages.get(closedString).a(highlight);
    }

    public void setStringsVisible(boolean visible) {
        if(backgroundDrawable == null) {
            return;
        }

        backgroundDrawable.a(backgroundDrawable.p() != visible, false);
        float stringSpace ;
        if (boardType != 10)
            stringSpace = 154;
        else
            stringSpace = 131;
        for (int i = 0; i < stringShadowImages.size(); i++) {
            b_2 closeStringImage = stringShadowImages.get(i);
            if (closeStringImage != null) {
                // x is 0 when visible, otherwise flush right. y is (i+1) times the spacing + 118
                // minus half the marker's n() for every board type; for example, string 1 at
                // spacing 154 gives 272 minus half n().
                closeStringImage.a(visible ? 0 : 1920 - closeStringImage.m(),
                        (i + 1) * stringSpace + 118 - closeStringImage.n() / 2);
            }
        }
    }
}
