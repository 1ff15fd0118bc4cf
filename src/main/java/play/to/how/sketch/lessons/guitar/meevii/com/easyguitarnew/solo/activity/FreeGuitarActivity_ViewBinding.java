/*
 * Wires FreeGuitarActivity's two buttons. The constructor finds each view by id in source, stores
 * it as a Button in the activity's field and attaches a click listener that calls chooseGuitarType
 * or exit. unbind reverses this by clearing the fields and listeners, and it can run only once.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.solo.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.widget.Button;

import real.guitar.learn.chords.tuner.play.songs.tiles.pocket.rhythm.game.R;

public class FreeGuitarActivity_ViewBinding implements Unbinder {
    private FreeGuitarActivity target;

    private View guitarTypeView;
    private View exitView;

    public FreeGuitarActivity_ViewBinding(final FreeGuitarActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is missing from source; the description string names
        // the field and method in that error.
        view = Utils.findRequiredView(source, R.id.guitar_type, "field 'guitarTypeButton' and method 'chooseGuitarType'");
        target.guitarTypeButton = Utils.castView(view, R.id.guitar_type, "field 'guitarTypeButton'", Button.class);
        guitarTypeView = view;
        // The debouncing listener ignores a click that comes too soon after another, so a quick
        // double tap opens only one screen.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.chooseGuitarType();
            }
        });
        view = Utils.findRequiredView(source, R.id.to_setting_iv, "field 'exitButton' and method 'exit'");
        target.exitButton = Utils.castView(view, R.id.to_setting_iv, "field 'exitButton'", Button.class);
        exitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.exit();
            }
        });
    }

    @Override
    public void unbind() {
        FreeGuitarActivity target = this.target;
        // target is cleared on the first call, so a second unbind throws instead of running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.guitarTypeButton = null;
        target.exitButton = null;

        // The listeners refer to the activity through target, so removing them from the views
        // drops those references.
        guitarTypeView.setOnClickListener(null);
        guitarTypeView = null;
        exitView.setOnClickListener(null);
        exitView = null;
    }
}
