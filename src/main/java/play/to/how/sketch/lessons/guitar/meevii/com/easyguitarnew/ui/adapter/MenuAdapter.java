/*
 * Shows a list of Menu entries with BaseQuickAdapter, using one layout for all rows; each row gets
 * the entry's image resource and title.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import real.guitar.learn.chords.tuner.play.songs.tiles.pocket.rhythm.game.R;

import java.util.List;

import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.model.Menu;

public class MenuAdapter extends BaseQuickAdapter<Menu, BaseViewHolder> {

    public MenuAdapter(int layoutResId, List<Menu> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Menu item) {
        bindMenu(helper, item);
    }

    /**
     * Called from convert for every row; subclasses can override it to change how a row is filled.
     */
    protected void bindMenu(BaseViewHolder helper, Menu item) {
        helper.setImageResource(R.id.image, item.getImage())
                .setText(R.id.title, item.getTitle());
    }
}
