/*
 * Connects PurchaseUnlockAllFragment's nine view fields to its inflated layout: the close image,
 * four option rows and four price texts. unbind disconnects them again. The constructor resolves
 * each id with Utils.findRequiredViewAsType, which throws with the field's name when the id is
 * missing or the view is not the expected ImageView, RelativeLayout or TextView.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.purchase.view.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import real.guitar.learn.chords.tuner.play.songs.tiles.pocket.rhythm.game.R;

public class PurchaseUnlockAllFragment_ViewBinding implements Unbinder {
  private PurchaseUnlockAllFragment target;

  public PurchaseUnlockAllFragment_ViewBinding(PurchaseUnlockAllFragment target, View source) {
    this.target = target;

    // Every lookup is required, so removing any of these ids from the layout makes binding fail in
    // onViewCreated before setPrices or setClickListeners run.
    target.mCloseImg = Utils.findRequiredViewAsType(source, R.id.closeImg, "field 'mCloseImg'", ImageView.class);
    target.mSevenDay = Utils.findRequiredViewAsType(source, R.id.sevenDay, "field 'mSevenDay'", RelativeLayout.class);
    target.mOneMonthPurchase = Utils.findRequiredViewAsType(source, R.id.oneMonth, "field 'mOneMonthPurchase'", RelativeLayout.class);
    target.mYearPurchase = Utils.findRequiredViewAsType(source, R.id.year, "field 'mYearPurchase'", RelativeLayout.class);
    target.mLifePurchase = Utils.findRequiredViewAsType(source, R.id.life, "field 'mLifePurchase'", RelativeLayout.class);
    target.sevenPrice = Utils.findRequiredViewAsType(source, R.id.sevenPrice, "field 'sevenPrice'", TextView.class);
    target.oneMonthPrice = Utils.findRequiredViewAsType(source, R.id.oneMonthPrice, "field 'oneMonthPrice'", TextView.class);
    target.yearPrice = Utils.findRequiredViewAsType(source, R.id.yearPrice, "field 'yearPrice'", TextView.class);
    target.lifePrice = Utils.findRequiredViewAsType(source, R.id.lifePrice, "field 'lifePrice'", TextView.class);
  }

  @Override
  public void unbind() {
    PurchaseUnlockAllFragment target = this.target;
    // A null target means unbind has already run, and this guard makes a second call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCloseImg = null;
    target.mSevenDay = null;
    target.mOneMonthPurchase = null;
    target.mYearPurchase = null;
    target.mLifePurchase = null;
    target.sevenPrice = null;
    target.oneMonthPrice = null;
    target.yearPrice = null;
    target.lifePrice = null;
  }
}
