/*
 * Connects the fragment's fretboard image and two toggle views to the layout, and routes clicks on
 * both toggles to its onViewClicked. The toggle views are also kept in this object's own fields so
 * that unbind can remove their listeners. unbind then clears every reference, and it can run only
 * once.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.chordlib.ui;

import android.support.v7.widget.AppCompatImageView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.widget.FretboardImageView;

import real.guitar.learn.chords.tuner.play.songs.tiles.pocket.rhythm.game.R;

public class FretboardFragment_ViewBinding implements Unbinder {
    private FretboardFragment target;

    private View fretView;
    private View gridView;

    public FretboardFragment_ViewBinding(FretboardFragment target, View source) {
        this.target = target;

        target.mFretBoardImage = Utils.findRequiredViewAsType(source, R.id.fret_board_image, "field 'mFretBoardImage'", FretboardImageView.class);
        // The description names both the field and the click method, so a missing view reports
        // both uses in the error.
        View gridView = Utils.findRequiredView(source, R.id.fret_board_grid, "field 'mFretBoardGrid' and method 'onViewClicked'");
        target.mFretBoardGrid = Utils.castView(gridView, R.id.fret_board_grid, "field 'mFretBoardGrid'", AppCompatImageView.class);
        this.gridView = gridView;
        // Butter Knife's debouncing listener ignores clicks that arrive in quick succession after
        // one has been handled, so a rapid double tap calls onViewClicked once.
        gridView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        View fretView = Utils.findRequiredView(source, R.id.fret_board_fret, "field 'mFretBoardFret' and method 'onViewClicked'");
        target.mFretBoardFret = Utils.castView(fretView, R.id.fret_board_fret, "field 'mFretBoardFret'", AppCompatImageView.class);
        this.fretView = fretView;
        fretView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        FretboardFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mFretBoardImage = null;
        target.mFretBoardGrid = null;
        target.mFretBoardFret = null;

        // The listeners are removed because each anonymous listener captures the fragment; left in
        // place, the views would keep the fragment reachable.
        gridView.setOnClickListener(null);
        gridView = null;
        fretView.setOnClickListener(null);
        fretView = null;
    }
}
