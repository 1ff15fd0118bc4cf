/*
 * Connects GameCompleteFragment's annotated fields to views in an inflated layout: the constructor
 * looks up each id in source and assigns the view, and unbind sets every one of those fields back
 * to null. The lookups use the required variants, which fail when an id is absent or has another
 * type. The closeButton field is not among them.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ui.dialog;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.widget.StarView;

import real.guitar.learn.chords.tuner.play.songs.tiles.pocket.rhythm.game.R;

public class GameCompleteFragment_ViewBinding implements Unbinder {
  private GameCompleteFragment target;

  /**
   * The field names in the strings appear in the error raised when a required view is missing.
   */
  public GameCompleteFragment_ViewBinding(GameCompleteFragment target, View source) {
    this.target = target;

    target.chordRecycle = Utils.findRequiredViewAsType(source, R.id.chordRecycle, "field 'chordRecycle'", RecyclerView.class);
    target.scoreTv = Utils.findRequiredViewAsType(source, R.id.score, "field 'scoreTv'", TextView.class);
    target.retry = Utils.findRequiredView(source, R.id.retry, "field 'retry'");
    target.list = Utils.findRequiredView(source, R.id.list, "field 'list'");
    target.next = Utils.findRequiredView(source, R.id.next, "field 'next'");
    target.songName = Utils.findRequiredViewAsType(source, R.id.songName, "field 'songName'", TextView.class);
    target.newRecord = Utils.findRequiredViewAsType(source, R.id.newRecord, "field 'newRecord'", ImageView.class);
    target.starView = Utils.findRequiredViewAsType(source, R.id.star, "field 'starView'", StarView.class);
  }

  @Override
  public void unbind() {
    GameCompleteFragment target = this.target;
    // A second unbind throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.chordRecycle = null;
    target.scoreTv = null;
    target.retry = null;
    target.list = null;
    target.next = null;
    target.songName = null;
    target.newRecord = null;
    target.starView = null;
  }
}
