/*
 * Draws a six-line string chart and, over it, one numbered group of marks per game info entry,
 * each mark placed horizontally by its time. Plain string numbers get a cross on that string's
 * line, while stroke codes get a vertical arrow spanning two strings. The chart block is centred
 * vertically, and row positions, chart height and the grid all share interval and the grid stroke
 * width. Callers set the head width before drawing, since it offsets every mark's x, and call
 * setData to supply the entries and redraw.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.customchord.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.customchord.fingering.ChordUtils;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.customchord.fingering.FingerCode;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.model.ChordGameChart;

import real.guitar.learn.chords.tuner.play.songs.tiles.pocket.rhythm.game.R;

public class ChartView extends View {

    private static final String TAG = "ChartView";

    /**
     * Mid and foot widths are only stored and returned; onDraw reads only the head width.
     */
    private int chartMidWidth;
    private int chartHeadWidth;
    private int chartFootWidth;

    private Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint crossPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint fingerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private int normalColor;
    private int highlightColor;

    private float textSize;
    private int textOffsetY;

    private int markRadius;
    private int fingerOffset;

    private int frameStrokeWidth = getResources().getDimensionPixelSize(R.dimen.px_14);
    private int gridStrokeWidth = getResources().getDimensionPixelSize(R.dimen.px_6);
    private int interval = getResources().getDimensionPixelSize(R.dimen.px_30);
    private int fingerStrokeWidth = getResources().getDimensionPixelSize(R.dimen.px_6);
    private int crossStrokeWidth = getResources().getDimensionPixelSize(R.dimen.px_6);

    private ChordGameChart chart;

    public ChartView(Context context) {
        this(context, null);
    }

    public ChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Frame, cross and finger paints use black; only the number labels use the highlight
        // colour.
        normalColor = ContextCompat.getColor(context, android.R.color.black);
        highlightColor = ContextCompat.getColor(context, R.color.yellow_no_text_color);

        textSize = getResources().getDimensionPixelSize(R.dimen.px_40);
        textOffsetY = getResources().getDimensionPixelSize(R.dimen.px_38);

        markRadius = getResources().getDimensionPixelSize(R.dimen.px_10);
        fingerOffset = getResources().getDimensionPixelSize(R.dimen.px_16);

        framePaint.setColor(normalColor);
        framePaint.setStyle(Paint.Style.STROKE);

        crossPaint.setColor(normalColor);
        crossPaint.setStyle(Paint.Style.STROKE);
        crossPaint.setStrokeWidth(crossStrokeWidth);
        crossPaint.setStrokeCap(Paint.Cap.ROUND);

        fingerPaint.setColor(normalColor);
        fingerPaint.setStyle(Paint.Style.STROKE);
        fingerPaint.setStrokeWidth(fingerStrokeWidth);
        fingerPaint.setStrokeCap(Paint.Cap.ROUND);

        textPaint.setColor(highlightColor);
        textPaint.setTextSize(textSize);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
    }

    public void setData(ChordGameChart chart) {
        this.chart = chart;

        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int height = getChartHeight();
        int width = getMeasuredWidth();
        float top = getChartY();

        //左侧
        framePaint.setStrokeCap(Paint.Cap.ROUND);
        // Cap and width are set again on every draw because the grid lines below change them on
        // the same paint.
        framePaint.setStrokeWidth(frameStrokeWidth);
        // Each side edge is inset by half the stroke width so its whole width stays inside the
        // view.
        canvas.drawLine(frameStrokeWidth / 2f, top, frameStrokeWidth / 2f, top + height, framePaint);

        //右侧
        canvas.drawLine(width - frameStrokeWidth / 2f, top, width - frameStrokeWidth / 2f, top + height, framePaint);

        //横线
        framePaint.setStrokeCap(Paint.Cap.BUTT);
        framePaint.setStrokeWidth(gridStrokeWidth);
        for (int i = 0; i < 6; i++) {
            canvas.drawLine(0, top, width, top, framePaint);
            // Each pass moves down by one stroke plus one gap, the same step getRowY uses between
            // rows.
            top += gridStrokeWidth + interval;
        }

        // The frame is drawn even with no data; marks need both a chart and its game info list.
        if (chart == null || chart.getGameInfo() == null) {
            return;
        }

        List<ChordGameChart.GameInfo> chordList = chart.getGameInfo();


        //绘制标记
        for (int i = 0; i < chordList.size(); i++) {
            ChordGameChart.GameInfo chordInfo = chordList.get(i);
            int[] times = chordInfo.getTimes();
            int[] strings = chordInfo.getString();
            // values above 6 are two-digit codes: a stroke from the first digit's string to the second's
            for (int j = 0; j < strings.length; j++) {
                // times must have at least as many entries as strings, since both arrays are read
                // with the same index.
                int time = times[j];
                int string = strings[j];
                float cx = ChordUtils.toPixel(time) + getChartHeadWidth();
                if (j == 0) {
                    // Only the first mark of each entry gets its 1-based number, drawn 40 pixels
                    // left of it and textOffsetY above the chart top.
                    canvas.drawText("" + (i + 1), cx - 40, getChartY() - textOffsetY, textPaint);
                }
                if (FingerCode.isStroke(string)) {
                    drawFinger(canvas, cx, string);
                } else {
                    drawCross(canvas, cx, getRowY(string));
                }
            }
        }
    }

    private void drawCross(Canvas canvas, float cx, float cy) {
        // Two diagonals reaching markRadius along each axis form an X centred on the string's row.
        canvas.drawLine(cx - markRadius, cy - markRadius, cx + markRadius, cy + markRadius, crossPaint);
        canvas.drawLine(cx - markRadius, cy + markRadius, cx + markRadius, cy - markRadius, crossPaint);
    }

    private void drawFinger(Canvas canvas, float cx, int code) {
        int firstDigit = FingerCode.getFirstDigit(code);
        int secondDigit = FingerCode.getSecondDigit(code);
        // The shaft runs from the first digit's string to the second's, pushed fingerOffset beyond
        // both, and the arrowhead sits at the second end. For 61 the shaft starts above string 6
        // at the top and ends below string 1 with wings rising from the tip, an arrow pointing
        // down; 16 gives the reverse.
        float y1 = getRowY(firstDigit) + (firstDigit > secondDigit ? -fingerOffset : fingerOffset);
        float y2 = getRowY(secondDigit) + (firstDigit > secondDigit ? fingerOffset : -fingerOffset);

        canvas.drawLine(cx, y1, cx, y2, fingerPaint);
        int direction = FingerCode.getDirection(code);
        if (direction == FingerCode.DIRECTION_DOWN) {
            canvas.drawLine(cx, y2, cx - fingerOffset, y2 - fingerOffset, fingerPaint);
            canvas.drawLine(cx, y2, cx + fingerOffset, y2 - fingerOffset, fingerPaint);
        } else {
            canvas.drawLine(cx, y2, cx - fingerOffset, y2 + fingerOffset, fingerPaint);
            canvas.drawLine(cx, y2, cx + fingerOffset, y2 + fingerOffset, fingerPaint);
        }
    }

    private float getRowY(int string) {
        // String 6 maps to the top row and string 1 to the bottom; y is the chart top plus whole
        // gaps and strokes plus half a stroke. With interval 30 and stroke 6, string 4 is row 2
        // and lands 75 below the chart top.
        int row = (6 - string);
        return getChartY() + interval * row + row * gridStrokeWidth + (gridStrokeWidth / 2);
    }

    private float getChartY() {
        // Centres the chart block using the measured height, so it depends on measurement having
        // happened.
        return (getMeasuredHeight() - getChartHeight()) / 2f;
    }

    public int getInterval() {
        return interval;
    }

    public int getLineStrokeWidth() {
        // Reads the same dimension as gridStrokeWidth, so chart height and row spacing agree.
        return getResources().getDimensionPixelSize(R.dimen.px_6);
    }

    private int getChartHeight() {
        // Five gaps and six line widths: with interval 30 and stroke 6 this is 186.
        return interval * 5 + getLineStrokeWidth() * 6;
    }

    public void setChartMidWidth(int chartMidWidth) {
        this.chartMidWidth = chartMidWidth;
    }

    public int getChartMidWidth() {
        return chartMidWidth;
    }

    public void setChartHeadWidth(int chartHeadWidth) {
        this.chartHeadWidth = chartHeadWidth;
    }

    public int getChartHeadWidth() {
        return chartHeadWidth;
    }

    public void setChartFootWidth(int chartFootWidth) {
        this.chartFootWidth = chartFootWidth;
    }

    public int getChartFootWidth() {
        return chartFootWidth;
    }

    public void setWidth(int width) {
        // Expects layout params already set by a parent that produces margin params, as when
        // inflated with a parent; otherwise the cast or the write fails.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) getLayoutParams();
        layoutParams.width = width;
        setLayoutParams(layoutParams);
    }

    public void setMargins(int left, int top, int right, int bottom) {
        // Same precondition as setWidth; all four margins are replaced together.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) getLayoutParams();
        layoutParams.leftMargin = left;
        layoutParams.topMargin = top;
        layoutParams.rightMargin = right;
        layoutParams.bottomMargin = bottom;
        setLayoutParams(layoutParams);
    }
}
