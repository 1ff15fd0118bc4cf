/*
 * Connects GuideActivity's pager and page-indicator fields to their views in a given view tree,
 * and clears them again on unbind.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ui.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rd.PageIndicatorView;

import real.guitar.learn.chords.tuner.play.songs.tiles.pocket.rhythm.game.R;

public class GuideActivity_ViewBinding implements Unbinder {
  private GuideActivity target;

  public GuideActivity_ViewBinding(GuideActivity target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the view is absent or is of another type.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.guide_vp, "field 'mViewPager'", ViewPager.class);
    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.guide_indicatorView, "field 'mIndicator'", PageIndicatorView.class);
  }

  @Override
  public void unbind() {
    GuideActivity target = this.target;
    // A second unbind throws, because the target reference is dropped on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mIndicator = null;
  }
}
