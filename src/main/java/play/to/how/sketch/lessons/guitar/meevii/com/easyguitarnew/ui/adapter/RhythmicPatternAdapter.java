/*
 * Shows the selected rhythm patterns as a RecyclerView of icons and routes taps to a
 * RhythmicListener that plays or stops them. In finger mode a pattern plays only while its figure
 * is pressed; otherwise its select view toggles a played state kept on the RPShowBean. The
 * RhythmSelector supplies icon resources and handles removal, and the RhythmicPatternContainer is
 * told to clear played state or refresh its adapters. setPlayListener must be called before any
 * tap, because the listener is used without a null check.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Arrays;

import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.chordlib.model.RhythmicPattern;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.model.RPShowBean;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.manager.RhythmSelector;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ui.game.listener.RhythmicListener;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.util.ViewUtils;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.widget.RhythmicImageView;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.widget.RhythmicPatternContainer;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.widget.RhythmicSelectView;

import real.guitar.learn.chords.tuner.play.songs.tiles.pocket.rhythm.game.R;

public class RhythmicPatternAdapter extends RecyclerView.Adapter {

    private ArrayList<RPShowBean> items;
    /**
     * Its iconResMap turns each pattern's image keys into drawable resources; deselectPattern
     * removes a bean from the selection.
     */
    private RhythmSelector selector;
    private boolean showClose;
    private RhythmicPatternContainer container;
    private RhythmicListener playListener;
    /**
     * Chooses for each row between the press-and-hold figure view and the toggling select view; it
     * is fixed at construction.
     */
    private boolean fingerMode;

    public RhythmicPatternAdapter(RhythmSelector selector, RhythmicPatternContainer container, boolean fingerMode) {
        this.selector = selector;
        this.container = container;
        this.fingerMode = fingerMode;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RhythmicPatternViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rp, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RhythmicPatternViewHolder patternHolder = (RhythmicPatternViewHolder) holder;
        RPShowBean bean = items.get(position);
        RhythmicPattern rhythmicPattern = bean.getRhythmicPattern();
        // Logs the pattern's image keys on every bind.
        com.logging.core.Logger.log(Arrays.toString(rhythmicPattern.getImage()));
        patternHolder.closeView.setOnClickListener(v -> onCloseClick(bean, v));
        // Exactly one of the two views is visible per row, according to fingerMode.
        patternHolder.figureView.setVisibility(fingerMode ? View.VISIBLE : View.GONE);
        patternHolder.selectView.setVisibility(fingerMode ? View.GONE : View.VISIBLE);

        // getImage needs at least two entries: the first gives the idle icon, the second the
        // pressed one. Both views get the same pair.
        int idleIcon = selector.iconResMap.get(rhythmicPattern.getImage()[0]);
        // Each lookup unboxes the map's value, so an image key missing from iconResMap throws
        // instead of yielding a default.
        int pressedIcon = selector.iconResMap.get(rhythmicPattern.getImage()[1]);
        patternHolder.selectView.setImages(idleIcon, pressedIcon);
        patternHolder.figureView.setImages(idleIcon, pressedIcon);

        patternHolder.closeView.setVisibility(showClose ? View.VISIBLE : View.GONE);
        // The highlight is restored from the bean on each bind, so recycled rows show the right
        // state.
        patternHolder.selectView.setIsSelected(bean.isPlayed());
        patternHolder.selectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping flips the bean's played state: an idle pattern starts and a playing one
                // stops.
                boolean played = !bean.isPlayed();
                patternHolder.selectView.setIsSelected(played);
                // clearPlayedState runs before setPlayed, so whatever it resets cannot undo this
                // bean's new state.
                container.clearPlayedState();
                bean.setPlayed(played);
                if (played) {
                    playListener.onPatternSelected(rhythmicPattern, false);
                } else {
                    playListener.onPatternStopped();
                }
            }
        });

        // In finger mode playback lasts from press to release; a long press adds nothing.
        patternHolder.figureView.setFingerStateListener(new RhythmicImageView.FingerStateListener() {
            @Override
            public void onPress() {
                playListener.onPatternSelected(rhythmicPattern, false);
            }

            @Override
            public void onRelease() {
                playListener.onPatternStopped();
            }

            @Override
            public void onLongPress() {

            }
        });
    }

    private void onCloseClick(RPShowBean bean, View v) {
        // Stops playback first if the removed pattern was playing, so the listener is not left
        // playing a removed pattern.
        if (bean.isPlayed()) {
            bean.setPlayed(false);
            playListener.onPatternStopped();
        }
        selector.deselectPattern(bean);
        // Asks the container to refresh its adapters once the selector has dropped the bean.
        container.refreshAdapters();
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public void setItems(ArrayList<RPShowBean> items) {
        this.items = items;
        // A null list is kept, giving a count of 0, but it triggers no refresh.
        if (items != null) {
            notifyDataSetChanged();
        }
    }

    public void setShowClose(boolean showClose) {
        // Always rebinds every row, because the close button's visibility is set only during
        // binding.
        this.showClose = showClose;
        notifyDataSetChanged();
    }

    public void setPlayListener(RhythmicListener playListener) {
        this.playListener = playListener;
    }

    private class RhythmicPatternViewHolder extends RecyclerView.ViewHolder {
        View closeView;
        RhythmicSelectView selectView;
        RhythmicImageView figureView;

        RhythmicPatternViewHolder(View itemView) {
            super(itemView);
            selectView = ViewUtils.findView(itemView, R.id.rp_image);
            closeView = ViewUtils.findView(itemView, R.id.rp_close);
            figureView = ViewUtils.findView(itemView, R.id.rp_image_figure);

        }
    }
}
