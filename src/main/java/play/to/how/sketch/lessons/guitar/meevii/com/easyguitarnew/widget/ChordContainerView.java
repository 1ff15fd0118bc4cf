package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.chordlib.model.Chord;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.event.JumpToLibEvent;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ui.game.listener.ChordChangeListener;

import real.guitar.learn.chords.tuner.play.songs.tiles.pocket.rhythm.game.R;

/**
 * The fretboard's vertical strip of the user's chords. A tap selects a chord and deselects the
 * others; a tap on the selected chord deselects it. Either way the listener gets the chord. The
 * last item, "+", asks for the chord library (JumpToLibEvent). It sits in a scroller, which moves
 * to the other side of its parent in left-hand mode.
 */
public class ChordContainerView extends LinearLayout implements LayoutAwareView {

    private final List<Chord> chords = new ArrayList<>();
    private final List<TextView> chordItems = new ArrayList<>();
    private ChordChangeListener chordChangeListener;
    private boolean leftMode;

    public ChordContainerView(Context context) {
        this(context, null);
    }

    public ChordContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
    }

    public void setChordChangeListener(ChordChangeListener listener) {
        this.chordChangeListener = listener;
    }

    /**
     * Shows the given chords, none selected, followed by the "+" item.
     */
    public void setUseChords(List<Chord> useChords) {
        removeAllViews();
        chords.clear();
        chordItems.clear();
        if (useChords != null) {
            chords.addAll(useChords);
        }
        for (int i = 0; i < chords.size(); i++) {
            Chord chord = chords.get(i);
            chord.setSelected(false);
            TextView item = newItem(chord.getFull());
            final int index = i;
            item.setOnClickListener(v -> onChordClick(index));
            chordItems.add(item);
            addView(item);
        }
        TextView addItem = newItem("+");
        addItem.setId(R.id.chord_strip_add);
        addItem.setOnClickListener(v -> EventBus.getDefault().post(new JumpToLibEvent()));
        addView(addItem);
    }

    private TextView newItem(String text) {
        TextView item = new TextView(getContext());
        int size = getResources().getDimensionPixelSize(R.dimen.chord_strip_item);
        LayoutParams lp = new LayoutParams(size, size);
        lp.topMargin = size / 8;
        item.setLayoutParams(lp);
        item.setGravity(Gravity.CENTER);
        item.setTextColor(getResources().getColor(R.color.chord_strip_text));
        item.setBackgroundResource(R.drawable.bg_chord_strip_item);
        item.setText(text);
        return item;
    }

    private void onChordClick(int index) {
        Chord chord = chords.get(index);
        boolean select = !chord.isSelected();
        for (int i = 0; i < chords.size(); i++) {
            boolean selected = select && i == index;
            chords.get(i).setSelected(selected);
            chordItems.get(i).setSelected(selected);
        }
        if (chordChangeListener != null) {
            chordChangeListener.onChordChanged(chord);
        }
    }

    /**
     * Mirrors the strip's scroller (its parent) about the scroller's parent's centre once it is
     * laid out.
     */
    @Override
    public void setLeftMode(boolean leftMode) {
        this.leftMode = leftMode;
        post(this::applyMode);
    }

    private void applyMode() {
        View scroller = (View) getParent();
        View parent = scroller == null ? null : (View) scroller.getParent();
        if (parent == null) {
            return;
        }
        float mirrored = parent.getWidth() - scroller.getRight() - scroller.getLeft();
        scroller.setTranslationX(leftMode ? mirrored : 0);
    }
}
