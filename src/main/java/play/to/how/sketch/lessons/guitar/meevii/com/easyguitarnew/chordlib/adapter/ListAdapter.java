/*
 * A single-selection list of strings: the item at selectedPosition is drawn selected, starting
 * with the first. Binding records where the selected item was last drawn, so setSelectedPosition
 * can refresh both the new and the old row and then tell the listener.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.chordlib.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import real.guitar.learn.chords.tuner.play.songs.tiles.pocket.rhythm.game.R;

public class ListAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    private OnSelectedListener listener;
    private int selectedPosition = 0;

    public ListAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        bindItem(helper, item);
    }

    protected void bindItem(BaseViewHolder helper, String content) {
        int position = helper.getAdapterPosition();
        TextView item = helper.getView(R.id.item);
        item.setText(content);
        item.setSelected(position == selectedPosition);
        if (position == selectedPosition) {
            // Remembered so the next setSelectedPosition can clear the old highlight; it changes
            // only when the selected row is bound.
            previousPosition = helper.getAdapterPosition();
        }
    }

    private int previousPosition = 0;

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyItemChanged(selectedPosition);
        notifyItemChanged(previousPosition);
        // The listener fires even when the position did not change.
        if (listener != null) {
            listener.onSelected(selectedPosition);
        }

    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setOnSelectedListener(OnSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnSelectedListener {
        void onSelected(int position);
    }

}
