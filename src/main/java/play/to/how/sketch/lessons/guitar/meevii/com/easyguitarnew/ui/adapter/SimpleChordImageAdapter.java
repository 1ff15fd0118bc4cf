/*
 * Shows a list of Chord objects with BaseQuickAdapter; each row gives the chord's full name as
 * text and hands the whole Chord to a ChordView to draw.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.github.airsaid.library.widget.ChordView;

import java.util.List;

import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.chordlib.model.Chord;

import real.guitar.learn.chords.tuner.play.songs.tiles.pocket.rhythm.game.R;

public class SimpleChordImageAdapter extends BaseQuickAdapter<Chord, BaseViewHolder> {

    public SimpleChordImageAdapter(int layoutResId, List<Chord> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Chord item) {
        bindChord(helper, item);
    }

    /**
     * Subclasses can override this to bind rows differently; convert always delegates here.
     */
    protected void bindChord(BaseViewHolder helper, Chord item) {
        helper.setText(R.id.name, item.getFull());
        ChordView chordView = helper.getView(R.id.chordView);
        chordView.setChord(item);
    }
}
