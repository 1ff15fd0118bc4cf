/*
 * Connects SheetFragment's recyclerView field to the view with id sheetRecycle and clears it on
 * unbind; a second unbind throws IllegalStateException.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import real.guitar.learn.chords.tuner.play.songs.tiles.pocket.rhythm.game.R;

public class SheetFragment_ViewBinding implements Unbinder {
  private SheetFragment target;

  public SheetFragment_ViewBinding(SheetFragment target, View source) {
    this.target = target;

    // Throws if sheetRecycle is missing or is not a RecyclerView.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.sheetRecycle, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SheetFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.recyclerView = null;
  }
}
