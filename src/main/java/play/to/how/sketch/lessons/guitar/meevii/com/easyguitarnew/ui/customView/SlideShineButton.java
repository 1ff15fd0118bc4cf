/*
 * Sweeps a soft white band diagonally across a button. A background ShineThread calls
 * postInvalidate every frameDelay ms, and each onDraw shifts the gradient by step pixels,
 * restarting it after a longer pause once it passes the far edge. The thread loops only while
 * running is set and it is still the button's shineThread, so clearing either one ends it. The
 * gradient needs the view width, so it is built each time a thread starts from onSizeChanged, a
 * re-attach or setAnimateEnable.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ui.customView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

@SuppressLint("DrawAllocation")
public class SlideShineButton extends AppCompatButton {

    private boolean attached;
    private Matrix matrix;
    private Paint paint;
    private ShineThread shineThread;
    private boolean running;
    private float width;
    private int offset = 0;
    private int step = 0;
    private int frameDelay = 20;

    private boolean animateEnabled =true;
    public SlideShineButton(Context context) {
        super(context);
        initPaint();
    }

    public SlideShineButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public SlideShineButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        matrix = new Matrix();
        paint = new Paint();
        paint.setAntiAlias(true);
    }
    private LinearGradient gradient;
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (gradient != null) {
            this.matrix.setTranslate(this.offset, 0);
            matrix.preRotate(40);
            this.gradient.setLocalMatrix(this.matrix);
            // drawPaint fills the whole canvas with the shader; CLAMP extends the transparent end
            // colors outside the band, so only the band shows.
            canvas.drawPaint(this.paint);
            this.offset += step;
            // For example, width 200 gives step 10 and a 50 px band; the offset resets on the 25th
            // frame at 20 ms, and one 400 ms pause follows.
            if (this.offset > this.width * 6.0F / 5.0F) {
                offset = 0;
                frameDelay = 400;
            } else {
                frameDelay = 20;
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if(animateEnabled  ){
            running = true;
            // On the first attach, attached is still false, so no thread starts here;
            // onSizeChanged starts it once the width is known.
            if (this.attached && this.shineThread == null) {
                this.initGradient();
                this.shineThread = new ShineThread();
                this.shineThread.start();
            }
        }
        attached = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        running = false;
        // Dropping the reference is what stops the loop; the thread exits at its next check.
        this.shineThread = null;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        if (running && shineThread == null) {
            this.initGradient();
            this.shineThread = new ShineThread();
            this.shineThread.start();
        }
    }

    private void initGradient() {
        this.width = this.getWidth();
        // A width under 20 px gives step 0, and the band then does not move.
        step = getWidth()/20;
        this.gradient = new LinearGradient(-width / 4, 0.0F, 0, 0.0F, new int[]{0x00FAFAFA, 0x80FAFAFA, 0x00FAFAFA}, new float[]{0, 0.5f, 1.0f}, Shader.TileMode.CLAMP);
        this.paint.setShader(this.gradient);
    }


    public void setAnimateEnable(boolean isAnimate){
        this.animateEnabled =isAnimate;
        if(attached){
            running = isAnimate;
            if (!isAnimate) {
                this.shineThread = null;
            } else if (  this.shineThread == null) {
                this.initGradient();
                this.shineThread = new ShineThread();
                this.shineThread.start();
            }
        }
    }
    private class ShineThread extends Thread {
        @Override
        public void run() {
            try {
                // A thread that is no longer the button's current one ends, even if running is set
                // again by a later attach.
                while (running && shineThread == this) {
                    sleep(frameDelay);
                    postInvalidate();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
