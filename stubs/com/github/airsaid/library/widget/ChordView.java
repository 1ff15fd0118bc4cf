// Stand-in for the ChordView library's diagram view (com.github.airsaid:chordview): draws a chord
// box from the chord's frets and fingers: six strings, five frets from the chord's lowest fret,
// a dot (with its finger number) per fretted string, "x" over muted and "o" over open strings.
package com.github.airsaid.library.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class ChordView extends View {
    private static final int FRET_COUNT = 5;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Chord chord;

    public ChordView(Context context) {
        this(context, null);
    }

    public ChordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setColor(Color.DKGRAY);
        linePaint.setStrokeWidth(2f);
        dotPaint.setColor(Color.BLACK);
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setChord(Chord chord) {
        this.chord = chord;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int[] frets = chord == null ? null : chord.getFrets();
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        if (frets == null || w <= 0 || h <= 0) {
            return;
        }
        float top = getPaddingTop() + h * 0.15f;
        float left = getPaddingLeft() + w * 0.15f;
        float stringGap = w * 0.7f / 5;
        float fretGap = h * 0.8f / FRET_COUNT;
        int base = baseFret(frets);
        textPaint.setTextSize(Math.max(8f, fretGap * 0.5f));
        for (int i = 0; i < 6; i++) {
            canvas.drawLine(left + i * stringGap, top, left + i * stringGap, top + FRET_COUNT * fretGap, linePaint);
        }
        for (int f = 0; f <= FRET_COUNT; f++) {
            canvas.drawLine(left, top + f * fretGap, left + 5 * stringGap, top + f * fretGap, linePaint);
        }
        if (base > 1) {
            canvas.drawText(String.valueOf(base), left - stringGap * 0.6f, top + fretGap * 0.7f, textPaint);
        }
        int[] fingers = chord.getFingers();
        for (int i = 0; i < frets.length && i < 6; i++) {
            float x = left + i * stringGap;
            if (frets[i] < 0) {
                canvas.drawText("x", x, top - fretGap * 0.2f, textPaint);
            } else if (frets[i] == 0) {
                canvas.drawText("o", x, top - fretGap * 0.2f, textPaint);
            } else {
                float y = top + (frets[i] - base + 0.5f) * fretGap;
                canvas.drawCircle(x, y, Math.min(stringGap, fretGap) * 0.35f, dotPaint);
                if (fingers != null && i < fingers.length && fingers[i] > 0) {
                    textPaint.setColor(Color.WHITE);
                    canvas.drawText(String.valueOf(fingers[i]), x, y + textPaint.getTextSize() * 0.35f, textPaint);
                    textPaint.setColor(Color.DKGRAY);
                }
            }
        }
    }

    /** Lowest fretted fret, or 1 when the chord fits in the first five frets. */
    private static int baseFret(int[] frets) {
        int min = Integer.MAX_VALUE;
        int max = 0;
        for (int f : frets) {
            if (f > 0) {
                min = Math.min(min, f);
                max = Math.max(max, f);
            }
        }
        return max <= FRET_COUNT ? 1 : min;
    }
}
