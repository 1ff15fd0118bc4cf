/*
 * Wires MainActivity's view fields to the views in its layout and routes the clicks on five of
 * them to the activity's handler methods. Each required view is looked up by id and cast to its
 * field type, and a missing or mistyped view throws at once. The clickable views are also kept in
 * this object, so unbind can detach their listeners after clearing the activity's fields. The
 * target reference doubles as a state flag: it is set in the constructor and nulled in unbind.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.widget.ScrollableViewPager;

import real.guitar.learn.chords.tuner.play.songs.tiles.pocket.rhythm.game.R;

public class MainActivity_ViewBinding implements Unbinder {
    /**
     * Becomes null in unbind, which is how a second unbind is detected.
     */
    private MainActivity target;
    /**
     * The views that carry click listeners are kept here so unbind can detach those listeners even
     * after the activity fields are nulled.
     */
    private View chordLibraryView;
    private View guitarTypeChooseView;
    private View tunerView;
    private View unlockView;
    private View backIconView;

    public MainActivity_ViewBinding(MainActivity target, View source) {
        this.target = target;

        // Throws when the id is missing from the layout or the view is not of the field's type.
        target.mRadioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'mRadioGroup'", RadioGroup.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ScrollableViewPager.class);
        target.floatingActionMenu = Utils.findRequiredViewAsType(source, R.id.floatingActionMenu, "field 'floatingActionMenu'", FloatingActionMenu.class);
        View view;
        // A single lookup serves both the field and the click listener, and the error text names
        // both in case the view is missing.
        view = Utils.findRequiredView(source, R.id.chordLibrary, "field 'chordLibrary' and method 'chordLibraryClick'");
        target.chordLibrary = Utils.castView(view, R.id.chordLibrary, "field 'chordLibrary'", FloatingActionButton.class);
        chordLibraryView = view;
        // DebouncingOnClickListener drops further clicks that arrive in quick succession, so a
        // double tap runs the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.chordLibraryClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.guitar_type_choose, "field 'guitarTypeChoose' and method 'guitarTypeChoose'");
        target.guitarTypeChoose = Utils.castView(view, R.id.guitar_type_choose, "field 'guitarTypeChoose'", FloatingActionButton.class);
        guitarTypeChooseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.guitarTypeChoose();
            }
        });
        view = Utils.findRequiredView(source, R.id.tiaoYin, "field 'tuner' and method 'tunerClick'");
        target.tuner = Utils.castView(view, R.id.tiaoYin, "field 'tuner'", FloatingActionButton.class);
        tunerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.tunerClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.unlockAll, "field 'unlock' and method 'unlockAll'");
        target.unlock = Utils.castView(view, R.id.unlockAll, "field 'unlock'", TextView.class);
        unlockView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.unlockAll();
            }
        });
        // The radio buttons get no listeners here, because MainActivity listens on the radio group
        // itself.
        target.songButton = Utils.findRequiredViewAsType(source, R.id.songTab, "field 'songButton'", RadioButton.class);
        target.sheetButton = Utils.findRequiredViewAsType(source, R.id.SheetTab, "field 'sheetButton'", RadioButton.class);
        target.skillButton = Utils.findRequiredViewAsType(source, R.id.skillTab, "field 'skillButton'", RadioButton.class);
        view = Utils.findRequiredView(source, R.id.ic_main_bak, "field 'backIcon' and method 'pressBack'");
        target.backIcon = Utils.castView(view, R.id.ic_main_bak, "field 'backIcon'", ImageView.class);
        backIconView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.pressBack();
            }
        });
    }

    @Override
    public void unbind() {
        MainActivity target = this.target;
        // A second unbind throws instead of failing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields drops the activity's references to its views.
        target.mRadioGroup = null;
        target.viewPager = null;
        target.floatingActionMenu = null;
        target.chordLibrary = null;
        target.guitarTypeChoose = null;
        target.tuner = null;
        target.unlock = null;
        target.songButton = null;
        target.sheetButton = null;
        target.skillButton = null;
        target.backIcon = null;

        // Detaching each listener removes the view's path back to the activity through the
        // anonymous listener.
        chordLibraryView.setOnClickListener(null);
        chordLibraryView = null;
        guitarTypeChooseView.setOnClickListener(null);
        guitarTypeChooseView = null;
        tunerView.setOnClickListener(null);
        tunerView = null;
        unlockView.setOnClickListener(null);
        unlockView = null;
        backIconView.setOnClickListener(null);
        backIconView = null;
    }
}
