/*
 * Binds chords into chord-bar cells and can shake every visible cell once. startAnimation sets a
 * shared flag and rebinds all items. Each bind while the flag is set starts a shake on that cell,
 * and binding the last position clears the flag so later binds stay still. The remove button is
 * registered as a child click, so the host screen handles removals.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.chordlib.adapter;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.chordlib.model.Chord;

import real.guitar.learn.chords.tuner.play.songs.tiles.pocket.rhythm.game.R;

/**
 * Shows a bar of chords. An item with an empty root is bound without names or the remove button.
 */
public class ChordBarAdapter extends BaseQuickAdapter<Chord, BaseViewHolder> {

    /**
     * Set by startAnimation and cleared in bindChord once the last position is bound; while true,
     * every bound cell shakes.
     */
    private boolean animating;

    public ChordBarAdapter(int layoutResId, List<Chord> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Chord item) {
        bindChord(helper, item);
    }

    protected void bindChord(BaseViewHolder helper, Chord chord) {
        if (!TextUtils.isEmpty(chord.getRoot())) {
            // setGone hides the modifier label when getNotMajorMod is empty, so a major chord
            // shows only its root.
            helper.setText(R.id.chord_bar_root, chord.getRoot())
                    .setText(R.id.chord_bar_mod, chord.getNotMajorMod())
                    .setGone(R.id.chord_bar_mod, !TextUtils.isEmpty(chord.getNotMajorMod()))
                    .setVisible(R.id.chord_bar_remove, true)
                    .addOnClickListener(R.id.chord_bar_remove);
        } else {
            helper.setText(R.id.chord_bar_root, "")
                    .setText(R.id.chord_bar_mod, "")
                    .setVisible(R.id.chord_bar_remove, false);
        }
        if (animating) {
            int position = helper.getAdapterPosition();
            shake(helper.itemView);
            // 当为最后一个item时，停止动画
            if (position >= getData().size() - 1) {
                animating = false;
            }
        }
    }

    public void startAnimation() {
        animating = true;
        notifyDataSetChanged();
    }

    /**
     * Rocks the view between -4 and 4 degrees; each swing takes 100 ms, and REVERSE with 10
     * repeats plays it 11 times, about 1.1 s in all.
     */
    private void shake(View targetView) {
        ObjectAnimator objectAnimator = ObjectAnimator
                .ofFloat(targetView, "rotation", -4, 4);
        objectAnimator.setDuration(100);
        objectAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        objectAnimator.setRepeatCount(10);
        objectAnimator.setRepeatMode(ValueAnimator.REVERSE);
        objectAnimator.start();
    }

}
