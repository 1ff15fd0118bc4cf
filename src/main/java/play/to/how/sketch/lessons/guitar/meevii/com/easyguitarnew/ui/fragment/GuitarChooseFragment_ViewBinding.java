/*
 * Connects GuitarChooseFragment to its layout with Butterknife. The constructor looks up the
 * multi_status_layout view, requires it to be a MultiStatusLayout and stores it in the fragment's
 * mStatusLayout. unbind clears that field and drops the fragment reference.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ui.fragment;

import android.view.View;

import butterknife.Unbinder;

import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.widget.MultiStatusLayout;

import real.guitar.learn.chords.tuner.play.songs.tiles.pocket.rhythm.game.R;

public class GuitarChooseFragment_ViewBinding implements Unbinder {
    private GuitarChooseFragment target;

    public GuitarChooseFragment_ViewBinding(GuitarChooseFragment target, View source) {
        this.target = target;

        target.mStatusLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.multi_status_layout, "field 'mStatusLayout'", MultiStatusLayout.class);
    }

    @Override
    public void unbind() {
        GuitarChooseFragment target = this.target;
        // A second unbind throws, because the first one drops the target reference.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mStatusLayout = null;
    }
}
