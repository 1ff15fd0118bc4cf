/*
 * Shows a focusable drop-down list of root note strings in a RecyclerView and reports which one
 * was tapped. The constructor builds the whole content view at once. A listener set later through
 * setOnSelectListener receives each tap as the note and its index. The popup only highlights the
 * tapped row and does not dismiss itself on a pick.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.chordlib.ui;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.util.List;

import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.chordlib.adapter.ListAdapter;

import real.guitar.learn.chords.tuner.play.songs.tiles.pocket.rhythm.game.R;

public class RootListPopup extends PopupWindow {

    private List<String> rootNotes;
    private Context context;
    private OnSelectListener selectListener;

    private ListAdapter listAdapter;

    public RootListPopup(Context context, List<String> rootNotes) {
        super(context);
        this.context = context;
        this.rootNotes = rootNotes;

        setUpContent();
    }

    private void setUpContent() {
        RecyclerView contentView = (RecyclerView) LayoutInflater.from(context).inflate(R.layout.popup_root_list, null, false);
        contentView.setLayoutManager(new LinearLayoutManager(context));

        listAdapter = new ListAdapter(R.layout.item_chord_name, rootNotes);
        contentView.setAdapter(listAdapter);
        // Highlights the tapped row before notifying anyone. Because of the null check, taps made
        // before a listener is set only move the highlight.
        contentView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                listAdapter.setSelectedPosition(position);
                if (selectListener != null) {
                    selectListener.onSelectItem(rootNotes.get(position), position);
                }
            }
        });

        // Being focusable lets the popup take focus, so back or an outside touch can close it. The
        // width comes from a dimension resource, while the height fills the parent.
        setFocusable(true);
        setWidth(context.getResources().getDimensionPixelSize(R.dimen.px_300));
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(contentView);
    }

    public void setOnSelectListener(OnSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    public interface OnSelectListener {
        void onSelectItem(String rootNote, int position);
    }

}
