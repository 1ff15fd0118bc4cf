/*
 * Binds the genre screen's two recycler views, page indicator and segment tab layout to the
 * fragment's fields when constructed. It fails at once if an id is missing or has another type,
 * and it clears those fields in unbind so the fragment no longer holds the views.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.chordlib.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SegmentTabLayout;
import com.rd.PageIndicatorView;

import real.guitar.learn.chords.tuner.play.songs.tiles.pocket.rhythm.game.R;

public class GenresFragment_ViewBinding implements Unbinder {
    private GenresFragment target;

    public GenresFragment_ViewBinding(GenresFragment target, View source) {
        this.target = target;

        target.mList = Utils.findRequiredViewAsType(source, R.id.list, "field 'mList'", RecyclerView.class);
        target.mChordGroupList = Utils.findRequiredViewAsType(source, R.id.chordGroupList, "field 'mChordGroupList'", RecyclerView.class);
        target.mIndicatorView = Utils.findRequiredViewAsType(source, R.id.indicatorView, "field 'mIndicatorView'", PageIndicatorView.class);
        target.mSubTabLayout = Utils.findRequiredViewAsType(source, R.id.subTabLayout, "field 'mSubTabLayout'", SegmentTabLayout.class);
    }

    @Override
    public void unbind() {
        GenresFragment target = this.target;
        // Only the first unbind succeeds, since target is set to null right after this check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mList = null;
        target.mChordGroupList = null;
        target.mIndicatorView = null;
        target.mSubTabLayout = null;
    }
}
