/*
 * Lists SheetModel entries with BaseQuickAdapter, showing title and artist per row and passing a
 * tapped row's sheet to the SheetSelectListener given to setListener.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ui.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import real.guitar.learn.chords.tuner.play.songs.tiles.pocket.rhythm.game.R;

import java.util.List;

import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.model.SheetModel;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.util.StringUtils;

public class SheetAdapter extends BaseQuickAdapter<SheetModel, BaseViewHolder> {

    /**
     * Optional; it may stay null, in which case row taps do nothing.
     */
    private SheetSelectListener listener;

    public SheetAdapter(int layoutResId, List<SheetModel> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SheetModel item) {
        bindSheet(helper, item);
    }

    /**
     * Both ids come from the app's R. An empty title or artist shows as blank, so a recycled row
     * keeps no earlier sheet's text.
     */
    protected void bindSheet(BaseViewHolder helper, SheetModel item) {
        TextView title = helper.getView(R.id.title);
        TextView artist = helper.getView(R.id.artist);
        if (!StringUtils.isEmpty(item.getTitle())) {
            title.setText(item.getTitle());
        } else {
            title.setText("");
        }
        if (!StringUtils.isEmpty(item.getArtist())) {
            artist.setText(item.getArtist());
        } else {
            artist.setText("");
        }
        // The listener is attached on every bind with the current item, so a recycled row reports
        // the sheet it now shows.
        helper.itemView.setOnClickListener(v -> onSheetClick(item, v));
    }

    private void onSheetClick(SheetModel item, View view) {
        // Taps made before setListener, or after it is set to null, are ignored.
        if (listener != null) {
            listener.onSheetSelected(item);
        }
    }

    public void setListener(SheetSelectListener listener) {
        this.listener = listener;
    }

    public interface SheetSelectListener {
        /**
         * Receives the SheetModel bound to the tapped row.
         */
        void onSheetSelected(SheetModel sheet);
    }
}
