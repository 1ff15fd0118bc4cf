/*
 * Connects NewMainActivity to its layout. The constructor looks up three views into the activity's
 * fields and gives six views a debouncing click listener that forwards each click to
 * onViewClicked. It keeps those six views so unbind can remove the listeners and drop every
 * reference. unbind may run only once.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import real.guitar.learn.chords.tuner.play.songs.tiles.pocket.rhythm.game.R;

public class NewMainActivity_ViewBinding implements Unbinder {
  /**
   * Non-null until unbind, which uses null as its already-cleared marker.
   */
  private NewMainActivity target;

  /**
   * This and the other view fields are held only so unbind can remove their listeners.
   */
  private View viewChordGame;

  private View viewLeftMode;

  private View viewPremium;

  private View viewGuitar;

  private View viewRhythmGame;

  private View viewRightMode;

  public NewMainActivity_ViewBinding(final NewMainActivity target, View source) {
    this.target = target;

    View view;
    // Fails with an exception naming the field when the layout lacks the id or the view has
    // another type, so a layout mismatch surfaces at bind time.
    target.mRvModule = Utils.findRequiredViewAsType(source, R.id.rv_module, "field 'mRvModule'", RecyclerView.class);
    target.mChooseGuitar = Utils.findRequiredViewAsType(source, R.id.chooseGuitar, "field 'mChooseGuitar'", TextView.class);
    target.mLeftRightMode = Utils.findRequiredView(source, R.id.leftRightMode, "field 'mLeftRightMode'");
    view = Utils.findRequiredView(source, R.id.chordGame, "method 'onViewClicked'");
    viewChordGame = view;
    // The debouncing listener drops a repeated click that arrives before the view's next posted
    // message, so a double tap does not launch a screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rhythmGame, "method 'onViewClicked'");
    viewRhythmGame = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.guitar, "method 'onViewClicked'");
    viewGuitar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.premium, "method 'onViewClicked'");
    viewPremium = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.leftMode, "method 'onViewClicked'");
    viewLeftMode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rightMode, "method 'onViewClicked'");
    viewRightMode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    NewMainActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the activity's fields so it stops pointing at views that are being torn down.
    target.mRvModule = null;
    target.mChooseGuitar = null;
    target.mLeftRightMode = null;

    // Each listener holds the activity, so it is removed before the view reference is dropped.
    viewChordGame.setOnClickListener(null);
    viewChordGame = null;
    viewRhythmGame.setOnClickListener(null);
    viewRhythmGame = null;
    viewGuitar.setOnClickListener(null);
    viewGuitar = null;
    viewPremium.setOnClickListener(null);
    viewPremium = null;
    viewLeftMode.setOnClickListener(null);
    viewLeftMode = null;
    viewRightMode.setOnClickListener(null);
    viewRightMode = null;
  }
}
