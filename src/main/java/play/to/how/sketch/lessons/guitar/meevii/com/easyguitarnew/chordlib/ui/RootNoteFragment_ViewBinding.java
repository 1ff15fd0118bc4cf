/*
 * Connects RootNoteFragment's annotated view fields and its root click handler to an inflated
 * layout. The constructor looks up each required id in source, casts the view to the field's type
 * and assigns it. For the root text view it also installs a click listener that forwards to
 * onViewClicked. unbind reverses this exactly once: it nulls every view field and detaches that
 * listener, and a second call throws.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.chordlib.ui;

import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.SegmentTabLayout;
import com.rd.PageIndicatorView;

import real.guitar.learn.chords.tuner.play.songs.tiles.pocket.rhythm.game.R;

public class RootNoteFragment_ViewBinding implements Unbinder {
    private RootNoteFragment target;

    /**
     * Kept only so unbind can remove the click listener from the root view.
     */
    private View rootView;

    public RootNoteFragment_ViewBinding(final RootNoteFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.root, "field 'mRoot' and method 'onViewClicked'");
        target.mRoot = Utils.castView(view, R.id.root, "field 'mRoot'", TextView.class);
        rootView = view;
        // A debouncing listener drops rapid repeated clicks before they reach onViewClicked and
        // open the root popup.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mModList = Utils.findRequiredViewAsType(source, R.id.mod_list, "field 'mModList'", RecyclerView.class);
        target.mChordImageList = Utils.findRequiredViewAsType(source, R.id.chordImageList, "field 'mChordImageList'", RecyclerView.class);
        target.mIndicatorView = Utils.findRequiredViewAsType(source, R.id.indicatorView, "field 'mIndicatorView'", PageIndicatorView.class);
        target.mPlay = Utils.findRequiredViewAsType(source, R.id.play, "field 'mPlay'", AppCompatImageView.class);
        target.mSubTabLayout = Utils.findRequiredViewAsType(source, R.id.subTabLayout, "field 'mSubTabLayout'", SegmentTabLayout.class);
    }

    @Override
    public void unbind() {
        RootNoteFragment target = this.target;
        // Clearing target first makes unbind one-shot. The fragment's view fields become null
        // afterwards, which is why its late callbacks check mIndicatorView and mPlay for null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRoot = null;
        target.mModList = null;
        target.mChordImageList = null;
        target.mIndicatorView = null;
        target.mPlay = null;
        target.mSubTabLayout = null;

        rootView.setOnClickListener(null);
        rootView = null;
    }
}
