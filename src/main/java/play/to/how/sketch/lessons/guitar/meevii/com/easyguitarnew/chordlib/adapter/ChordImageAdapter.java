/*
 * Draws each chord with a ChordView and overlays an add or remove button. The icon shows whether
 * the chord is among the saved chords of this adapter's own ChordRepository. The button's
 * visibility follows showAddButton, and its click goes to the host's child-click listener.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.chordlib.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.github.airsaid.library.widget.ChordView;

import java.util.List;

import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.chordlib.ChordRepository;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.chordlib.model.Chord;

import real.guitar.learn.chords.tuner.play.songs.tiles.pocket.rhythm.game.R;

public class ChordImageAdapter extends BaseQuickAdapter<Chord, BaseViewHolder> {

    private final ChordRepository chordBar = new ChordRepository();
    private boolean showAddButton; // 是否显示添加按钮或减少按钮

    public ChordImageAdapter(int layoutResId, List<Chord> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Chord item) {
        bindChord(helper, item);
    }

    protected void bindChord(BaseViewHolder helper, Chord chord) {
        ChordView chordView = helper.getView(R.id.chordView);
        chordView.setChord(chord);

        helper.setImageResource(R.id.add, isChordSelected(chord) ? R.drawable.ic_remove_chord_bar : R.drawable.ic_add_chord_bar);
        helper.setVisible(R.id.add, showAddButton);
        helper.addOnClickListener(R.id.add);
    }

    /**
     * Reloads the saved chords on each call and matches with List.contains, so the result depends
     * on Chord.equals.
     */
    public boolean isChordSelected(Chord chord) {
        List<Chord> selectedChords = chordBar.loadSavedChords();
        return selectedChords.contains(chord);
    }

    public void setShowAddButton(boolean showAddButton) {
        this.showAddButton = showAddButton;
        // Rebinds every item so the new visibility applies at once.
        notifyDataSetChanged();
    }
}
