/*
 * Connects PurchaseSongFragment's five view fields, including mSongNameTv, to its inflated layout,
 * and disconnects them again. Each lookup goes through Utils.findRequiredViewAsType, which throws
 * with the quoted field name when an id is absent or its view has another type. So a layout
 * without songName fails at bind time instead of later in setTexts.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.purchase.view.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import real.guitar.learn.chords.tuner.play.songs.tiles.pocket.rhythm.game.R;

public class PurchaseSongFragment_ViewBinding implements Unbinder {
  private PurchaseSongFragment target;

  public PurchaseSongFragment_ViewBinding(PurchaseSongFragment target, View source) {
    this.target = target;

    target.mCloseImg = Utils.findRequiredViewAsType(source, R.id.closeImg, "field 'mCloseImg'", ImageView.class);
    target.mStarFreeTrail = Utils.findRequiredViewAsType(source, R.id.starFreeTrail, "field 'mStarFreeTrail'", Button.class);
    target.mCancelAnytime = Utils.findRequiredViewAsType(source, R.id.cancelAnytime, "field 'mCancelAnytime'", TextView.class);
    target.skuDesc = Utils.findRequiredViewAsType(source, R.id.skuDesc, "field 'skuDesc'", TextView.class);
    target.mSongNameTv = Utils.findRequiredViewAsType(source, R.id.songName, "field 'mSongNameTv'", TextView.class);
  }

  @Override
  public void unbind() {
    PurchaseSongFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means a repeated unbind hits the check above and throws instead of
    // nulling the fields twice.
    this.target = null;

    target.mCloseImg = null;
    target.mStarFreeTrail = null;
    target.mCancelAnytime = null;
    target.skuDesc = null;
    target.mSongNameTv = null;
  }
}
