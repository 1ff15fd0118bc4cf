package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ui.game.base;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.Screen;

public abstract class BaseScreen implements com.badlogic.gdx.ApplicationListener {

    public static float designWidth = 1920;
    public static float designHeight = 1080;

    /**
     * x where notes of the chord game start (GameBoard counts a right-handed note's travel from
     * it) and y of the top string; set by the game board's layout.
     */
    public static float hitLineX, hitLineY;

    public com.badlogic.gdx.assets.AssetManager assetManager;

    protected Screen currentStage;


    /**
     * The old stage gets pause(), hide(), dispose() in that order, then the new one gets resume() and show() before it
     * becomes current. A null stage is ignored.
     */
    public void setStage(Screen stage) {
        if (stage == null) {
            return;
        }
        if (currentStage != null) {
            currentStage.pause();
            currentStage.hide();
            currentStage.dispose();
        }
        stage.resume();
        stage.show();
        currentStage = stage;
    }

    @Override
    public void create() {
        assetManager = new com.badlogic.gdx.assets.AssetManager();
        Texture.setAssetManager(assetManager);
    }

    @Override
    public void dispose() {
        if (currentStage != null) {
            currentStage.dispose();
            currentStage = null;
        }

        assetManager.dispose();
    }

    @Override
    public void pause() {
        if (currentStage != null) {
            currentStage.pause();
        }
    }

    @Override
    public void render() {
        if (currentStage != null) {
            // Frame delta is capped at 0.033333335 s (1/30), so after a long stall the stage
            // advances by at most that step.
            currentStage.render(Math.min(Gdx.graphics.getDeltaTime(), 0.033333335F));
        }
    }

    @Override
    public void resize(int width, int height) {
        if (currentStage != null) {
            currentStage.resize(width, height);
        }
    }

    @Override
    public void resume() {
        if(currentStage != null){
            currentStage.resume();
            currentStage.show();
        }
    }

    @Override
    public String toString(){
        return getName();
    }

    public abstract String getName();
}
