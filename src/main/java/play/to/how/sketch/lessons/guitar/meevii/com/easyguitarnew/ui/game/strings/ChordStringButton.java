/*
 * Draws one guitar string as an image that pressDown lifts above its rest y; draw then springs the
 * string and its shadow back over the following frames. The rest y comes from setPosition,
 * per-pointer pressed flags back the board's enter-once touch logic, and StringBounds holds the
 * fixed touch band.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ui.game.strings;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.HashMap;

public class ChordStringButton extends com.badlogic.gdx.scenes.scene2d.ui.Image {
    private int stringIndex ;
    private float baseY ;
    private HashMap<Integer, Boolean> pressedStates = new HashMap<>();
    private StringBounds bounds;
    private com.badlogic.gdx.scenes.scene2d.ui.Image shadowImage;
    private float baseShadowY;
    private boolean locked;
    public ChordStringButton(TextureRegion drawable) {
        super(drawable);

    }

    @Override
    public void act(float delta) {
        super.act(delta);
    }

    @Override
    public void draw(com.badlogic.gdx.graphics.g2d.Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        float baseDelta = getY() - baseY;
        // setShadowImage must be called before the first draw, because shadowImage is used here
        // without a null check.
        float shadowBaseDelta = shadowImage.getY() - baseShadowY;

        // spring the string back towards its resting position
        if(Math.abs(baseDelta) > getHeight() * 0.04f) {
            // Each frame moves the string past rest to −0.95 of the offset, so it swings and
            // shrinks. With height 100, a lift of 25 goes 25, −23.75, 22.56 and so on, drops under
            // the 4-unit threshold after 36 frames, and then the else branch snaps it home. Steps
            // follow the frames drawn, not elapsed time.
            setY(getY()- baseDelta * 1.95f);
            shadowImage.setY(shadowImage.getY() - shadowBaseDelta * 1.95f);
            // Alpha falls as the string sits higher: at a lift of 25 on height 100 it is 1.5 − 1 =
            // 0.5.
            setColor(new com.badlogic.gdx.graphics.Color(1, 1, 1, 1.5f - baseDelta / (getHeight() * 0.25f)));
        }
        else if (baseDelta != 0) {
            setY(baseY);
            shadowImage.setY(baseShadowY);
            setColor(new com.badlogic.gdx.graphics.Color(1, 1, 1, 1));
        }
    }
    public boolean isPressed(int pointerId){
        if(pressedStates.containsKey(pointerId))
            return pressedStates.get(pointerId);
        return false;
    }

    public void setPressed(boolean pressed, int pointerId){
        pressedStates.put(pointerId, pressed);
    }

    /**
     * Only setPosition records the rest y; the spring's setY calls leave baseY alone.
     */
    @Override
    public void setPosition(float x, float y) {
        super.setPosition(x, y);
        baseY = y;
    }

    public void setShadowImage(com.badlogic.gdx.scenes.scene2d.ui.Image shadowImage) {
        this.shadowImage = shadowImage;
        // baseShadowY is taken only once, here. Moving the image later doesn't update it.
        baseShadowY = shadowImage.getY();
    }

    public StringBounds getBounds() {
        return bounds;
    }

    /**
     * Overloads rather than overrides Actor.setBounds: it stores the touch band and changes
     * neither size nor position.
     */
    public void setBounds(StringBounds bounds) {
        this.bounds = bounds;
    }

    public void setStringIndex(int stringIndex) {
        this.stringIndex = stringIndex;
    }
    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public static class StringBounds{
        public float minX, maxX, maxY, minY;

        public StringBounds() {
        }

        public StringBounds(float minX, float maxX, float maxY, float minY) {
            this.minX = minX;
            this.maxX = maxX;
            this.maxY = maxY;
            this.minY = minY;
        }

        public boolean contains(float x, float y){
            return x > minX && x < maxX && y > minY && y < maxY;
        }
    }

    public float getBaseY() {
        return baseY;
    }

    public void resetPosition() {
        // Only the string moves; the shadow stays where the spring left it.
        setY(baseY);
    }

    public void pressDown(){
        // A locked string ignores presses. Otherwise the string and its image both rise 0.25 of the height
        // above rest, and the spring in draw brings them back.
        if(locked)
            return;
        setY(getBaseY() + getHeight() * 0.25f);
        shadowImage.setY(baseShadowY + getHeight() * 0.25f);
    }
}
