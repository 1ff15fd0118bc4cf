package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.solo.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.widget.Button;

import real.guitar.learn.chords.tuner.play.songs.tiles.pocket.rhythm.game.R;

/**
 * Binds the two buttons and their click handlers; unbind undoes all of it and may run only once.
 */
public class FreeGuitarActivity_ViewBinding implements Unbinder {
    private FreeGuitarActivity target;

    private View guitarTypeView;
    private View settingView;

    public FreeGuitarActivity_ViewBinding(final FreeGuitarActivity target, View source) {
        this.target = target;

        View view;
        // Throws if the layout lacks this view, naming the field and method in the message.
        view = Utils.findRequiredView(source, R.id.guitar_type, "field 'guitar' and method 'guitar_type'");
        target.guitar = Utils.castView(view, R.id.guitar_type, "field 'guitar'", Button.class);
        guitarTypeView = view;
        // Debouncing drops a second click that arrives before the first is handled, so a double
        // tap opens one screen.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.guitar_type();
            }
        });
        view = Utils.findRequiredView(source, R.id.to_setting_iv, "field 'exit' and method 'setting'");
        target.exit = Utils.castView(view, R.id.to_setting_iv, "field 'exit'", Button.class);
        settingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.setting();
            }
        });
    }

    @Override
    public void unbind() {
        FreeGuitarActivity target = this.target;
        // A second call fails here instead of touching views that were already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.guitar = null;
        target.exit = null;

        // Listeners are removed so the views no longer refer to the activity.
        guitarTypeView.setOnClickListener(null);
        guitarTypeView = null;
        settingView.setOnClickListener(null);
        settingView = null;
    }
}
