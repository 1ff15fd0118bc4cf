/*
 * Wires ModeActivity's view fields to its layout by id and sends taps on the speed label to
 * changeSpeed. Required views throw at once if they are missing or of the wrong type. unbind
 * clears the fields and the one click listener, and it refuses to run twice.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import real.guitar.learn.chords.tuner.play.songs.tiles.pocket.rhythm.game.R;

import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.widget.MultiStatusLayout;

public class ModeActivity_ViewBinding implements Unbinder {
    private ModeActivity target;

    /**
     * Kept so unbind can detach the speed label's click listener after the field is cleared.
     */
    private View speedClickView;

    public ModeActivity_ViewBinding(ModeActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent or the view is not of the expected type.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.mChordImageList = Utils.findRequiredViewAsType(source,
                R.id.chordImageList,
                "field 'mChordImageList'", RecyclerView.class);
        target.webViewContainer = Utils.findRequiredViewAsType(source,
                R.id.webView,
                "field 'webViewContainer'", RelativeLayout.class);
        View view;
        // The speed label is looked up once and serves both as the field and as the click source.
        view = Utils.findRequiredView(source,
                R.id.speedTv,
                "field 'mSpeedTv' and method 'changeSpeed'");
        target.mSpeedTv = Utils.castView(view,
                R.id.speedTv,
                "field 'mSpeedTv'", TextView.class);
        speedClickView = view;
        // DebouncingOnClickListener drops rapid repeat taps, so one double tap moves the speed one
        // step.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.changeSpeed();
            }
        });
        target.mStatusLayout = Utils.findRequiredViewAsType(source,
                R.id.multiLayout,
                "field 'mStatusLayout'", MultiStatusLayout.class);
    }

    @Override
    public void unbind() {
        ModeActivity target = this.target;
        // A second unbind throws, because the target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.mChordImageList = null;
        target.webViewContainer = null;
        target.mSpeedTv = null;
        target.mStatusLayout = null;

        // Removing the listener breaks the label's link back to the activity.
        speedClickView.setOnClickListener(null);
        speedClickView = null;
    }
}
