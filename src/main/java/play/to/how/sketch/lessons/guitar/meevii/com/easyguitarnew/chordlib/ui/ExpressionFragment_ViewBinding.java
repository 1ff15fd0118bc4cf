/*
 * Binds four views from the inflated layout onto the fragment's fields by id and type when
 * constructed, and clears them again in unbind so the fragment stops holding the view hierarchy.
 * Each lookup is required: a missing id, or a view of another type, fails at construction with the
 * quoted field name in the error.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.chordlib.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SegmentTabLayout;
import com.rd.PageIndicatorView;

import real.guitar.learn.chords.tuner.play.songs.tiles.pocket.rhythm.game.R;

public class ExpressionFragment_ViewBinding implements Unbinder {
    private ExpressionFragment target;

    public ExpressionFragment_ViewBinding(ExpressionFragment target, View source) {
        this.target = target;

        target.mList = Utils.findRequiredViewAsType(source, R.id.list, "field 'mList'", RecyclerView.class);
        target.mChordGroupList = Utils.findRequiredViewAsType(source, R.id.chordGroupList, "field 'mChordGroupList'", RecyclerView.class);
        target.mIndicatorView = Utils.findRequiredViewAsType(source, R.id.indicatorView, "field 'mIndicatorView'", PageIndicatorView.class);
        target.mSubTabLayout = Utils.findRequiredViewAsType(source, R.id.subTabLayout, "field 'mSubTabLayout'", SegmentTabLayout.class);
    }

    @Override
    public void unbind() {
        ExpressionFragment target = this.target;
        // A second unbind call fails here, because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mList = null;
        target.mChordGroupList = null;
        target.mIndicatorView = null;
        target.mSubTabLayout = null;
    }
}
