/*
 * Binds one chord per square tile in a group row, sizing tiles by how many chords the row holds
 * and highlighting the selected chord. Only the selected tile can show the add or remove button.
 * Its icon is chosen by checking the chord against the saved chords from a ChordRepository.
 * ChordGroupAdapter sets showAddButton before supplying data and handles the button click.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.chordlib.adapter;

import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.App;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.chordlib.ChordRepository;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.chordlib.model.Chord;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.util.ScreenUtils;

import real.guitar.learn.chords.tuner.play.songs.tiles.pocket.rhythm.game.R;

public class ChordGroupItemAdapter extends BaseQuickAdapter<Chord, BaseViewHolder> {

    private boolean showAddButton; // 是否显示添加按钮或减少按钮
    /**
     * This is the adapter's own repository. isChordSelected calls loadSavedChords on it for every
     * check, so each bind of a selected tile queries it again.
     */
    private final ChordRepository chordBar = new ChordRepository();

    /**
     * Computed once when the adapter is created: screen width less the px_360 dimension, which is
     * the width the tiles share.
     */
    private final int availableWidth = ScreenUtils.getScreenWidth(App.getAppContext())
        - App.getAppContext().getResources().getDimensionPixelSize(R.dimen.px_360);

    public ChordGroupItemAdapter(int layoutResId, List<Chord> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Chord item) {
        bindChord(helper, item);
    }

    protected void bindChord(BaseViewHolder helper, Chord chord) {
        TextView chordGroup = helper.getView(R.id.text_chord_group);
        chordGroup.setText(chord.getFull());

        // Adjust item size
        int numItems = getData().size();
        ViewGroup.LayoutParams params = chordGroup.getLayoutParams();
        // Five or more chords shrink the tiles to fit: each tile is its share of availableWidth less
        // px_90, but never under half that share, so many chords or a narrow screen still give
        // square tiles. For example, with availableWidth 720 px, 6 chords and px_90 at 90 px,
        // side = max(720/6 - 90, 720/6/2) = 60 px. Fewer chords use px_260.
        int side = numItems >= 5 ? Math.max(availableWidth / numItems - App.getAppContext().getResources().getDimensionPixelSize(R.dimen.px_90), availableWidth / numItems / 2) :
                App.getAppContext().getResources().getDimensionPixelSize(R.dimen.px_260);
        params.height = side;
        params.width = side;

        chordGroup.setLayoutParams(params);

        if (chord.isSelected()) {
            helper.setBackgroundRes(R.id.text_chord_group, R.drawable.bg_item_chord_group_text_selected)
                .setImageResource(R.id.add_chord_group, R.drawable.ic_add_chord_group)
                .setImageResource(R.id.add_chord_group, isChordSelected(chord) ? R.drawable.ic_remove_chord_group : R.drawable.ic_add_chord_group)
                .setVisible(R.id.add_chord_group, showAddButton);
            // The click is registered only for the selected tile, the only tile whose button can
            // be visible.
            helper.addOnClickListener(R.id.add_chord_group);
        } else {
            helper.setBackgroundRes(R.id.text_chord_group, R.drawable.bg_item_chord_group_text_normal)
                .setVisible(R.id.add_chord_group, false);
        }
    }

    public boolean isChordSelected(Chord chord) {
        List<Chord> selectedChords = chordBar.loadSavedChords();
        // List.contains is used, so the match depends on Chord.equals.
        return selectedChords.contains(chord);
    }

    /**
     * Does not refresh the list itself; ChordGroupAdapter calls setNewData right after, which
     * rebinds the items.
     */
    public void setShowAddButton(boolean showAddButton) {
        this.showAddButton = showAddButton;
    }
}
