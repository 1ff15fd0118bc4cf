/*
 * Connects ChordBarFragment's chordBarList RecyclerView to its mChordBarList field and clears the
 * field again on unbind. findRequiredViewAsType fails if the view is missing or has the wrong
 * type. A second unbind throws IllegalStateException because the first one nulls target.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.chordlib.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import real.guitar.learn.chords.tuner.play.songs.tiles.pocket.rhythm.game.R;

public class ChordBarFragment_ViewBinding implements Unbinder {
    private ChordBarFragment target;

    public ChordBarFragment_ViewBinding(ChordBarFragment target, View source) {
        this.target = target;

        target.mChordBarList = Utils.findRequiredViewAsType(source, R.id.chordBarList, "field 'mChordBarList'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        ChordBarFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mChordBarList = null;
    }
}
