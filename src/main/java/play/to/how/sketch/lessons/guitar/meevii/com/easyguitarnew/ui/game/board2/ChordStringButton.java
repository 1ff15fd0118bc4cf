package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ui.game.board2;

import com.badlogic.gdx.graphics.g2d.m;

import java.util.HashMap;

/**
 * Pressed state is kept per pointer, so several fingers can hold different strings at once.
 */
public class ChordStringButton extends com.badlogic.gdx.f.a.b.b_2 {
    private int stringIndex ;
    private float baseY ;
    private HashMap<Integer, Boolean> pressedStates = new HashMap<>();
    private StringBounds bounds;
    private com.badlogic.gdx.f.a.b.b_2 linkedImage;
    private float baseLinkedY;
    private boolean locked;
    public ChordStringButton(m drawable) {
        super(drawable);

    }

    @Override
    public void a(float delta) {
        super.a(delta);
    }

    @Override
    public void a(com.badlogic.gdx.graphics.g2d.a_2 batch, float parentAlpha) {
        super.a(batch, parentAlpha);
        float baseDelta = l() - baseY;
        // setLinkedImage must be called before the first draw, because linkedImage is used here
        // without a null check.
        float linkedBaseDelta = linkedImage.l() - baseLinkedY;

        // spring the string back towards its resting position
        if(Math.abs(baseDelta) > n() * 0.04f) {
            c(l()- baseDelta * 1.95f);
            linkedImage.c(linkedImage.l() - linkedBaseDelta * 1.95f);
            a(new com.badlogic.gdx.graphics.b_2(1, 1, 1, 1.5f - baseDelta / (n() * 0.25f)));
        }
        else if (baseDelta != 0) {
            c(baseY);
            linkedImage.c(baseLinkedY);
            a(new com.badlogic.gdx.graphics.b_2(1, 1, 1, 1));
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

    @Override
    public void a(float x, float y) {
        // Every call records baseY, so pressDown and the spring measure from the latest placement.
        super.a(x, y);
        baseY = y;
    }

    public void setLinkedImage(com.badlogic.gdx.f.a.b.b_2 linkedImage) {
        this.linkedImage = linkedImage;
        // baseLinkedY is taken only once, here. Moving the image later doesn't update it.
        baseLinkedY = linkedImage.l();
    }

    public StringBounds getBounds() {
        return bounds;
    }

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
            // The bounds are strict, so a point exactly on an edge is outside.
            return x > minX && x < maxX && y > minY && y < maxY;
        }
    }

    public float getBaseY() {
        return baseY;
    }

    public void resetPosition() {
        c(baseY);
    }

    public void pressDown(){
        // A locked string ignores presses. Otherwise the string and its image both rise 0.25 n()
        // above rest, and the spring in draw brings them back.
        if(locked)
            return;
        c(getBaseY() + n() * 0.25f);
        linkedImage.c(baseLinkedY + n() * 0.25f);
    }
}
