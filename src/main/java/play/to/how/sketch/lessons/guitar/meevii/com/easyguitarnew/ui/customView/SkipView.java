/*
 * Draws a round countdown badge: a gray circle with the remaining whole seconds in the middle and
 * a red arc that grows around it as time passes. startCountdown posts a tick to a Handler. Each
 * tick redraws and adds 100 ms, then either reposts itself or, once the duration is reached, calls
 * OnSkipListener.onSkip and stops. The circle size is fixed in initPaints from the width of a
 * fixed label, not from the digits shown. Detaching removes pending ticks, so the listener is not
 * called after the view leaves the window.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ui.customView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class SkipView extends View {
    private float radius;
    private float outerRadius;
    private RectF arcBounds;
    private OnSkipListener listener;
    private Handler handler;
    /**
     * Counted by ticks in 100 ms steps, not read from a clock.
     */
    private int elapsedMillis = 0;
    private int durationMillis = 5000;
    private final int tickMessageId = 20200609;

    public SkipView(Context context) {
        super(context);
        initPaints();
    }

    public SkipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    Paint textPaint;
    Paint circlePaint;
    Paint arcPaint;
    float textWidth;
    private void initPaints() {
        textPaint = new Paint();
        textPaint.setTextSize(36);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);

        circlePaint = new Paint();
        circlePaint.setColor(Color.GRAY);
        circlePaint.setAntiAlias(true);

        arcPaint = new Paint();
        arcPaint.setColor(Color.RED);
        arcPaint.setAntiAlias(true);
        arcPaint.setStrokeWidth(5);
        arcPaint.setStyle(Paint.Style.STROKE);
        String text = "跳过";
        textWidth = textPaint.measureText(text);
        // outerRadius holds half the outer size. For example, text 72 px wide gives radius 46,
        // outerRadius (92 + 10) / 2 = 51, a 102 px view, and an arc box from 3 to 99.
        radius = (textWidth + 20) / 2;
        outerRadius = (radius * 2 + 10) / 2;
        arcBounds = new RectF(3 , 3 , outerRadius * 2 - 2 - 1, outerRadius * 2 - 2 - 1);

        // The first tick is sent without delay and already adds 100 ms, so a 5 s countdown reaches
        // 5000 after 49 delayed ticks, about 4.9 s, and then calls onSkip once.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                invalidate();
                elapsedMillis += 100;
                if (elapsedMillis >= durationMillis) {
                    if (listener != null) {
                        listener.onSkip();
                    }
                    handler.removeCallbacksAndMessages(null);
                    finished = true;
                } else {
                    handler.sendEmptyMessageDelayed(tickMessageId, 100);
                }
            }
        };
    }

    /**
     * Touch only changes alpha as press feedback and consumes every event; it never calls the
     * listener.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.setAlpha(0.5f);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                this.setAlpha(1f);
                break;
        }
        return true;
    }

    private Boolean finished = false;
    public void setOnSkipListener(OnSkipListener listener) {
        this.listener = listener;
    }

    public void start() {
        startCountdown(5);
    }

    /**
     * A zero or negative count fires onSkip on the first tick. A running countdown starts over.
     */
    public void startCountdown(int seconds) {
        this.seconds = seconds;
        durationMillis = seconds * 1000;
        // Clearing pending messages first keeps two tick chains from running at once, which would
        // count time twice as fast.
        handler.removeCallbacksAndMessages(null);
        elapsedMillis = 0;
        handler.sendEmptyMessage(tickMessageId);
    }

    private int seconds = 5;
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int mode = MeasureSpec.getMode(widthMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Under wrap_content the view is outerRadius * 2, which is the circle plus a margin for the
        // arc stroke. Exact specs keep the given size.
        if (mode == MeasureSpec.AT_MOST) {
            width = (int)(outerRadius * 2);
        }

        mode = MeasureSpec.getMode(heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (mode == MeasureSpec.AT_MOST) {
            height = (int)(outerRadius * 2);
        }

        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        // Rotating by -90 around the center moves the arc's zero angle to the top, so the arc
        // grows clockwise from twelve o'clock; for example, 2500 of 5000 ms draws 180 degrees.
        canvas.rotate(-90, getMeasuredWidth() / 2, getMeasuredHeight() / 2);
        float degree = 1f * elapsedMillis / durationMillis * 360;
        canvas.drawArc(arcBounds, 0, degree, false, arcPaint);
        canvas.restore();

        canvas.drawCircle(getMeasuredWidth() / 2, getMeasuredHeight() / 2, radius, circlePaint);
        // 画文本
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        float top = fontMetrics.top;//为基线到字体上边框的距离
        float bottom = fontMetrics.bottom;//为基线到字体下边框的距离
        float ascent = fontMetrics.ascent;
        float descent = fontMetrics.descent;

        int baseLineY = (int) (getMeasuredHeight() / 2 - (top + bottom) / 2);//基线中间点的y轴计算公式
        // Integer division rounds down: with 5000 ms in total and 1300 elapsed, 3700 / 1000 shows
        // 3.
        int secondsLeft = (durationMillis - elapsedMillis) / 1000;
        canvas.drawText(secondsLeft + "", getMeasuredWidth() / 2, baseLineY, textPaint);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        super.onDetachedFromWindow();
    }

    public interface OnSkipListener {
        void onSkip();
    }
}
