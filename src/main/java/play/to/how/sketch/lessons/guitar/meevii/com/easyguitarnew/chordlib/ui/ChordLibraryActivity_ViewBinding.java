/*
 * Connects ChordLibraryActivity's three tab radio buttons and their radio group to its fields. It
 * routes clicks on the back view to onViewClicked through a debouncing click listener. Each
 * required lookup fails if the view is absent or has another type. unbind nulls the fields and
 * detaches the back listener.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.chordlib.ui;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import real.guitar.learn.chords.tuner.play.songs.tiles.pocket.rhythm.game.R;

public class ChordLibraryActivity_ViewBinding implements Unbinder {
  private ChordLibraryActivity target;

  /**
   * Kept only so that unbind can remove the click listener set on it.
   */
  private View backButton;

  public ChordLibraryActivity_ViewBinding(final ChordLibraryActivity target, View source) {
    this.target = target;

    target.mTabExpression = Utils.findRequiredViewAsType(source, R.id.tab_expression, "field 'mTabExpression'", RadioButton.class);
    target.mTabRootNote = Utils.findRequiredViewAsType(source, R.id.tab_root_note, "field 'mTabRootNote'", RadioButton.class);
    target.mTabGenres = Utils.findRequiredViewAsType(source, R.id.tab_genres, "field 'mTabGenres'", RadioButton.class);
    target.mTabGroup = Utils.findRequiredViewAsType(source, R.id.tab_group, "field 'mTabGroup'", RadioGroup.class);
    View view;
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    backButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    ChordLibraryActivity target = this.target;
    // The first unbind nulls target, so a second call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabExpression = null;
    target.mTabRootNote = null;
    target.mTabGenres = null;
    target.mTabGroup = null;

    backButton.setOnClickListener(null);
    backButton = null;
  }
}
