/*
 * Lays out one image card per GuitarTypeBean in a RecyclerView and sizes every card from the
 * screen dimensions at bind time rather than from the layout file. setGuitarTypes supplies the
 * list, and each bind shows the bean's figure resource scaled to a fixed aspect.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.model.GuitarTypeBean;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.util.DimenUtil;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.util.ScreenUtils;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.util.ViewUtils;

import real.guitar.learn.chords.tuner.play.songs.tiles.pocket.rhythm.game.R;

public class GuitarTypeAdapter extends RecyclerView.Adapter {

    private ArrayList<GuitarTypeBean> guitarTypes;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GuitarTypeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_guitar_choose, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        GuitarTypeViewHolder h = (GuitarTypeViewHolder) holder;
        int height = ScreenUtils.getScreenHeight(h.figure.getContext());
        int width = ScreenUtils.getScreenWidth(h.figure.getContext());
        // min and max are the shorter and longer screen sides in whichever orientation the device
        // is in; on a square screen both equal the width.
        int min = width < height ? width : height;
        int max = min == width ? height : width;
        // Item spans the shorter screen side; its width is 5/12 of the longer side
        h.itemView.getLayoutParams().width = max * 5 / 12;
        h.itemView.getLayoutParams().height = min;
        // Worked numbers on a 1080 by 1920 screen: the card is 800 wide and 1080 tall; if
        // dpToPx(80) gives 240, the figure is 840 tall and 840*391/820 = 400 wide after integer
        // division.
        h.figure.getLayoutParams().height = min - DimenUtil.dpToPx(80);
        h.figure.getLayoutParams().width = (h.figure.getLayoutParams().height * 391 / 820);
        h.figure.setImageResource(guitarTypes.get(position).getFigureResIndex());


    }

    @Override
    public int getItemCount() {
        return guitarTypes == null ? 0 : guitarTypes.size();
    }

    public void setGuitarTypes(ArrayList<GuitarTypeBean> guitarTypes) {
        this.guitarTypes = guitarTypes;
        // A null list is stored, so getItemCount returns 0, but no refresh is requested.
        if (guitarTypes != null) {
            notifyDataSetChanged();
        }
    }

    private class GuitarTypeViewHolder extends RecyclerView.ViewHolder {

        ImageView figure;

        GuitarTypeViewHolder(View itemView) {
            super(itemView);
            figure = ViewUtils.findView(itemView, R.id.guitar_figure);
        }
    }

}
