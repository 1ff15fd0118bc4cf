/*
 * Connects MusicTabFragment's two view fields to the views with ids slidingTabLayout and
 * musicViewpager, and clears them again on unbind.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ui.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;

import real.guitar.learn.chords.tuner.play.songs.tiles.pocket.rhythm.game.R;

public class MusicTabFragment_ViewBinding implements Unbinder {
  private MusicTabFragment target;

  public MusicTabFragment_ViewBinding(MusicTabFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // field name goes into that error message.
    target.slidingTabLayout = Utils.findRequiredViewAsType(source, R.id.slidingTabLayout, "field 'slidingTabLayout'", SlidingTabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.musicViewpager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    MusicTabFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing target first makes a second unbind throw instead of running twice.
    this.target = null;

    target.slidingTabLayout = null;
    target.viewPager = null;
  }
}
