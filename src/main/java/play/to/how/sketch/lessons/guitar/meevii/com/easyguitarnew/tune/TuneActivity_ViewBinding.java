/*
 * Connects TuneActivity's fields to views under a given root view, and attaches click handlers to
 * seven of them: the back arrow calls finishActivity, and each of the six string buttons calls
 * click with the tapped view. Each lookup throws an exception naming the field when the id is
 * absent or the view has another type. unbind nulls every field, detaches the seven listeners, and
 * may run only once.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.tune;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.tune.view.TuneIndicatorView;

import real.guitar.learn.chords.tuner.play.songs.tiles.pocket.rhythm.game.R;

/**
 * Binds TuneActivity's views, the six string buttons to click and the back arrow to
 * finishActivity. Every view must exist in the layout with its type, or construction throws.
 */
public class TuneActivity_ViewBinding implements Unbinder {
  /**
   * Kept so unbind can clear the same activity's fields. Null after unbind marks the binding as
   * released.
   */
  private TuneActivity target;

  /**
   * The clickable views are kept apart from the target's fields, so unbind can still remove their
   * listeners after nulling those fields.
   */
  private View viewBack;

  private View viewChordA;

  private View viewChordB;

  private View viewChordD;

  private View viewChordE;

  private View viewChordE2;

  private View viewChordG;

  /**
   * The source must be the view tree holding every id below. Fields are assigned as each view is
   * found, so if a later lookup throws, the earlier fields stay set.
   */
  public TuneActivity_ViewBinding(final TuneActivity target, View source) {
    this.target = target;

    View view;
    target.bottomLine = Utils.findRequiredViewAsType(source, R.id.bottom_line, "field 'bottomLine'", ImageView.class);
    // The back view is looked up once and serves as both mBackImg and the click target; the
    // description names both uses in any error.
    view = Utils.findRequiredView(source, R.id.back, "field 'mBackImg' and method 'finishActivity'");
    target.mBackImg = Utils.castView(view, R.id.back, "field 'mBackImg'", ImageView.class);
    viewBack = view;
    // The debouncing listener can drop a click that follows another too closely, across all the
    // views bound this way.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.finishActivity();
      }
    });
    // All six string buttons share one click method, which receives the tapped view to tell which
    // string it is.
    view = Utils.findRequiredView(source, R.id.chordA, "field 'chordA' and method 'click'");
    target.chordA = Utils.castView(view, R.id.chordA, "field 'chordA'", RadioButton.class);
    viewChordA = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.chordB, "field 'chordB' and method 'click'");
    target.chordB = Utils.castView(view, R.id.chordB, "field 'chordB'", RadioButton.class);
    viewChordB = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.chordD, "field 'chordD' and method 'click'");
    target.chordD = Utils.castView(view, R.id.chordD, "field 'chordD'", RadioButton.class);
    viewChordD = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.chordE, "field 'chordE' and method 'click'");
    target.chordE = Utils.castView(view, R.id.chordE, "field 'chordE'", RadioButton.class);
    viewChordE = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.chordE2, "field 'chordE2' and method 'click'");
    target.chordE2 = Utils.castView(view, R.id.chordE2, "field 'chordE2'", RadioButton.class);
    viewChordE2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.chordG, "field 'chordG' and method 'click'");
    target.chordG = Utils.castView(view, R.id.chordG, "field 'chordG'", RadioButton.class);
    viewChordG = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    // The labels, side buttons, lines, indicator and text view below are fields only; no listeners
    // are attached to them.
    target.chordLabel = Utils.findRequiredViewAsType(source, R.id.chord_tv, "field 'chordLabel'", TextView.class);
    target.tvA = Utils.findRequiredViewAsType(source, R.id.tv_A, "field 'tvA'", TextView.class);
    target.tvB = Utils.findRequiredViewAsType(source, R.id.tv_B, "field 'tvB'", TextView.class);
    target.tvD = Utils.findRequiredViewAsType(source, R.id.tv_D, "field 'tvD'", TextView.class);
    target.tvE = Utils.findRequiredViewAsType(source, R.id.tv_E, "field 'tvE'", TextView.class);
    target.tvEh = Utils.findRequiredViewAsType(source, R.id.tv_Eh, "field 'tvEh'", TextView.class);
    target.tvG = Utils.findRequiredViewAsType(source, R.id.tv_G, "field 'tvG'", TextView.class);
    target.leftA = Utils.findRequiredViewAsType(source, R.id.left_a, "field 'leftA'", RadioButton.class);
    target.leftD = Utils.findRequiredViewAsType(source, R.id.left_d, "field 'leftD'", RadioButton.class);
    target.leftE = Utils.findRequiredViewAsType(source, R.id.left_e, "field 'leftE'", RadioButton.class);
    target.rightB = Utils.findRequiredViewAsType(source, R.id.right_b, "field 'rightB'", RadioButton.class);
    target.rightE2 = Utils.findRequiredViewAsType(source, R.id.right_e, "field 'rightE2'", RadioButton.class);
    target.rightG = Utils.findRequiredViewAsType(source, R.id.right_g, "field 'rightG'", RadioButton.class);
    target.topLine = Utils.findRequiredViewAsType(source, R.id.tune_line, "field 'topLine'", ImageView.class);
    target.greenLine = Utils.findRequiredViewAsType(source, R.id.green_line, "field 'greenLine'", ImageView.class);
    // The view under this id must be a TuneIndicatorView, the tuner scale; any other view type
    // makes this cast fail.
    target.pitchView = Utils.findRequiredViewAsType(source, R.id.guitar_tuner_view, "field 'pitchView'", TuneIndicatorView.class);
    target.indicatorTv = Utils.findRequiredViewAsType(source, R.id.indicator_tv, "field 'indicatorTv'", TextView.class);
  }

  @Override
  public void unbind() {
    TuneActivity target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the activity's references to the views, so code that reads these fields after unbind
    // sees null.
    target.bottomLine = null;
    target.mBackImg = null;
    target.chordA = null;
    target.chordB = null;
    target.chordD = null;
    target.chordE = null;
    target.chordE2 = null;
    target.chordG = null;
    target.chordLabel = null;
    target.tvA = null;
    target.tvB = null;
    target.tvD = null;
    target.tvE = null;
    target.tvEh = null;
    target.tvG = null;
    target.leftA = null;
    target.leftD = null;
    target.leftE = null;
    target.rightB = null;
    target.rightE2 = null;
    target.rightG = null;
    target.topLine = null;
    target.greenLine = null;
    target.pitchView = null;
    target.indicatorTv = null;

    // Each anonymous listener captured the target; detaching them stops the views from holding the
    // activity.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewChordA.setOnClickListener(null);
    viewChordA = null;
    viewChordB.setOnClickListener(null);
    viewChordB = null;
    viewChordD.setOnClickListener(null);
    viewChordD = null;
    viewChordE.setOnClickListener(null);
    viewChordE = null;
    viewChordE2.setOnClickListener(null);
    viewChordE2 = null;
    viewChordG.setOnClickListener(null);
    viewChordG = null;
  }
}
