/*
 * setChord and setShowMode store their value and invalidate, so the next onDraw repaints. onDraw
 * picks drawNeck or drawGrid. Both draw methods share the three paints, and each resets the text
 * size for its own spacing. In frets, index 0 is string 6; a negative value marks a muted string,
 * zero an open one.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.chordlib.model.Chord;

/**
 * Draws a chord on a fretboard. Show mode 0 is the chord grid (strings upright, five frets from
 * the chord's lowest fret); mode 1 is the neck lying down (string 1 on top, frets 0 to 12). Fretted
 * strings get a dot, muted strings an "x", open strings an "o".
 */
public class FretboardImageView extends AppCompatImageView {
    private static final int GRID_FRETS = 5;
    private static final int NECK_FRETS = 12;

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Chord chord;
    /**
     * Only 1 selects the neck; every other value, including the default 0, draws the grid.
     */
    private int showMode;

    public FretboardImageView(Context context) {
        this(context, null);
    }

    public FretboardImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setColor(Color.LTGRAY);
        linePaint.setStrokeWidth(3f);
        dotPaint.setColor(Color.rgb(255, 193, 7));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setChord(Chord chord) {
        this.chord = chord;
        invalidate();
    }

    public Chord getChord() {
        return chord;
    }

    public void setShowMode(int showMode) {
        this.showMode = showMode;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int[] frets = chord == null ? null : chord.getFrets();
        // Before layout the size is zero, and every gap computed from it would collapse to
        // nothing.
        if (frets == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        if (showMode == 1) {
            drawNeck(canvas, frets);
        } else {
            drawGrid(canvas, frets);
        }
    }

    private void drawGrid(Canvas canvas, int[] frets) {
        float left = getWidth() * 0.2f;
        float top = getHeight() * 0.15f;
        // The six strings span the middle 60 % of the width in five equal gaps, from 20 % to 80 %.
        float stringGap = getWidth() * 0.6f / 5;
        float fretGap = getHeight() * 0.75f / GRID_FRETS;
        // base is the fret shown in the first row.
        int base = 1;
        int max = 0;
        // min is read only when max exceeds five, which means at least one fret was positive, so
        // MAX_VALUE never reaches the drawing.
        int min = Integer.MAX_VALUE;
        for (int fret : frets) {
            if (fret > 0) {
                max = Math.max(max, fret);
                min = Math.min(min, fret);
            }
        }
        // The grid shifts only when a fret lies beyond the fifth. For {-1,3,5,5,5,3}, max is 5 and
        // base stays 1. For {-1,7,9,9,8,7}, base becomes 7, and fret 9 is drawn in the third row.
        if (max > GRID_FRETS) {
            base = min;
        }
        textPaint.setTextSize(fretGap * 0.4f);
        for (int i = 0; i < 6; i++) {
            canvas.drawLine(left + i * stringGap, top, left + i * stringGap, top + GRID_FRETS * fretGap, linePaint);
        }
        for (int f = 0; f <= GRID_FRETS; f++) {
            canvas.drawLine(left, top + f * fretGap, left + 5 * stringGap, top + f * fretGap, linePaint);
        }
        // The starting fret number is printed beside the first row only when the grid is shifted.
        if (base > 1) {
            canvas.drawText(String.valueOf(base), left - stringGap * 0.7f, top + fretGap * 0.6f, textPaint);
        }
        for (int i = 0; i < frets.length && i < 6; i++) {
            float x = left + i * stringGap;
            if (frets[i] <= 0) {
                // Markers for muted and open strings sit just above the top line.
                canvas.drawText(frets[i] < 0 ? "x" : "o", x, top - fretGap * 0.2f, textPaint);
            } else {
                // A dot is centred in its row. A fret equal to base gets y = top + 0.5 × fretGap,
                // halfway between the first two lines.
                canvas.drawCircle(x, top + (frets[i] - base + 0.5f) * fretGap, Math.min(stringGap, fretGap) * 0.3f, dotPaint);
            }
        }
    }

    private void drawNeck(Canvas canvas, int[] frets) {
        float left = getWidth() * 0.08f;
        float top = getHeight() * 0.1f;
        // Twelve fret spaces share 88 % of the width after an 8 % left margin. Line f sits at left
        // + f × fretGap.
        float fretGap = getWidth() * 0.88f / NECK_FRETS;
        float stringGap = getHeight() * 0.8f / 5;
        textPaint.setTextSize(stringGap * 0.6f);
        for (int f = 0; f <= NECK_FRETS; f++) {
            canvas.drawLine(left + f * fretGap, top, left + f * fretGap, top + 5 * stringGap, linePaint);
        }
        for (int s = 0; s < 6; s++) {
            canvas.drawLine(left, top + s * stringGap, left + NECK_FRETS * fretGap, top + s * stringGap, linePaint);
        }
        for (int i = 0; i < frets.length && i < 6; i++) {
            // frets[0] is string 6, drawn at the bottom.
            float y = top + (5 - i) * stringGap;
            if (frets[i] <= 0) {
                // The marker is drawn in the left margin, before the first fret line. Its baseline
                // is lowered by 0.35 of the text size so the glyph is roughly centred on the
                // string.
                canvas.drawText(frets[i] < 0 ? "x" : "o", left * 0.5f, y + textPaint.getTextSize() * 0.35f, textPaint);
            } else if (frets[i] <= NECK_FRETS) {
                // A dot sits midway between line fret−1 and line fret. Frets above twelve fail the
                // check and get no dot.
                canvas.drawCircle(left + (frets[i] - 0.5f) * fretGap, y, Math.min(stringGap, fretGap) * 0.3f, dotPaint);
            }
        }
    }
}
