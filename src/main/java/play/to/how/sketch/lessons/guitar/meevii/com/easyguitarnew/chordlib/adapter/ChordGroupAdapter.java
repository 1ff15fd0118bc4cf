/*
 * Shows each group of chords as a row holding its own horizontal RecyclerView backed by a
 * ChordGroupItemAdapter. Tapping a chord clears the selection flag on every chord in every group,
 * selects the tapped one, rebinds all rows and passes the chord to the OnPlayListener. Tapping a
 * chord's add button asks the nested adapter whether the chord is saved and reports onDeselect or
 * onSelect. The editable flag is pushed to each nested adapter on every bind.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.chordlib.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;

import java.util.List;

import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.chordlib.model.Chord;

import real.guitar.learn.chords.tuner.play.songs.tiles.pocket.rhythm.game.R;

public class ChordGroupAdapter extends BaseQuickAdapter<List<Chord>, BaseViewHolder> {

    /**
     * A new horizontal manager is made each time a row holder is created, and it is handed to that
     * row's RecyclerView on its first bind.
     */
    private LinearLayoutManager layoutManager;

    private OnChordSelectListener selectListener;
    private OnPlayListener playListener;

    private boolean editable; // 是否处于编辑状态

    public ChordGroupAdapter(int layoutResId, List<List<Chord>> data) {
        super(layoutResId, data);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        layoutManager = new LinearLayoutManager(parent.getContext(), LinearLayoutManager.HORIZONTAL, false);
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected void convert(BaseViewHolder helper, List<Chord> item) {
        bindItems(helper, item);
    }

    protected void bindItems(BaseViewHolder helper, List<Chord> items) {
        RecyclerView groupRecyclerView = helper.getView(R.id.recyclerView);
        // A null layout manager marks a row view that is not set up yet, so the manager and touch
        // listener are attached once per view and not stacked again on rebind.
        if (groupRecyclerView.getLayoutManager() == null) {
            groupRecyclerView.setLayoutManager(layoutManager);
            groupRecyclerView.addOnItemTouchListener(new OnItemChildClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    Chord chord = (Chord) adapter.getData().get(position);
                    // Selection is single across all groups. The nested lists hold the same Chord
                    // objects as getData(), so the outer refresh rebinds the rows and the nested
                    // adapters pick up the new flags through setNewData.
                    clearSelection();
                    chord.setSelected(true);
                    notifyDataSetChanged();

                    if (playListener != null) {
                        playListener.onPlay(chord);
                    }
                }

                @Override
                public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    ChordGroupItemAdapter itemAdapter = (ChordGroupItemAdapter) adapter;
                    Chord chord = itemAdapter.getData().get(position);
                    // The rows are refreshed only when a listener is set, so without one the
                    // button icon keeps its old state.
                    if (selectListener != null) {
                        if (itemAdapter.isChordSelected(chord)) {
                            selectListener.onDeselect(chord);
                        } else {
                            selectListener.onSelect(chord);
                        }

                        notifyDataSetChanged();
                    }
                }
            });
        }

        // The nested adapter is created once per row view. Later binds reuse it and swap in the
        // new group with setNewData, which also applies a changed editable flag.
        if (groupRecyclerView.getAdapter() == null) {
            ChordGroupItemAdapter adapter = new ChordGroupItemAdapter(R.layout.item_chord_group_item, items);
            adapter.setShowAddButton(editable);
            groupRecyclerView.setAdapter(adapter);
        } else {
            ChordGroupItemAdapter adapter = (ChordGroupItemAdapter) groupRecyclerView.getAdapter();
            adapter.setShowAddButton(editable);
            adapter.setNewData(items);
        }
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
        notifyDataSetChanged();
    }

    public void setOnChordSelectListener(OnChordSelectListener listener) {
        this.selectListener = listener;
    }

    public void setOnPlayListener(OnPlayListener listener) {
        this.playListener = listener;
    }

    private void clearSelection() {
        for (List<Chord> items : getData()) {
            for (Chord chord : items) {
                chord.setSelected(false);
            }
        }
    }

    public interface OnChordSelectListener {
        void onSelect(Chord chord);
        void onDeselect(Chord chord);
    }

    public interface OnPlayListener {
        void onPlay(Chord chord);
    }
}
