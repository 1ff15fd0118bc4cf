/*
 * Binds the views of the SkillGameActivity layout into the activity's fields and routes clicks on
 * the pause button to the activity's onViewClicked. The constructor looks up each required view by
 * id and casts it to the field's type. unbind later clears those fields and detaches the click
 * listener, and it can run only once per binding.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.skill.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.widget.Button;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.widget.DoubleHitLayout;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.widget.LifeLayout;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.widget.MultiStatusLayout;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.widget.ReadyGoView;

import real.guitar.learn.chords.tuner.play.songs.tiles.pocket.rhythm.game.R;

public class SkillGameActivity_ViewBinding implements Unbinder {
  private SkillGameActivity target;

  /**
   * Kept so that unbind can detach the click listener from the same view it was attached to.
   */
  private View pauseView;

  public SkillGameActivity_ViewBinding(final SkillGameActivity target, View source) {
    this.target = target;

    View view;
    target.mStatusLayout = Utils.findRequiredViewAsType(source, R.id.multiLayout, "field 'mStatusLayout'", MultiStatusLayout.class);
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", FrameLayout.class);
    // The pause view is found untyped first because the raw View is needed twice: once cast into
    // mPause and once to receive the listener.
    view = Utils.findRequiredView(source, R.id.pause, "field 'mPause' and method 'onViewClicked'");
    target.mPause = Utils.castView(view, R.id.pause, "field 'mPause'", Button.class);
    pauseView = view;
    // A debouncing listener drops clicks that arrive in quick succession, so a rapid double tap
    // calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.mScore = Utils.findRequiredViewAsType(source, R.id.score, "field 'mScore'", TextView.class);
    target.mGuideText = Utils.findRequiredViewAsType(source, R.id.guideText, "field 'mGuideText'", TextView.class);
    target.mDoubleHit = Utils.findRequiredViewAsType(source, R.id.doubleHit, "field 'mDoubleHit'", DoubleHitLayout.class);
    target.mLifeLayout = Utils.findRequiredViewAsType(source, R.id.life, "field 'mLifeLayout'", LifeLayout.class);
    target.mAdsContainer = Utils.findRequiredViewAsType(source, R.id.adsContainer, "field 'mAdsContainer'", FrameLayout.class);
    target.mReadyGoView = Utils.findRequiredViewAsType(source, R.id.readyGoView, "field 'mReadyGoView'", ReadyGoView.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local before the field is nulled, so the clearing below still
    // reaches the activity. A second unbind finds null and throws.
    SkillGameActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mStatusLayout = null;
    target.mContainer = null;
    target.mPause = null;
    target.mScore = null;
    target.mGuideText = null;
    target.mDoubleHit = null;
    target.mLifeLayout = null;
    target.mAdsContainer = null;
    target.mReadyGoView = null;

    pauseView.setOnClickListener(null);
    pauseView = null;
  }
}
