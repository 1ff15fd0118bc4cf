/*
 * Connects PurchaseFreeTrailFragment's four view fields to the views in its inflated layout, and
 * disconnects them again. The constructor looks up each id in source with
 * Utils.findRequiredViewAsType, which throws an exception naming the quoted field if the id is
 * missing or the view has another type. unbind drops target and nulls every field, and a second
 * unbind throws because target is already null.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.purchase.view.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import real.guitar.learn.chords.tuner.play.songs.tiles.pocket.rhythm.game.R;

public class PurchaseFreeTrailFragment_ViewBinding implements Unbinder {
  private PurchaseFreeTrailFragment target;

  public PurchaseFreeTrailFragment_ViewBinding(PurchaseFreeTrailFragment target, View source) {
    this.target = target;

    target.mCloseImg = Utils.findRequiredViewAsType(source, R.id.closeImg, "field 'mCloseImg'", ImageView.class);
    target.mStarFreeTrail = Utils.findRequiredViewAsType(source, R.id.starFreeTrail, "field 'mStarFreeTrail'", Button.class);
    target.mCancelAnytime = Utils.findRequiredViewAsType(source, R.id.cancelAnytime, "field 'mCancelAnytime'", TextView.class);
    target.skuDesc = Utils.findRequiredViewAsType(source, R.id.skuDesc, "field 'skuDesc'", TextView.class);
  }

  @Override
  public void unbind() {
    PurchaseFreeTrailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCloseImg = null;
    target.mStarFreeTrail = null;
    target.mCancelAnytime = null;
    target.skuDesc = null;
  }
}
